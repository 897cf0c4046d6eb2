/*
 * Wraps the given item view as is; it adds no view lookups, fields or binding.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
