package com.mivaro.mobile.microshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.StoreInfo;

import java.util.List;

/**
 * The store's labels (floors) in the drag list that sorts them: name and goods count, with the
 * drag handle.
 */
public class LabelSortAdapter extends BaseAdapter {

    private final Context context;
    private final List<StoreInfo.Label> labels;

    public LabelSortAdapter(Context context, List<StoreInfo.Label> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public StoreInfo.Label getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_commodity, parent, false);
        }
        StoreInfo.Label label = getItem(position);
        convertView.findViewById(R.id.commodity_img).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.commodity_name)).setText(label.name);
        ((TextView) convertView.findViewById(R.id.commodity_price)).setText(label.addGoodsTotal + "件商品");
        convertView.findViewById(R.id.drag_handle).setVisibility(View.VISIBLE);
        return convertView;
    }
}
