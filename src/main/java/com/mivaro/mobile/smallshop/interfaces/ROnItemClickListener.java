package com.mivaro.mobile.smallshop.interfaces;

import android.view.View;

/**
 * Click on a RecyclerView row.
 */
public interface ROnItemClickListener {
    void onItemClick(View view, int position);
}
