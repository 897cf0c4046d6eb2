package com.mivaro.cyzt.chatlist.view;

import android.view.View;

/**
 * The views of one chat row, found by id.
 */
public interface ViewHolder<T extends View> {

    T getView(int resId);

    View getContentView();
}
