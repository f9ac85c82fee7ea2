/*
 * Holds one process-wide Volley request queue and an image loader backed by BitmapLruCache.
 * getInstance creates it on the first call and ignores the Context on later calls. The request
 * tasks reach it through requireInstance, so getInstance must run before any of them queues a
 * request.
 */
package de.evtetra.campaign;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private static RequestManager instance;

    private RequestManager(Context context) {
        // Volley gets only the application context, so the singleton keeps no reference to a
        // passed Activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache(this));
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /**
     * Throws until getInstance has run once.
     */
    public static synchronized RequestManager requireInstance() {
        if (instance == null) {
            throw new IllegalStateException(new StringBuilder()
                    .append(RequestManager.class.getSimpleName())
                    .append(" is not initialized, call getInstance(..) method first.")
                    .toString());
        }
        return instance;
    }
}
