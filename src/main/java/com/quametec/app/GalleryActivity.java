/*
 * Lists the child entries of one gallery category, whose id and title come from the launching
 * intent's "gallery_id" and "name" extras. onCreate wires the row click and then calls
 * loadGalleries, which clears the list, shows a blocking dialog and asks for a JSON array of
 * entries. Each array object becomes a map of string values in galleryList, and setListitem binds
 * a new GalleryAdapter to it. Tapping a row either opens GalleryProductActivity for an entry with
 * no children or opens another GalleryActivity one level deeper, so categories can nest to any
 * depth.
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

public class GalleryActivity extends AppCompatActivity {
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private GalleryAdapter adapter;
    private TextView date;
    ViewGroup footerview;
    private DigitalClock time;
    private TextView type_service;
    private TextView slot_time;
    private String subcatid;
    private String subcatname;
    private ListView listView;
    LinearLayout l4;
    private ImageView profile_pic;
    private LayoutInflater layoutinflater;
    View view1;
    private View footer;
    private TextView location;
    /**
     * The tag is taken from MainActivity, so this screen's log lines appear under that class's
     * name.
     */
    private String TAG = MainActivity.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Row position equals list index: the adapter and the click handler both index this list, so
     * it must be changed only by loadGalleries.
     */
    private ArrayList<HashMap<String, String>> galleryList;
    private ProgressDialog loading;
    private boolean mSearchCheck;
    private int offSet = 0;
    boolean loadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_detail);

        // getExtras() must be non-null here, so this screen can only be opened with an intent that
        // carries extras.
        subcatid = getIntent().getExtras().getString("gallery_id");
        subcatname = getIntent().getExtras().getString("name");
        final TextView category = (TextView) findViewById(R.id.category);
        category.setText(subcatname);
        listView = (ListView) findViewById(R.id.listView_saved);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "sub" must parse as an integer or parseInt throws; for example, "0" means a leaf
                // entry and "3" means one with children.
                int sub=Integer.parseInt(galleryList.get(position).get("sub").toString());
                if(sub==0) {
                    Intent i=new Intent(GalleryActivity.this,GalleryProductActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("gallery_id", galleryList.get(position).get("gallery_id"));
                    mBundle.putString("name", galleryList.get(position).get("name"));
                    i.putExtras(mBundle);
                    startActivity(i);
                }else {
                    Intent i=new Intent(GalleryActivity.this,GalleryActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("gallery_id", galleryList.get(position).get("gallery_id"));
                    mBundle.putString("name", galleryList.get(position).get("name"));
                    i.putExtras(mBundle);
                    startActivity(i);
                }
            }});
        // The list is created before the first load and before any row can be tapped, since both
        // paths index it.
        galleryList = new ArrayList<>();
        loadGalleries();
    }

    private void loadGalleries() {
        // Clearing first means a repeated load replaces the entries rather than appending to them.
        galleryList.clear();
        String url = "http://media.example/ws/getGalleryCategory.php?gallery_id=" + subcatid;
        // Showing progress dialog before making http request
        loading = ProgressDialog.show(this, "", "loading", false, false);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());

                        if (response != null) {
                            JSONObject c = null;
                            try {
                                // Every key of every object is copied with getString, which turns
                                // numbers and booleans into text, so the adapter and click handler
                                // see only strings.
                                for (int i = 0; i < response.length(); i++) {
                                    c = response.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    Iterator<String> iter = c.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        String value = c.getString(key);
                                        map.put(key, value);
                                    }

                                    galleryList.add(map);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }
                        loading.dismiss();
                        // The adapter is rebuilt after every load rather than notified, so it
                        // always wraps the current list.
                        setListitem();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error: " + error.getMessage());
                // On failure no adapter is set, so the list stays empty with no message beyond the
                // log.
                loading.dismiss();
            }
        });

        // Adding request to request queue
        req.setTag(this);
        // The tag lets cancelPendingRequests(this) in onDestroy find this request.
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
        // The adapter gets this activity and the shared list itself, so both refer to the same
        // entries.
        adapter = new GalleryAdapter(this, galleryList);
        listView.setAdapter(adapter);
        Log.e(TAG, String.valueOf(galleryList.size()));
    }
}
