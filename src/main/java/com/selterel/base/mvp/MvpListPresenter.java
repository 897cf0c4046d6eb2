package com.selterel.base.mvp;

import android.arch.lifecycle.Lifecycle;
import android.os.Handler;
import android.os.Looper;

/**
 * A presenter of a list page: loads pages of items for its MvpListView on the handler of the
 * main thread, and tells the view of a failed load.
 */
public class MvpListPresenter<T, V extends MvpListView<T>> extends BasePresenter<V> {

    protected Handler loadPageHandler = new Handler(Looper.getMainLooper());

    public MvpListPresenter(Lifecycle lifecycle, V view) {
        super(lifecycle, view);
    }

    protected void onLoadError(Throwable e, boolean isRefresh) {
        if (isViewAttached()) {
            getView().onLoadError(e, isRefresh);
        }
    }
}
