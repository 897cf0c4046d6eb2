package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.entity.Prototype;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;

import java.util.List;

/**
 * The clerk's prototypes, one row each: name and code.
 */
public class PrototypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<Prototype> prototypes;

    public PrototypeAdapter(Context context, List<Prototype> prototypes) {
        this.context = context;
        this.prototypes = prototypes;
    }

    @Override
    public int getCount() {
        return prototypes.size();
    }

    @Override
    public Prototype getItem(int position) {
        return prototypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtil2.dip2px(context, 12);
        row.setPadding(padding, padding, padding, padding);
        Prototype prototype = prototypes.get(position);
        row.setText(prototype.getName() + "  " + prototype.getCode());
        return row;
    }
}
