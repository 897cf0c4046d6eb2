package com.mivaro.mobile.smallshop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.util.DisplayUtil;

/**
 * The search-history keywords as blocks for PinBlockView: one single-line text per keyword, with
 * the background and text colour the screen sets.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final Context context;
    private String[] data = new String[0];
    private int itemBackground;
    private int itemTextColor = 0xFF666666;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[] data) {
        this.data = data == null ? new String[0] : data;
        notifyDataSetChanged();
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public String getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DisplayUtil.dip2px(context, 12);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(itemTextColor);
        if (itemBackground != 0) {
            view.setBackgroundResource(itemBackground);
        }
        view.setText(data[position]);
        return view;
    }
}
