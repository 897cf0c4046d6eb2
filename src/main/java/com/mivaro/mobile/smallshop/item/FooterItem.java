package com.mivaro.mobile.smallshop.item;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;

import android.support.v7.widget.RecyclerView;

/**
 * The last row of a list that has no more pages: its text, or an empty end when there is none.
 */
public class FooterItem implements AdapterItem {
    private final String text;

    public FooterItem(String text) {
        this.text = text;
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#999999"));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        ((TextView) view).setText(text);
    }
}
