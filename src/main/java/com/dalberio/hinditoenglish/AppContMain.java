/*
 * Keeps a static handle to the running Application, set in onCreate, so code without a Context can
 * reach addToRequestQueue; getInstance gives null until onCreate has run. Each request gets its
 * tag and then joins the one queue, which is built from the application context.
 */
package com.dalberio.hinditoenglish;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. It holds the app's one Volley queue, made when the first request is added.
 */
public class AppContMain extends Application
{
    private static AppContMain mInstance;
    private RequestQueue mRequestQueue;

    public static synchronized AppContMain getInstance() {
        return AppContMain.mInstance;
    }

    public void onCreate() {
        super.onCreate();
        AppContMain.mInstance = this;
    }

    public <T> void addToRequestQueue(final Request<T> request, final String tag) {
        request.setTag(tag);
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        this.mRequestQueue.add(request);
    }
}
