/*
 * Keeps the running Application in a static field from onCreate, so screens reach the one request
 * queue through getInstance, add requests to it and cancel them by tag.
 */
package com.quametec.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue that the screens send their requests to.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        // Null until onCreate has run, which Android does before starting any activity.
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is made on first use, with the application context so it outlives any screen.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    /** Cancels the queued requests tagged with this object; their listeners are then not called. */
    public void cancelPendingRequests(Object tag) {
        // With no queue yet nothing was ever sent, so there is nothing to cancel and no queue is
        // made.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
