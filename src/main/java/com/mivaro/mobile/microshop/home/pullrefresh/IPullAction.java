/*
 * Declares the callbacks a pull container invokes, passing its content view, to refresh or to load
 * more.
 */
package com.mivaro.mobile.microshop.home.pullrefresh;

import android.view.View;

public interface IPullAction<V extends View> {

    interface OnRefreshListener<V> {
        void onRefresh(V view);
    }

    interface OnLoadListener<V> {
        void onLoad(V view);
    }
}
