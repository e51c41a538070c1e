/*
 * Application that stores itself in a static field in onCreate and builds one Volley queue lazily
 * on the first request. Screens reach that queue through getInstance().addToRequestQueue.
 */
package com.telvirio;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. It holds the one Volley queue that every screen's requests go through.
 */
public class Controller extends Application {

    private static Controller mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized Controller getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is created on first use from the application context, so it is not tied to any
        // one activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
