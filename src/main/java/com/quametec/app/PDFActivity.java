/*
 * Lists catalog files fetched as a JSON array from a configured address and opens the tapped one
 * through a view intent. onCreate wires the list and calls loadCatalogs, which shows a progress
 * dialog and queues a Volley request tagged with this activity. On success each JSON object
 * becomes a string map in catalogList, the dialog closes and setListitem binds an adapter over
 * that list. The click handler reads rows from the same list by position, so list order and
 * adapter order must match.
 */
package com.quametec.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFActivity extends AppCompatActivity {
    // Log tag
    private String TAG = MainActivity.class.getSimpleName();
    private ListView listView;
    private DigitalClock time;
    private ImageView profile_pic;
    private TextView date, type_service, slot_time, location;
    private String subcatname, subcatid;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PDFAdapter adapter;
    ViewGroup footerview;
    LinearLayout l4;
    private int offSet = 0;
    private boolean mSearchCheck;
    /**
     * One map per JSON object, keyed exactly as the response names its fields; index i is the row
     * at position i in the list view.
     */
    private ArrayList<HashMap<String, String>> catalogList;
    /**
     * Created by loadCatalogs and closed by the success listener, the error listener or onDestroy.
     */
    private ProgressDialog loading;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    View view1;
    private LayoutInflater layoutinflater;
    private View footer;
    boolean loadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail);
        listView = (ListView) findViewById(R.id.listView_saved);
        TextView category = (TextView) findViewById(R.id.category);
        Button calculate = (Button) findViewById(R.id.calculate1);
        calculate.setVisibility(View.GONE);
        category.setText("Catalogs");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Open the catalog file in an external viewer
                String file=catalogList.get(position).get("fileurl");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(file));
                startActivity(browserIntent);
            }
        });

        // The list must exist before loadCatalogs runs, because that method clears it first.
        catalogList = new ArrayList<>();
        loadCatalogs();
    }

    private void loadCatalogs() {
        // Clearing first makes a repeated load replace the rows rather than append to them.
        catalogList.clear();
        String url = Config.CATALOG_PDF_URL;

        // The last argument makes the dialog non-cancelable, so it stays up until a listener or
        // onDestroy dismisses it.
        loading = ProgressDialog.show(PDFActivity.this, "", "loading", false, false);


        // making fresh volley request and getting json
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());


                        if (response != null) {

                            try {

                                // Objects are added in response order, which keeps row positions
                                // equal to array indexes.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    Iterator<String> iter = c.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        // getString turns any value into text, so
                                        // {"id":5,"fileurl":"a.pdf"} gives the map id="5",
                                        // fileurl="a.pdf".
                                        String value = c.getString(key);
                                        map.put(key, value);
                                    }

                                    catalogList.add(map);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }
                        // Both branches reach this point, so the dialog closes and the list is
                        // rebound even when nothing was read.
                        loading.dismiss();
                        setListitem();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error: " + error.getMessage());

                // setListitem is not called here, so after a failure catalogList is empty and the
                // list keeps whatever adapter it had, or none.
                loading.dismiss();
            }

        });

        // Adding request to request queue
        req.setTag(this);
        MyApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    protected void onDestroy() {
        // A pending answer is dropped, so it does not reach this screen or its dialog once it is gone.
        MyApplication.getInstance().cancelPendingRequests(this);
        loading.dismiss();
        super.onDestroy();
    }

    private void setListitem() {
        // A new adapter is built on each load, but it wraps the same catalogList object.
        adapter = new PDFAdapter(this, catalogList);

        listView.setAdapter(adapter);

        Log.e(TAG, String.valueOf(catalogList.size()));

    }

}
