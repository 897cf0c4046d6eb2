package com.mivaro.mobile.microshop.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.entity.RankingStoreInfo;

import java.util.List;

/**
 * The ranked stores, each row with its place, head picture, name and sales; a tap opens the store's
 * page, from which the clerk can copy it.
 */
class RankingStoreAdapter extends BaseAdapter {

    final Context context;
    final Activity activity;
    final List<RankingStoreInfo> stores;
    final ImageFetcher imageLoader;

    RankingStoreAdapter(Context context, Activity activity, List<RankingStoreInfo> stores, ImageFetcher imageLoader) {
        this.context = context;
        this.activity = activity;
        this.stores = stores;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public RankingStoreInfo getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A cell: head picture beside (row) or over (grid) its text. */
    View newCell(int orientation) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(orientation);
        cell.setPadding(20, 20, 20, 20);
        ImageView head = new ImageView(context);
        head.setId(android.R.id.icon);
        cell.addView(head, new LinearLayout.LayoutParams(120, 120));
        TextView text = new TextView(context);
        text.setId(android.R.id.text1);
        text.setPadding(20, 0, 20, 0);
        cell.addView(text);
        return cell;
    }

    void bind(View cell, final RankingStoreInfo store, String text) {
        ((TextView) cell.findViewById(android.R.id.text1)).setText(text);
        if (imageLoader != null) {
            imageLoader.load(store.getHeadUrl(), (ImageView) cell.findViewById(android.R.id.icon));
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(UnifyWebViewActivity.newStoreIntent(store.getStoreUrl(),
                        StoreRankingActivity.class.getSimpleName(), store.getStoreId()));
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : newCell(LinearLayout.HORIZONTAL);
        RankingStoreInfo store = stores.get(position);
        bind(cell, store, store.getRanking() + "  " + store.getStoreName() + "\n￥" + store.getMySale());
        return cell;
    }
}
