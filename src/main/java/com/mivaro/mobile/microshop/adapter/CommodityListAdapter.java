package com.mivaro.mobile.microshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.StoreInfo;

import java.util.List;

/**
 * The goods of a store label as plain rows: mode 0 lists them to pick one (send a product),
 * mode 1 shows each row's drag handle for sorting them.
 */
public class CommodityListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<StoreInfo.Commodity> commodities;
    private final StoreInfo.Label label;
    private final ImageFetcher imageLoader;
    private final int mode;

    public CommodityListAdapter(Activity activity, List<StoreInfo.Commodity> commodities, StoreInfo.Label label,
                                ImageFetcher imageLoader, int mode) {
        this.activity = activity;
        this.commodities = commodities;
        this.label = label;
        this.imageLoader = imageLoader;
        this.mode = mode;
    }

    public List<StoreInfo.Commodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<StoreInfo.Commodity> commodities) {
        this.commodities = commodities;
    }

    @Override
    public int getCount() {
        return commodities == null ? 0 : commodities.size();
    }

    @Override
    public StoreInfo.Commodity getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_store_commodity, parent, false);
        }
        StoreInfo.Commodity commodity = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.commodity_img);
        if (imageLoader != null) {
            imageLoader.load(commodity.imgUrl, image);
        }
        ((TextView) convertView.findViewById(R.id.commodity_name)).setText(commodity.name);
        ((TextView) convertView.findViewById(R.id.commodity_price)).setText("¥" + commodity.salePrice);
        convertView.findViewById(R.id.drag_handle).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
