/*
 * Checks the typed email against a pattern, then posts email and password through the shared
 * Volley queue while a blocking dialog shows. A success answer is saved to shared preferences and
 * replaces this screen with HomeActivity; any other answer shows its error text. onClick fills the
 * email and password fields before login runs, and getParams reads them when the request body is
 * built. The request is tagged with the activity so onDestroy can drop it.
 */
package com.quametec.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: posts the email and password to the login service and stores the user on success.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatButton btn_login;
    private EditText editTextEmail;
    private EditText editTextPassword;
    private TextView forget;
    private String email, password;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        editTextEmail = (EditText) findViewById(R.id.input_email);
        editTextPassword = (EditText) findViewById(R.id.input_password);
        btn_login = (AppCompatButton) findViewById(R.id.btn_login);
        forget = (TextView) findViewById(R.id.forget);
        btn_login.setOnClickListener(this);
        forget.setOnClickListener(this);
    }

    private void login() {
        // The last argument makes the dialog impossible to cancel, so it closes only in one of the
        // two listeners or in onDestroy.
        loading = ProgressDialog.show(this, "Signing in", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPLOGIN", response);
                        // The dialog is closed before parsing, so it goes away even when the
                        // answer is not valid JSON.
                        loading.dismiss();
                        try {
                            JSONObject c = new JSONObject(response);
                            // A missing "StatusID", "UserName", "Mobile", "email" or "Error" key
                            // makes getString throw; the catch below only logs it, so the user
                            // stays here with no message.
                            if (c.getString("StatusID").equalsIgnoreCase("success")) {
                                // SplashScreen and GuideScreen read the stored "email" as signed in.
                                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("UserName", c.getString("UserName"));
                                editor.putString("Mobile", c.getString("Mobile"));
                                editor.putString("email", c.getString("email"));
                                // commit writes at once rather than in the background, so the
                                // values are in place before the next screen starts.
                                editor.commit();
                                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                // finish takes sign-in off the back stack, so Back from home does
                                // not return here.
                                finish();
                            } else {
                                Toast.makeText(MainActivity.this, c.getString("Error"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(Config.KEY_EMAIL, email);
                params.put(Config.KEY_PASSWORD, password);
                return params;
            }
        };

        // The tag is the activity itself, the same object onDestroy passes to
        // cancelPendingRequests.
        stringRequest.setTag(this);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // A pending answer is dropped, so it does not reach this screen or its dialog once it is gone.
        MyApplication.getInstance().cancelPendingRequests(this);
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == forget) {
            startActivity(new Intent(MainActivity.this, ForgetActivity.class));
            return;
        }
        email = editTextEmail.getText().toString().trim();
        // The password is taken as typed, untrimmed and unchecked; only the email is validated.
        password = editTextPassword.getText().toString();
        String EMAIL_REGEX = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Matcher matcher = Pattern.compile(EMAIL_REGEX).matcher(email);
        if (!matcher.matches()) {
            editTextEmail.requestFocus();
            editTextEmail.setError("ENTER YOUR EMAIL");
        } else {
            login();
        }
    }
}
