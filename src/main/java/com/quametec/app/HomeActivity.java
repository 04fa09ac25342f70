/*
 * Runs the home screen. It has a grid of nine tiles, each opening another screen or web page, and
 * a paged slideshow that advances by itself every three seconds. On creation it warns when no
 * network is connected. It then starts a chain of calls in which each step begins only from the
 * previous step's answer: categorySync fills categorylist, insertcategory writes those rows
 * through Database_Helper and caches their images, then productSync and InsertProduct do the same
 * for products. The slideshow request runs alongside; its answer fills slideList, and only then
 * does startSlideshow build the pager and timer. onDestroy cancels the tagged requests, the
 * product dialog and the timer.
 */
package com.quametec.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {


    /**
     * Tile labels in grid order; entry i pairs with gridViewImages[i] and with the branch for
     * position i in the tile click handler, so reordering one means reordering all three.
     */
    public static String[] gridViewStrings = {
            "Products",
            "Gallery",
            "FAQ",
            "Installation",
            "Contact Us",
            "Catalogue",
            "Certificates",
            "Discover Us",
            "Design Your Space"
    };


    /**
     * Drawable ids for the tiles, indexed like gridViewStrings; ImageAdapter reads both arrays
     * with the same position, so this one must be at least as long as the labels.
     */
    public static int[] gridViewImages = {
            R.drawable.products,
            R.drawable.gallery,
            R.drawable.faqicon,
            R.drawable.install1,
            R.drawable.contact1,
            R.drawable.catalogue,
            R.drawable.certi1,
            R.drawable.ww,
            R.drawable.design
    };
    Context context;
    LinearLayout l2;
    Timer timer;
    ExpandableHeightGridView gridView;
    private Context applicationContext;
    private String TAG;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CollapsingToolbarLayout collapsingToolbarLayoutAndroid;
    Fragment fragment;
    ViewPager slide;
    static long mMillisUntilFinish;
    static String PBID;
    static String PBName;
    /**
     * First visible grid position, saved in onPause and restored in onResume; starts at 0.
     */
    private int index;
    private TextView name;
    private ImageView logout;
    private HashMap<String, String> details;
    CoordinatorLayout rootLayoutAndroid;
    Toolbar toolbar;
    ArrayList arrayList;
    private ImageAdapter imageAdapter;
    /**
     * Target tile size and gap in pixels, read from resources; the layout listener in onCreate
     * divides the grid width by their sum to get the column count.
     */
    private int mPhotoSize;
    private int mPhotoSpacing;
    /**
     * Filled by the loadSlideshow answer and read live by CustomPagerAdapter and the timer task;
     * each load replaces it with a new list.
     */
    private ArrayList<HashMap<String, String>> slideList;
    /**
     * Rows parsed from the category answer, one map of key to string value per JSON object;
     * insertcategory reads it once the answer has arrived.
     */
    private ArrayList<HashMap<String, String>> categorylist;
    /**
     * Rows parsed from the product answer in the same form; InsertProduct reads it after
     * productSync's answer.
     */
    private ArrayList<HashMap<String, String>> productlist;
    private Database_Helper db;
    // The product sync's dialog, which stays up until its answer; the other dialogs close at once.
    private ProgressDialog loading;
    int currentPage = 0;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    int currentIndex = 0;
    private DigitalClock time;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private ImageView profile_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        mPhotoSize = getResources().getDimensionPixelSize(R.dimen.photo_size);
        mPhotoSpacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);

        slide = (ViewPager) findViewById(R.id.pager);
        gridView = (ExpandableHeightGridView) findViewById(R.id.grid);
        // The adapter starts with zero columns and zero item height; the layout listener below
        // sets both once the grid has been measured.
        imageAdapter = new ImageAdapter(this, gridViewStrings, gridViewImages);
        gridView.setAdapter(imageAdapter);
        applicationContext = getApplicationContext();
        db = new Database_Helper(this);


        // The offline dialog only warns; the sync below starts whether or not a network is
        // connected.
        viewmode();
        // Starts the category-then-product sync chain; every later step is called from the
        // previous step's answer, not from here.
        categorySync();

        // The listener is never removed, so it runs on every layout pass; the zero-column check
        // keeps the sizing to the first pass with a usable width.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Log.d("LOG", "Set height");
                // Compute the column count and item height once the grid has a width
                if (imageAdapter.getNumColumns() == 0) {
                    // Integer division rounds down. For example, width 1080 with photo
                    // size 300 and spacing 60 gives 1080 / 360 = 3 columns.
                    final int numColumns = gridView.getWidth() / (mPhotoSize + mPhotoSpacing);
                    // A grid narrower than one tile plus gap gives 0 columns; sizing is skipped
                    // and retried on the next layout pass, which also keeps the division below
                    // from dividing by zero.
                    if (numColumns > 0) {
                        // Each column's share of the width minus one gap becomes the tile image
                        // height; with width 1080 and 3 columns that is 360 - 60 = 300.
                        final int columnWidth = (gridView.getWidth() / numColumns) - mPhotoSpacing;
                        imageAdapter.setNumColumns(numColumns);
                        // setItemHeight redraws the grid only when the height actually changes.
                        imageAdapter.setItemHeight(columnWidth);

                    }
                }
            }
        });

        // Clicks are handled by the listener each tile gets in getView, so this one is left empty.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // An exception while setting up the slideshow request is logged, and onCreate still
        // finishes.
        try {
            loadSlideshow();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Scrolls back to the position saved by onPause so the grid reopens where the user left
        // it.
        gridView.setSelection(index);
        super.onResume();
    }


    @Override
    public void onPause() {
        // Saved before pausing so onResume can restore it.
        index = gridView.getFirstVisiblePosition();
        super.onPause();
    }


    /**
     * Builds the home tiles from two parallel arrays, a label and a drawable per position, with
     * one shared layout params object so every tile image gets the same height.
     */
    public class ImageAdapter extends BaseAdapter {

        /**
         * Both stay 0 until the layout listener sets them; getNumColumns returning 0 is how
         * onCreate tells that sizing has not happened yet.
         */
        private int mItemHeight = 0;
        private int mNumColumns = 0;


        private final int imageIds[];
        private final String labels[];
        private Context context;
        private LayoutInflater mInflater;
        private RelativeLayout.LayoutParams mImageViewLayoutParams;

        public ImageAdapter(Context c, String[] gridViewString, int[] gridViewImages) {
            this.context = c;
            this.imageIds = gridViewImages;
            this.labels = gridViewString;
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

        }

        @Override
        public int getCount() {
            // The label count sets the tile count; imageIds is indexed with the same positions.
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
        }

        public int getNumColumns() {
            return mNumColumns;
        }

        public void setItemHeight(int height) {
            Log.d("LOG", "Set height");
            // An unchanged height returns early so the grid is not redrawn for nothing.
            if (height == mItemHeight) {
                return;
            }
            mItemHeight = height;
            // A fresh params object replaces the old one; tiles bound after this, including those
            // redrawn by notifyDataSetChanged, take the new height.
            mImageViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View grid;
            // A recycled view keeps its inflated children, so only a missing view is inflated.
            if (convertView == null) {

                // Inflated with a null parent, so layout params declared on the XML root are not
                // applied.
                grid = mInflater.inflate(R.layout.gridview_custom_layout, null);

            } else {

                grid = convertView;
            }
            TextView textView = (TextView) grid.findViewById(R.id.gridview_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.gridview_image);
            final RelativeLayout LL1 = (RelativeLayout) grid.findViewById(R.id.linearLayout);
            textView.setText(labels[position]);
            // The position is stored in the view id on every bind, so a recycled tile's click
            // handler reads its current position, not the one it was first inflated for.
            grid.setId(position);
            // Applies the shared params so each tile takes the height set by setItemHeight, and
            // MATCH_PARENT until then.
            imageView.setLayoutParams(mImageViewLayoutParams);

            if (imageView.getLayoutParams().height != mItemHeight) {
                imageView.setLayoutParams(mImageViewLayoutParams);
            }

            // Glide treats the boxed integer as a drawable resource id and loads it into the tile.
            Glide.with(context).load(Integer.valueOf(imageIds[position])).into(imageView);
            final View temp = grid;
            grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions map to destinations in the order of gridViewStrings: 0 opens
                    // products with category_id "0", 1 the gallery with gallery_id "0", 2, 3, 4
                    // and 6 a Web screen given a url extra, 5 the PDF screen, and 7 and 8 their
                    // own screens. Any other position does nothing.
                    int position = temp.getId();
                    if (position == 0) {
                        Intent i = new Intent(HomeActivity.this, CategoryActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("category_id", "0");
                        mBundle.putString("name", "Products");
                        i.putExtras(mBundle);
                        startActivity(i);
                    } else if (position == 1) {
                        Intent i = new Intent(HomeActivity.this, GalleryActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("gallery_id", "0");
                        mBundle.putString("name", "Gallery");
                        i.putExtras(mBundle);
                        startActivity(i);
                    } else if (position == 2) {
                        String url = "http://stone.brand.example/faq/";
                        Intent myIntent = new Intent(HomeActivity.this, Web.class);
                        myIntent.putExtra("url", url);
                        startActivity(myIntent);
                    } else if (position == 3) {
                        String url = "http://stone.brand.example/installation-instructions/";
                        Intent myIntent = new Intent(HomeActivity.this, Web.class);
                        myIntent.putExtra("url", url);
                        startActivity(myIntent);
                    } else if (position == 4) {
                        String url = "http://brand.example/contact-vapp/";
                        Intent myIntent = new Intent(HomeActivity.this, Web.class);
                        myIntent.putExtra("url", url);
                        startActivity(myIntent);
                    } else if (position == 5) {
                        Intent myIntent = new Intent(HomeActivity.this, PDFActivity.class);
                        startActivity(myIntent);
                    } else if (position == 6) {
                        String url = "http://stone.brand.example/certifications/";
                        Intent myIntent = new Intent(HomeActivity.this, Web.class);
                        myIntent.putExtra("url", url);
                        startActivity(myIntent);
                    } else if (position == 7) {
                        Intent myIntent = new Intent(HomeActivity.this, SkipActivity.class);
                        startActivity(myIntent);
                    } else if (position == 8) {
                        Intent myIntent = new Intent(HomeActivity.this, DesginActivity.class);
                        startActivity(myIntent);
                    }
                }
            });

            return grid;
        }
    }

    /**
     * Shows a dialog when neither the mobile nor the Wi-Fi network reports CONNECTED.
     */
    public void viewmode() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A device without a mobile radio has no mobile network info.
        boolean isMobileConnected = mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED;
        boolean isWifiConnected = cm.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState()
                == NetworkInfo.State.CONNECTED;

        // A connected mobile or Wi-Fi network leaves this branch empty, so no dialog appears.
        if (isMobileConnected || isWifiConnected) {

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            // Not cancellable, so the user must press one of the two buttons: the one labelled
            // Cancel only closes the dialog, and the one labelled OK opens the offline product
            // list.
            builder.setTitle("You are not connected to the Internet").setMessage("Go Online to explore all the features of the Showroom App, or continue to the offline mode.")
                    .setCancelable(false).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent myIntent = new Intent(HomeActivity.this, Category2Activity.class);
                    Bundle mBundle = new Bundle();
                    // Passes category_id "0" with an offline title, the same arguments the
                    // Products tile passes to the online screen.
                    mBundle.putString("category_id", "0");
                    mBundle.putString("name", "Products (offline mode)");
                    myIntent.putExtras(mBundle);
                    startActivity(myIntent);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Requests the category list as a JSON array; on success it parses every object into a string
     * map in categorylist and then calls insertcategory. On a network error only a log line is
     * written, so neither insertcategory nor the product sync runs.
     */
    public void categorySync() {
        categorylist = new ArrayList<>();
        categorylist.clear();

        String url = "http://sync.example/ws/getCategorySync.php";
        final ProgressDialog loading = ProgressDialog.show(HomeActivity.this, "", "loading", false, false);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        if (response != null) {
                            try {

                                // A JSONException ends the loop at the bad object; entries parsed
                                // before it stay in categorylist and are still inserted.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();

                                    for (Iterator<String> iter = c.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        // getString gives each value, numbers included, in string
                                        // form, so every map value is a String.
                                        String value = c.getString(key);
                                        map.put(key, value);
                                    }
                                    categorylist.add(map);
                                }

                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }

                        loading.dismiss();
                        // Runs after the list is filled, so insertcategory sees this answer's
                        // rows.
                        insertcategory();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error: " + error.getMessage());

            }
        });

        // Tagged with the activity so onDestroy can cancel it by that tag.
        req.setTag(this);
        MyApplication.getInstance().addToRequestQueue(req);
        loading.dismiss();
    }

    /**
     * Writes each parsed category through Database_Helper.InsertCategory, passing the map's values
     * in the fixed argument order that call takes, then fetches the row's big image into Glide's
     * cache; after the last row it starts productSync.
     */
    public void insertcategory() {
        for (int i = 0; i < categorylist.size(); i++) {

            // Each row has its own try. A missing key makes get return null and toString throw,
            // and a failed download throws from future.get, so only that row's remaining steps are
            // skipped and the loop moves on.
            try {

                long ex = db.InsertCategory(categorylist.get(i).get("category_id").toString(),
                        categorylist.get(i).get("parent_id").toString(), categorylist.get(i).get("name").toString(),
                        categorylist.get(i).get("description").toString(),
                        categorylist.get(i).get("category_type").toString(),
                        categorylist.get(i).get("coverage_flat").toString(),
                        categorylist.get(i).get("coverage_corner").toString(),
                        categorylist.get(i).get("weight_flat").toString(),
                        categorylist.get(i).get("weight_corner").toString(),
                        categorylist.get(i).get("joint_coverage").toString(),
                        categorylist.get(i).get("joint_type").toString(),
                        categorylist.get(i).get("status").toString(),
                        categorylist.get(i).get("position").toString(),
                        categorylist.get(i).get("flat_glue").toString(),
                        categorylist.get(i).get("corner_glue").toString(),
                        categorylist.get(i).get("varnish").toString(),
                        categorylist.get(i).get("grout").toString(),
                        categorylist.get(i).get("createBy").toString(),
                        categorylist.get(i).get("createDate").toString(),
                        categorylist.get(i).get("editBy").toString(),
                        categorylist.get(i).get("editDate").toString(),
                        categorylist.get(i).get("thumb").toString(),
                        categorylist.get(i).get("bigimage").toString(),
                        categorylist.get(i).get("sub").toString()
                );

                // downloadOnly requests the image into Glide's cache with an 800 by 800 target,
                // and future.get waits until the download finishes or fails, so rows are handled
                // one after another.
                FutureTarget<File> future = Glide.with(applicationContext)
                        .load(categorylist.get(i).get("bigimage").toString())
                        .downloadOnly(800, 800);
                future.get();

                Log.d("LOG", String.valueOf(ex) + "-" + categorylist.get(i).get("name").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called after the loop whatever each row's outcome, so the product sync starts even if
        // some categories failed.
        productSync();
    }

    /**
     * Uses the same request and parsing as categorySync, for products. Its dialog is kept in the
     * loading field, and InsertProduct runs only for a non-null answer.
     */
    public void productSync() {
        productlist = new ArrayList<>();
        productlist.clear();

        String url = "http://sync.example/ws/getProductsSync.php";
        loading = ProgressDialog.show(HomeActivity.this, "", "loading", false, false);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        if (response != null) {
                            try {

                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();

                                    for (Iterator<String> iter = c.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        String value = c.getString(key);
                                        map.put(key, value);
                                        Log.d("PRO", key);
                                    }
                                    productlist.add(map);
                                }

                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                            // Called inside the non-null branch, so it also runs after a
                            // JSONException, with the rows parsed so far.
                            InsertProduct();
                        } else {
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }

                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error: " + error.getMessage());

                // The error path closes the dialog too, since no answer will come to close it.
                loading.dismiss();
            }
        });

        req.setTag(this);
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Writes each parsed product through Database_Helper.InsertProduct and caches its big image
     * the same way insertcategory does; it is the last step of the sync chain and starts nothing
     * after it.
     */
    private void InsertProduct() {
        for (int i = 0; i < productlist.size(); i++) {
            try {

                // Values go in the parameter order InsertProduct takes; a row lacking any listed
                // key throws before the insert and is skipped.
                long ex = db.InsertProduct(productlist.get(i).get("product_id").toString(), productlist.get(i).get("category_id").toString(),
                        productlist.get(i).get("name").toString(),
                        productlist.get(i).get("description").toString(),
                        productlist.get(i).get("image").toString(),
                        productlist.get(i).get("glue").toString(),
                        productlist.get(i).get("varnish").toString(),
                        productlist.get(i).get("status").toString(),
                        productlist.get(i).get("createBy").toString(),
                        productlist.get(i).get("createDate").toString(),
                        productlist.get(i).get("thumb").toString(),
                        productlist.get(i).get("editDate").toString(),
                        productlist.get(i).get("editBy").toString(),
                        productlist.get(i).get("bigimage").toString()
                );

                FutureTarget<File> future = Glide.with(applicationContext)
                        .load(productlist.get(i).get("bigimage").toString())
                        .downloadOnly(800, 800);
                future.get();
                Log.d("LOG", String.valueOf(ex) + "-" + productlist.get(i).get("name").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads the slideshow entries into slideList. Each entry's "bigimage" value is what the pager
     * displays.
     */
    private void loadSlideshow() {

        slideList = new ArrayList<>();
        slideList.clear();

        String url = "http://sync.example/ws/getSlideshow.php";
        final ProgressDialog loading = ProgressDialog.show(HomeActivity.this, "", "loading", false, false);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        if (response != null) {
                            try {

                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();

                                    for (Iterator<String> iter = c.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        String value = c.getString(key);
                                        map.put(key, value);
                                    }
                                    slideList.add(map);
                                }

                            } catch (final JSONException e) {
                                e.printStackTrace();

                            }
                        } else {
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }

                        loading.dismiss();
                        // Started only after slideList is filled, because the pager's count and
                        // the timer's wrap both read its size.
                        startSlideshow();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error startSlideshow is never called, so the pager gets no adapter
                // and no timer is created.
                Log.e(TAG, "Server Error: " + error.getMessage());

            }
        });

        req.setTag(this);
        MyApplication.getInstance().addToRequestQueue(req);
        loading.dismiss();

    }

    /**
     * The pager adapter reads slideList directly, so its count matches whatever the response
     * filled in.
     */
    private void startSlideshow() {

        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);
        slide.setAdapter(mCustomPagerAdapter);
        gridView.setExpanded(true);
        // Timer runs this task on its own background thread; post moves the page change onto the
        // view's thread, where view calls belong.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                slide.post(new Runnable() {

                    @Override
                    public void run() {
                        // An empty slideshow has nothing to advance to
                        if (slideList.size() > 0) {
                            // Wraps back to the first slide: with 3 slides, item 2 goes to (2 + 1)
                            // % 3 = 0.
                            slide.setCurrentItem((slide.getCurrentItem() + 1) % slideList.size());
                        }
                    }
                });
            }
        };
        timer = new Timer();
        // The first change comes after PERIOD_MS, then one every PERIOD_MS, that is every 3000 ms.
        timer.schedule(timerTask, PERIOD_MS, PERIOD_MS);

    }

    /**
     * Pages the slideshow, with one inflated slide_image view per entry of slideList and the image
     * loaded from that entry's bigimage value.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return slideList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so key and view are
            // compared directly; the cast needs the slide_image root to be a LinearLayout, or it
            // throws ClassCastException.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = mLayoutInflater.inflate(R.layout.slide_image, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.flag1);

            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
            // revisiting a page can be served from disk.
            Glide.with(getApplicationContext())
                    .load(slideList.get(position).get("bigimage"))
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            // The pager expects instantiateItem to add the view to the container itself.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending answers are dropped, so no slideshow timer, sync step or dialog starts once the
        // screen is gone.
        MyApplication.getInstance().cancelPendingRequests(this);
        // loading is set only by productSync, so it is null if that step never began.
        if (loading != null) {
            loading.dismiss();
        }
        // timer stays null when the slideshow never started; calling cancel on it then throws, and
        // this catch logs that so super.onDestroy still runs.
        try {
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
