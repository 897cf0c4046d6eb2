package com.mivaro.mobile.im.clerk.imageloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

/**
 * The image downloads still running for each screen, so that a closing screen stops its own.
 */
public class ImageRequestManager {

    private static final ImageRequestManager INSTANCE = new ImageRequestManager();

    private final Map<Context, List<Future<?>>> requests = new WeakHashMap<Context, List<Future<?>>>();

    public static ImageRequestManager getInstance() {
        return INSTANCE;
    }

    synchronized void add(Context owner, Future<?> request) {
        List<Future<?>> list = requests.get(owner);
        if (list == null) {
            list = new ArrayList<Future<?>>();
            requests.put(owner, list);
        }
        list.add(request);
    }

    /** Stops the downloads the screen started that have not finished yet. */
    public synchronized void cancelRequests(Context owner) {
        List<Future<?>> list = requests.remove(owner);
        if (list != null) {
            for (Future<?> request : list) {
                request.cancel(true);
            }
        }
    }
}
