package com.mivaro.mobile.ebuy.snsdk.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;

import java.io.File;

/**
 * Builds and starts the request queue of {@link SuningCaller}: a disk cache in the app's cache folder and the
 * given HTTP stack.
 */
final class RequestQueueFactory {
    private static final String CACHE_DIR = "suning_volley";

    private RequestQueueFactory() {
    }

    static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        queue.start();
        return queue;
    }
}
