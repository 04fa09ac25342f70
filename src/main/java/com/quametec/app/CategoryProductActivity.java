/*
 * Shows the products of one category, fetched from the server each time the screen opens. The
 * Intent extra "hashMap" provides the category name, category_id and category_type. onCreate sets
 * up the calculator button (shown only for type "1") and the row click handler, then calls
 * loadProducts. loadProducts GETs PRODUCT_URL with the category_id, turns each JSON object into a
 * String map and binds the list through setListitem. The request is tagged with this activity and
 * the dialog is kept in a field, so onDestroy can cancel the call and close the dialog.
 */
package com.quametec.app;

import android.app.ProgressDialog;
import android.content.Intent;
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

import static com.quametec.app.Config.PRODUCT_URL;

public class CategoryProductActivity extends AppCompatActivity {

    private ListView listView;
    private CategoryAdapter adapter;
    private LayoutInflater layoutinflater;
    private TextView date, location, slot_time, type_service;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private ImageView profile_pic;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Rows as maps of JSON key to string value; the click handler indexes this same list by list
     * position.
     */
    private ArrayList<HashMap<String, String>> productList;
    /**
     * Kept in a field rather than a local so onDestroy can also close it.
     */
    private ProgressDialog loading;
    private String subcatname;
    private boolean mSearchCheck;
    LinearLayout l4;
    private DigitalClock time;
    private View footer;
    private int offSet = 0;
    boolean loadingMore = true;
    String catid;
    View view1;
    ViewGroup footerview;
    HashMap<String, Object> hashMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail);

        // Precondition: the launching Intent must carry a HashMap under "hashMap" with String
        // values for name, category_id and category_type.
        hashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("hashMap");
        subcatname = (String) hashMap.get("name");
        catid = (String) hashMap.get("category_id");
        String category_type = (String) hashMap.get("category_type");


        listView = (ListView) findViewById(R.id.listView_saved);
        TextView category = (TextView) findViewById(R.id.category);
        Button cal = (Button) findViewById(R.id.calculate1);

        // category_type must be non-null; the button is visible only for "1", in any letter case.
        if(category_type.equalsIgnoreCase("1")) {
            cal.setVisibility(View.VISIBLE);
        }else{
            cal.setVisibility(View.GONE);
        }

        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CategoryProductActivity.this,CalculatorActivity.class);
                // The calculator receives the same category map this screen was started with.
                i.putExtra("hashMap",hashMap);
                startActivity(i);
            }
        });


        category.setText(subcatname);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(CategoryProductActivity.this, CategoryDetailActivity.class);
                Bundle mBundle = new Bundle();

                // position is valid for productList because the adapter is built from this list in
                // setListitem.
                mBundle.putString("product_id", productList.get(position).get("product_id"));
                mBundle.putString("name", productList.get(position).get("name"));
                mBundle.putString("bigimage", productList.get(position).get("bigimage"));
                i.putExtras(mBundle);
                startActivity(i);
            }
        });
        // Must exist before loadProducts, which clears this list and then fills it.
        productList = new ArrayList<>();


        // Always runs in onCreate, so loading is assigned before onDestroy can run.
        loadProducts();
    }


    /**
     * Clears the list, shows a blocking dialog and queues a GET for PRODUCT_URL with the
     * category_id; the response handler copies each JSON object into a map and rebinds the list.
     */
    private void loadProducts() {

        productList.clear();
        // making fresh volley request and getting json
        String url = PRODUCT_URL+"?category_id="+catid;

        // Not cancelable by the user; only the callbacks or onDestroy close it.
        loading = ProgressDialog.show(this, "", "loading", false, false);

        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e(TAG, response.toString());

                if (response != null) {
                    try {

                        // Example: [{"product_id":"9","name":"B"},{"product_id":"10","name":"C"}]
                        // adds two maps, in the server's order.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject c = response.getJSONObject(i);


                            HashMap<String, String> map = new HashMap<String, String>();

                            Iterator<String> iter = c.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                // getString gives text for numeric values too, so every field is
                                // stored as a String.
                                String value = c.getString(key);

                                map.put(key, value);
                            }

                            productList.add(map);

                        }
                    } catch (JSONException e) {
                        // A bad element stops the loop; the maps read so far stay and are still
                        // shown.
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
                // Placed after both branches, so the dialog closes whether or not the array was
                // read.
                loading.dismiss();
                setListitem();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list is not rebound and stays empty after the clear at the start.
                Log.e(TAG, "Server Error: " + error.getMessage());
                loading.dismiss();
            }
        }) ;
        // Adding request to request queue
        req.setTag(this);
        // The tag set just above is what cancelPendingRequests(this) in onDestroy matches against.
        MyApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    protected void onDestroy() {
        // A pending answer is dropped, so it does not reach this screen or its dialog once it is gone.
        MyApplication.getInstance().cancelPendingRequests(this);
        // A cancelled request never calls its callbacks, so the dialog is closed here instead of
        // there.
        loading.dismiss();
        super.onDestroy();
    }

    /**
     * Builds a fresh adapter over productList each time, so the view reflects the list as it is
     * when called.
     */
    private void setListitem() {

        adapter = new CategoryAdapter(this, productList);
        listView.setAdapter(adapter);
        Log.e(TAG, String.valueOf(productList.size()));
    }

}
