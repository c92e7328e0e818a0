package com.obvelia.common.model.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.obvelia.common.model.net.volley.cache.DoubleBitmapCache;

/**
 * Image requests through Volley, cached in memory and on disk (DoubleBitmapCache).
 */
public class NetImageOperator {

    private static final String TAG = NetImageOperator.class.getSimpleName();
    private static NetImageOperator instance;
    private final Context context;
    private final RequestQueue requestQueue;
    private final DoubleBitmapCache bitmapCache;
    private final ImageLoader imageLoader;

    private NetImageOperator(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = app;
        requestQueue = Volley.newRequestQueue(app);
        bitmapCache = new DoubleBitmapCache(app);
        imageLoader = new ImageLoader(requestQueue, bitmapCache);
    }

    public static synchronized NetImageOperator getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new NetImageOperator(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Gets the image at url, from the cache when it holds it.
     */
    public void request(final String url, final NetResponseCallback<Bitmap> callback) {
        Bitmap cached = bitmapCache.getBitmap(url);
        if (cached != null) {
            if (callback != null) callback.onSuccess(cached);
            return;
        }
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                bitmapCache.putBitmap(url, response);
                if (callback != null) callback.onSuccess(response);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.onFailure(NetStringOperator.describe(error));
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }
}
