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
import com.mivaro.mobile.microshop.entity.StoreBean;

import java.util.List;

/**
 * The star stores: each row the store's head picture, name and tips.
 */
public class StoreListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ImageFetcher imageLoader;
    private List<StoreBean> stores;

    public StoreListAdapter(Activity activity, ImageFetcher imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    public void setStores(List<StoreBean> stores) {
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public StoreBean getItem(int position) {
        return stores.get(position);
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
        StoreBean store = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.commodity_img);
        if (imageLoader != null) {
            imageLoader.load(store.getHeadImg(), image);
        }
        ((TextView) convertView.findViewById(R.id.commodity_name)).setText(store.getStoreName());
        ((TextView) convertView.findViewById(R.id.commodity_price)).setText(store.getTips());
        convertView.findViewById(R.id.drag_handle).setVisibility(View.GONE);
        return convertView;
    }
}
