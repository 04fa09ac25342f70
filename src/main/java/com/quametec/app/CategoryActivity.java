/*
 * Lists the child categories of one category, fetched from a web service, and drills further down
 * when a row is tapped. onCreate reads the category id and name from the intent extras.
 * loadCategories then requests a JSON array, flattens each object into a string map in
 * categoryList, and rebinds the list through setListitem. A tapped row's "sub" value decides
 * between opening another instance of this screen for that row and opening the product screen with
 * the row's map. The request is tagged with the activity, so onDestroy can cancel it and close the
 * loading dialog.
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

public class CategoryActivity extends AppCompatActivity {



    private View footer;

    private TextView date, type_service, slot_time;

    private boolean mSearchCheck;

    private CategoryAdapter adapter;

    private DigitalClock time;

    private ArrayList<HashMap<String, String>> categoryList;
    private ProgressDialog loading;

    private String TAG = MainActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView listView;

    private int offSet = 0 ;

    private ImageView profile_pic;

    private TextView location;

    private LayoutInflater layoutinflater ;

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    View view1;

    boolean loadingMore = true;

    ViewGroup footerview;

    LinearLayout l4;

    private String subcatid, subcatname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail);

        subcatid = getIntent().getExtras().getString("category_id");
        subcatname = getIntent().getExtras().getString("name");
        listView = (ListView) findViewById(R.id.listView_saved);
        TextView category=(TextView) findViewById(R.id.category);
        Button cal = (Button) findViewById(R.id.calculate1);
        // The layout is shared with the calculator screen, and this screen does not use its
        // calculate button.
        cal.setVisibility(View.GONE);
        category.setText(subcatname);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "sub" must hold an integer string. A value of 0 means the row has no
                // sub-categories, so the tap leads to its products.
                int sub = Integer.parseInt(categoryList.get(position).get("sub").toString());
                if(sub==0) {
                    Intent i = new Intent(CategoryActivity.this, CategoryProductActivity.class);
                    HashMap<String, String> hashMap = categoryList.get(position);
                    // The whole row map, with every value a string, goes as a Serializable extra
                    // under "hashMap".
                    i.putExtra("hashMap", hashMap);
                    startActivity(i);

                } else {
                    Intent i = new Intent(CategoryActivity.this, CategoryActivity.class);
                    Bundle mBundle = new Bundle();
                    // Only the id and the name are passed, which is all that onCreate reads.
                    mBundle.putString("category_id", categoryList.get(position).get("category_id"));
                    mBundle.putString("name", categoryList.get(position).get("name"));
                    i.putExtras(mBundle);
                    startActivity(i);

                }

            }
        });
        // The list has to exist before loadCategories() runs, because that method clears it
        // first.
        categoryList = new ArrayList<>();
        loadCategories();



    }
    private void loadCategories() {
        // Empties the list so that a reload does not append to the earlier rows.
        categoryList.clear();
        String url = "http://catalog.example/ws/getCategory.php?category_id="+subcatid;

        // Kept in a field so that onDestroy can close it, as well as the callbacks.
        loading = ProgressDialog.show(CategoryActivity.this, "", "loading", false, false);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        if (response != null) {
                            try {
                                // Every object becomes one map, and getString converts numeric and
                                // boolean values to text.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);
                                    HashMap <String, String> map = new HashMap <String, String> ();
                                    @SuppressWarnings("unchecked")
                                    Iterator <String> iter = c.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        String value = c.getString(key);

                                        map.put(key,value);
                                    }
                                    categoryList.add(map);
                                } } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }
                        loading.dismiss();
                        // The list is bound after the dialog closes, even when parsing stopped
                        // partway.
                        setListitem();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error: " + error.getMessage());
                // An error leaves the list empty and unbound.
                loading.dismiss();
            }
        });

        // Adding request to request queue
        req.setTag(this);
        // The queue belongs to the application object, so the request stays pending until it is
        // answered or cancelled by its tag.
        MyApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    protected void onDestroy() {
        // A pending answer is dropped, so it does not reach this screen or its dialog once it is gone.
        MyApplication.getInstance().cancelPendingRequests(this);
        // Dialog.dismiss has no effect on a dialog that is already closed, so this call also
        // covers a load that has already finished.
        loading.dismiss();
        super.onDestroy();
    }
    private void setListitem()
    {
        adapter = new CategoryAdapter(CategoryActivity.this, categoryList);
        listView.setAdapter(adapter);
        Log.e(TAG,String.valueOf(categoryList.size()));



    }

}
