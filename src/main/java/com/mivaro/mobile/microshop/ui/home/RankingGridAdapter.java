package com.mivaro.mobile.microshop.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.entity.RankingStoreInfo;

import java.util.List;

/**
 * The ranked stores as grid cells (head picture over the name) under the ranking list.
 */
class RankingGridAdapter extends RankingStoreAdapter {

    RankingGridAdapter(Context context, Activity activity, List<RankingStoreInfo> stores, ImageFetcher imageLoader) {
        super(context, activity, stores, imageLoader);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : newCell(LinearLayout.VERTICAL);
        RankingStoreInfo store = stores.get(position);
        bind(cell, store, store.getStoreName());
        return cell;
    }
}
