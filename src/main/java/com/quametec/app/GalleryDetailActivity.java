/*
 * Shows one gallery image full screen: the "bigimage" extra is a URL that Glide loads into the
 * TouchImageView with a cross-fade. The heading is set twice, first to the id and then to the
 * name, so the name is what stays visible.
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

public class GalleryDetailActivity extends AppCompatActivity {
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private CategoryAdapter adapter;
    private TextView date;
    ViewGroup footerview;
    private DigitalClock time;
    private TextView type_service;
    private TextView slot_time;
    private String subcatname;
    private ListView listView;
    LinearLayout l4;
    private ImageView profile_pic;
    private LayoutInflater layoutinflater;
    View view1;
    String catid;
    private View footer;
    private String bigimage;
    private TextView location;
    private String TAG = MainActivity.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<HashMap<String, String>> imageList;
    private boolean mSearchCheck;
    private int offSet = 0;
    boolean loadingMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image);
        // getExtras() must be non-null, as GalleryProductActivity always provides it with
        // "gallery_id", "name" and "bigimage".
        catid = getIntent().getExtras().getString("gallery_id");
        subcatname = getIntent().getExtras().getString("name");
        bigimage=getIntent().getExtras().getString("bigimage");
        final TextView category = (TextView) findViewById(R.id.category);
        category.setText(catid);
        final TouchImageView flag=(TouchImageView)findViewById(R.id.flag1);
        // This second setText replaces the id written just above.
        category.setText(subcatname);
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so reopening the same image need not download it again.
        Glide.with(this).load(bigimage).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(flag);
    }
}
