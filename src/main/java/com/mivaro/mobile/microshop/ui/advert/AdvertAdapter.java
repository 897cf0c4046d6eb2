package com.mivaro.mobile.microshop.ui.advert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.microshop.entity.AdDetailInfo.AdBean;

import java.util.List;

/**
 * The ads a clerk can put in the store: each with its picture and an add / remove button (isAdd
 * "1" = in the store); a tap on the picture opens the ad.
 */
class AdvertAdapter extends BaseAdapter {

    private final Context context;
    private final AdvertAddActivity activity;
    private List<AdBean> ads;
    private final AvatarLoader imageLoader;

    AdvertAdapter(Context context, AdvertAddActivity activity, List<AdBean> ads, View overlayView) {
        this.context = context;
        this.activity = activity;
        this.ads = ads;
        this.imageLoader = new AvatarLoader(context);
    }

    void setData(List<AdBean> ads) {
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public AdBean getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(20, 20, 20, 20);
            ImageView image = new ImageView(context);
            image.setId(android.R.id.icon);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            row.addView(button);
        }
        final AdBean ad = ads.get(position);
        ImageView image = (ImageView) row.findViewById(android.R.id.icon);
        imageLoader.load(ad.getBigImgUrl(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadAdDetail(ad, position);
            }
        });
        Button button = (Button) row.findViewById(android.R.id.button1);
        final boolean added = "1".equals(ad.isAdd());
        button.setText(added ? "移除" : "添加");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (added) {
                    activity.removeAd(ad, position);
                } else {
                    activity.addAd(ad, position);
                }
            }
        });
        return row;
    }
}
