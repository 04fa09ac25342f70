/*
 * Shows one product's large image, with the product name as the screen title. The id, name and
 * image address arrive as string extras, and Glide loads that address into the TouchImageView from
 * the layout.
 */
package com.quametec.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryDetailActivity extends AppCompatActivity {



    private View footer;

    private TextView date, type_service, slot_time;

    private boolean mSearchCheck;

    private CategoryAdapter adapter;

    private DigitalClock time;

    private ArrayList<HashMap<String, String>> productList;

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

    String productid;
    private String subcatname, bigimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image);

        // All three extras are read with getString, which returns null for a key that is absent.
        productid = getIntent().getExtras().getString("product_id");
        subcatname = getIntent().getExtras().getString("name");
        bigimage = getIntent().getExtras().getString("bigimage");



        TextView category=(TextView) findViewById(R.id.category);
        category.setText(productid);
        TouchImageView flag=(TouchImageView) findViewById(R.id.flag1);

        // This replaces the text set from productid above, so only the name is shown.
        category.setText(subcatname);
        // Glide ties this load to the activity's lifecycle and fades the image in. With
        // DiskCacheStrategy.ALL it keeps both the downloaded original and the resized result on
        // disk, so a repeat visit can skip the download.
        Glide.with(this).load(bigimage)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(flag);

    }


}
