package com.mivaro.mobile.ebuy.snsdk.view.pading;

import android.view.View;

/**
 * A view that the user pulls down to refresh and up to load more, around a content view of type V.
 */
public interface IPullAction<V extends View> {

    interface OnRefreshListener<V> {
        void onRefresh(V view);
    }

    interface OnLoadListener<V> {
        void onLoad(V view);
    }
}
