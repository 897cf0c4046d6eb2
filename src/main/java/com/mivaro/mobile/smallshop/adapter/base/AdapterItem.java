package com.mivaro.mobile.smallshop.adapter.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a BaseListAdapter that makes and fills its own view. Rows of the same class share
 * views.
 */
public interface AdapterItem {

    View createView(ViewGroup parent);

    void bindView(View view, int position);
}
