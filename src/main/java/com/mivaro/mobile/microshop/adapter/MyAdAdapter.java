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
import com.mivaro.mobile.microshop.entity.AdDetailInfo;

import java.util.List;

/**
 * The store's ads: each row its big picture and, for an ad that is no longer valid ("0"), the
 * invalid mark.
 */
public class MyAdAdapter extends BaseAdapter {

    private final Activity activity;
    private List<AdDetailInfo.AdBean> ads;
    private final ImageFetcher imageLoader;

    public MyAdAdapter(Activity activity, List<AdDetailInfo.AdBean> ads, ImageFetcher imageLoader) {
        this.activity = activity;
        this.ads = ads;
        this.imageLoader = imageLoader;
    }

    public void setData(List<AdDetailInfo.AdBean> ads) {
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public AdDetailInfo.AdBean getItem(int position) {
        return ads.get(position);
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
        AdDetailInfo.AdBean ad = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.commodity_img);
        if (imageLoader != null) {
            imageLoader.load(ad.getBigImgUrl(), image);
        }
        ((TextView) convertView.findViewById(R.id.commodity_name)).setText(ad.getUrl());
        ((TextView) convertView.findViewById(R.id.commodity_price)).setText("0".equals(ad.isValid()) ? "已失效" : "");
        convertView.findViewById(R.id.drag_handle).setVisibility(View.GONE);
        return convertView;
    }
}
