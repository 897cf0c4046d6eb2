/*
 * Gives empty click and long-press handlers so subclasses override only what they need;
 * onItemSelected stays abstract and every subclass must implement it.
 */
package com.mivaro.mobile.microshop.category.interf.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.category.interf.OnItemListener;

public abstract class OnItemListenerAdapter implements OnItemListener {

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view) {

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder) {

    }
}
