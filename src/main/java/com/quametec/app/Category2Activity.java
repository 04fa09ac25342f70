/*
 * Lists the child categories of one category, read from the local database, and drills further
 * down when a row is tapped. onCreate takes the category id and name from the intent extras, loads
 * the rows whose parent_id equals that id ordered by position, and binds them through setListitem.
 * A tapped row opens another instance of this screen when the database reports children for it.
 * When it has none, the tap opens the product screen and passes the row's whole map.
 * loadCategories is a network route that refills the same list from a JSON array and rebinds it
 * when the answer arrives.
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

public class Category2Activity extends AppCompatActivity {



    private View footer;

    private TextView date, type_service, slot_time;

    private boolean mSearchCheck;

    private CategoryAdapter adapter;

    private DigitalClock time;

    private ArrayList<HashMap<String, String>> categoryList;

    private String TAG = MainActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView listView;

    private int offSet = 0 ;

    private ImageView profile_pic;

    private TextView location;

    private LayoutInflater layoutinflater ;

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    private Database_Helper db;

    View view1;

    boolean loadingMore = true;

    ViewGroup footerview;

    LinearLayout l4;

    private String subcatid, subcatname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail);

        // Both extras are read as strings, so the id check below compares text.
        subcatid = getIntent().getExtras().getString("category_id");
        subcatname = getIntent().getExtras().getString("name");
        listView = (ListView) findViewById(R.id.listView_saved);
        TextView category=(TextView) findViewById(R.id.category);
        Button cal = (Button) findViewById(R.id.calculate1);
        // The layout is shared with the calculator screen, and this list screen hides its
        // calculate button.
        cal.setVisibility(View.GONE);
        category.setText(subcatname);
        // The listener only fires after onCreate returns, so by then db and categoryList have been
        // assigned further down.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The database is asked for the child count on every tap, so the count reflects
                // the stored rows at that moment.
                int childCount = db.getChildCount(categoryList.get(position).get("category_id").toString());
                if (childCount == 0) {
                    Intent i = new Intent(Category2Activity.this, CategoryProduct2Activity.class);
                    HashMap<String, String> hashMap = categoryList.get(position);
                    // The row map goes as a Serializable extra under "hashMap".
                    i.putExtra("hashMap", hashMap);
                    startActivity(i);
                } else {
                    Intent i = new Intent(Category2Activity.this, Category2Activity.class);
                    Bundle mBundle = new Bundle();
                    // Only the id and the name are passed on, the same two extras this screen
                    // reads in onCreate.
                    mBundle.putString("category_id", categoryList.get(position).get("category_id"));
                    mBundle.putString("name", categoryList.get(position).get("name"));
                    i.putExtras(mBundle);
                    startActivity(i);
                }
            }
        });
        // This empty list is replaced at once by the database result below.
        categoryList = new ArrayList<>();
        db = new Database_Helper(this);
        // Both branches run the same query, with subcatid as the parent_id value and position as
        // the sort column.
        if (subcatid.equals("0")) {
            categoryList = db.SelectCategoryData("categorytable", "parent_id", subcatid,"position");
        } else {
            categoryList = db.SelectCategoryData("categorytable", "parent_id", subcatid,"position");
        }
        setListitem();



    }
    private void loadCategories() {
        // Emptied before the request, so only a successful answer puts rows back.
        categoryList.clear();
        // The id is appended to the query string exactly as received.
        String url = "http://catalog.example/ws/getCategory.php?category_id="+subcatid;

        // The user cannot cancel this dialog; only the two callbacks below close it.
        final ProgressDialog loading = ProgressDialog.show(Category2Activity.this, "", "loading", false, false);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        if (response != null) {
                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    // Each JSON object becomes one row map, and getString turns
                                    // numbers and booleans into text, so every value is a string.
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
                        // The list is rebound even after a parse failure and shows whatever rows
                        // were read.
                        setListitem();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error: " + error.getMessage());
                // The error path only closes the dialog and does not rebind the list.
                loading.dismiss();
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }
    /**
     * Binds a new adapter over the current categoryList on every call. The logged value is the row
     * count.
     */
    private void setListitem()
    {
        adapter = new CategoryAdapter(Category2Activity.this, categoryList);
        listView.setAdapter(adapter);
        Log.e(TAG,String.valueOf(categoryList.size()));



    }

}
