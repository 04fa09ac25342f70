/*
 * Shows a forgot-password form: a click checks the typed email against a pattern and, if it
 * passes, POSTs it as a form field, then reads a JSON answer with "StatusID" and "Error". A
 * "success" status returns to MainActivity; any other status shows the server's "Error" text as a
 * toast. The email field is shared state: onClick and resetPassword write it on the main thread,
 * and Volley reads it later through getParams when it builds the request body. The progress dialog
 * opens in resetPassword and closes in whichever callback runs, or in onDestroy.
 */
package com.quametec.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends AppCompatActivity implements View.OnClickListener  {
    private AppCompatButton btn_submit;
    private EditText editTextEmail;
    private EditText editTextPassword;

    private TextView signup;
    private TextView forget;
    /**
     * email holds the trimmed address of the latest submit; getParams reads it only when the
     * request body is built, so it must be set before the request is queued.
     */
    private String email,password;
    private String strStatus;
    private String strMsg;
    private RequestQueue requestQueue;
    private ProgressDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);

        editTextEmail = (EditText) findViewById(R.id.forget_email);

        btn_submit = (AppCompatButton) findViewById(R.id.btn_submit);
        // This screen owns its own queue rather than a shared one, so the cancelAll(this) in
        // onDestroy only reaches requests queued here.
        requestQueue = Volley.newRequestQueue(this);
        btn_submit.setOnClickListener(this);
    }

    private void resetPassword() {
        // The last false makes the dialog non-cancelable, so Back cannot close it; only a callback
        // or onDestroy dismisses it.
        loading = ProgressDialog.show(this, "Submitting", "Please wait...", false, false);
        email = editTextEmail.getText().toString().trim();
        // The answer comes later, in onResponse; a status left from an earlier answer is not shown.
        strStatus = null;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.account-service.example/api/forgetPass.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disimissing the progress dialog
                        Log.d("RESPLOGIN", response);
                        loading.dismiss();
                        Log.d("RSCNFM", response);
                        JSONObject c = null;
                        try {
                            c = new JSONObject(response);


                            // getString throws if either key is missing, so an answer needs both
                            // "StatusID" and "Error" even on success, or it falls into the catch
                            // below.
                            strStatus = c.getString("StatusID");
                            strMsg = c.getString("Error");

                            // No user is stored here: the user signs in again with a password.
                            if (strStatus.equalsIgnoreCase("success")) {
                                Intent intent = new Intent(ForgetActivity.this,MainActivity.class);
                                // With CLEAR_TOP, if a MainActivity is already in the task, the
                                // screens above it are removed; finish() then closes this one as
                                // well.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(ForgetActivity.this, strMsg, Toast.LENGTH_LONG).show();
                            }




                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and HTTP error codes both land here; the toast shows
                        // Volley's message for the error.
                        loading.dismiss();
                        Toast.makeText(ForgetActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put(Config.KEY_EMAIL, email);

                //returning parameters
                return params;
            }
        };

        //Adding the string request to the queue
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
        try {
            if (!strStatus.equalsIgnoreCase("success")) {
                Toast.makeText(this, strMsg.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A pending answer is dropped, so it does not reach this screen or its dialog once it is gone.
        requestQueue.cancelAll(this);
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        email = editTextEmail.getText().toString().trim();
        String EMAIL_REGEX = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(email);
        boolean valid;
        valid = matcher.matches();
        if (!valid) {
            editTextEmail.requestFocus();
            // An invalid address sends no request and only marks the field.
            editTextEmail.setError("ENTER YOUR EMAIL");
        } else{
            try {
                resetPassword();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ForgetActivity.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
