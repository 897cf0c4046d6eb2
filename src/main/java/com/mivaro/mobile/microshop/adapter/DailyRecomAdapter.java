package com.mivaro.mobile.microshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.view.SharePopupWindow;

import java.util.List;

/**
 * The daily recommendation banner: one page a brand commodity, with its picture, name and price;
 * a commodity sold out (all of it sold, or none offered) is covered.
 */
public class DailyRecomAdapter extends PagerAdapter {

    private final List<BannerItem> items;
    private final ImageFetcher imageLoader;
    private final Context context;

    public DailyRecomAdapter(List<BannerItem> items, ImageFetcher imageLoader, Context context) {
        this.items = items;
        this.imageLoader = imageLoader;
        this.context = context;
    }

    /**
     * The banner opens no share popup of its own: always null.
     */
    public SharePopupWindow getShareHelper() {
        return null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItem item = items.get(position);
        View view = item.view;
        ImageView image = (ImageView) view.findViewById(R.id.commodity_img);
        if (image != null && imageLoader != null) {
            imageLoader.load(item.commodity.imgUrl, image);
        }
        TextView name = (TextView) view.findViewById(R.id.commodity_name);
        if (name != null) {
            name.setText(item.commodity.commodityName);
        }
        TextView price = (TextView) view.findViewById(R.id.commodity_price);
        if (price != null && !TextUtils.isEmpty(item.commodity.salePrice)) {
            price.setText("¥" + item.commodity.salePrice);
        }
        View cover = view.findViewById(R.id.commodity_pic_cover);
        if (cover != null) {
            boolean soldOut = item.commodity.commNum == 0 || item.commodity.commNum == item.commodity.saleNum;
            cover.setVisibility(soldOut ? View.VISIBLE : View.GONE);
        }
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
