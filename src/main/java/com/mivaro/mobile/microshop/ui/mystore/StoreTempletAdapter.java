package com.mivaro.mobile.microshop.ui.mystore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.entity.StoreTemplet;

import java.util.List;

/**
 * The store templets, each with its preview; a tap opens the preview page, from which the templet
 * is applied (request code 1: the list reloads).
 */
class StoreTempletAdapter extends BaseAdapter {

    private final Context context;
    private final StoreTempletsActivity activity;
    private final List<StoreTemplet> templets;
    private final ImageFetcher imageLoader;

    StoreTempletAdapter(Context context, StoreTempletsActivity activity, List<StoreTemplet> templets, ImageFetcher imageLoader) {
        this.context = context;
        this.activity = activity;
        this.templets = templets;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return templets.size();
    }

    @Override
    public StoreTemplet getItem(int position) {
        return templets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(20, 20, 20, 20);
            ImageView image = new ImageView(context);
            image.setId(android.R.id.icon);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            TextView name = new TextView(context);
            name.setId(android.R.id.text1);
            row.addView(name);
            convertView = row;
        }
        final StoreTemplet templet = templets.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(templet.getName());
        ImageView preview = (ImageView) convertView.findViewById(android.R.id.icon);
        if (imageLoader != null) {
            imageLoader.load(templet.getPreviewUrl(), preview);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(UnifyWebViewActivity.newTempletIntent(templet, activity.from), 1);
            }
        });
        return convertView;
    }
}
