/*
 * Binds a list of string maps to list rows: getCount and getItem read the list directly, and
 * getView sets each row's text from the "name" key and has Glide load the "thumb" value into its
 * picture. The list is held as passed, not copied, so later changes to it show once the list view
 * refreshes.
 */
package com.quametec.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter over rows read from the server or the local database: each row shows its "name"
 * and its "thumb" picture.
 */
public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as it is and only a missing row is inflated; both get their
        // text and picture set again below, so no content from an earlier row stays.
        if (row == null) {
            row = inflater.inflate(R.layout.list_row, parent, false);
        }
        TextView name = (TextView) row.findViewById(R.id.name);
        ImageView thumb = (ImageView) row.findViewById(R.id.thumb);
        name.setText(data.get(position).get("name"));
        Glide.with(context)
                .load(data.get(position).get("thumb"))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumb);
        return row;
    }
}
