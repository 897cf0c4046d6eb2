/*
 * Callback contract for RecyclerView items: selection, click with the clicked child view, and long
 * press, each given the item's ViewHolder.
 */
package com.mivaro.mobile.microshop.category.interf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemListener {

    /**
     * Item选中
     */
    void onItemSelected(RecyclerView.ViewHolder holder);

    /**
     * Item点击事件
     */
    void onItemClick(RecyclerView.ViewHolder holder, View view);

    /**
     * Item长按事件
     */
    void onItemLongClick(RecyclerView.ViewHolder holder);
}
