/*
 * Only passes its arguments to CategoryAdapter, so its rows need the same "name" and "thumb" keys.
 */
package com.quametec.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each row's "name" and "thumb" picture, as CategoryAdapter does.
 */
public class PDFAdapter extends CategoryAdapter {

    public PDFAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        super(context, data);
    }
}
