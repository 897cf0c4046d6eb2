package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.im.clerk.imageloader.ImageCache;
import com.mivaro.mobile.im.clerk.imageloader.ZoomImageInfo;
import com.mivaro.mobile.im.clerk.view.PhotoView;
import com.mivaro.mobile.imageloader.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the chat's pictures, each at full size in a zoomable view; a picture not on the device
 * yet is fetched (its original) first.
 */
public class ZoomPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ImageCache loader;
    private List<ZoomImageInfo> imageInfos = new ArrayList<ZoomImageInfo>();

    public ZoomPagerAdapter(Context context, ImageCache loader) {
        this.context = context;
        this.loader = loader;
    }

    public void setImageInfos(List<ZoomImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView page = new PhotoView(context);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayOptions options = new DisplayOptions();
        options.imageView = page;
        options.cacheInMemory = true;
        loader.display(imageInfos.get(position), options);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
