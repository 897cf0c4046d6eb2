/*
 * Base for list cells that hold a typed data bean plus the adapter, image loader and activity they
 * render with.
 */
package com.mivaro.mobile.microshop.home.floorframe.base;

import android.app.Activity;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;

public abstract class BaseFloorCell<T> implements IItemCell {

    public T data;
    protected FloorAdapter adapter;
    protected ImageLoader imageLoader;
    protected Activity activity;

    public BaseFloorCell(T data) {
        this.data = data;
    }

    /**
     * Schedules adapter.refreshCell(cell) 500 ms later and is skipped when adapter is null. new
     * Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * such as the UI thread.
     */
    public void postRefresh(final BaseFloorCell cell) {
        if (adapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshCell(cell);
                }
            }, 500);
        }
    }

    public void onViewRecycled(){

    }
}
