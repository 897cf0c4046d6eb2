package com.selterel.base.mvp;

import com.selterel.base.mvp.base.MvpView;

import java.util.List;

/**
 * A page that shows a list its presenter loads: the loading state, a loaded page of items (the
 * first page replaces the list) and a failed load.
 */
public interface MvpListView<T> extends MvpView {

    void onLoading(boolean isShow);

    void onLoadSuccess(List<T> items, boolean isRefresh);

    void onLoadError(Throwable e, boolean isRefresh);
}
