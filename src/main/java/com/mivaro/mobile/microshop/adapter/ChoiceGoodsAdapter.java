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
import com.mivaro.mobile.microshop.entity.ChoiceGoods;

import java.util.List;

/**
 * The chosen-goods topics: each row its small picture and name.
 */
public class ChoiceGoodsAdapter extends BaseAdapter {

    private final Activity activity;
    private List<ChoiceGoods> goodsList;
    private final ImageFetcher imageLoader;

    public ChoiceGoodsAdapter(Activity activity, List<ChoiceGoods> goodsList, ImageFetcher imageLoader) {
        this.activity = activity;
        this.goodsList = goodsList;
        this.imageLoader = imageLoader;
    }

    public void setData(List<ChoiceGoods> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public ChoiceGoods getItem(int position) {
        return goodsList.get(position);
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
        ChoiceGoods goods = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.commodity_img);
        if (imageLoader != null) {
            imageLoader.load(goods.getSmallUrl(), image);
        }
        ((TextView) convertView.findViewById(R.id.commodity_name)).setText(goods.getChoiceName());
        convertView.findViewById(R.id.drag_handle).setVisibility(View.GONE);
        return convertView;
    }
}
