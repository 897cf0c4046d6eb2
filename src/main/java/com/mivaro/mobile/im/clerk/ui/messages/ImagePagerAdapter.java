package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.im.clerk.entity.message.BlogImageBean;
import com.mivaro.mobile.im.clerk.imageloader.ImageCache;
import com.mivaro.mobile.im.clerk.view.PhotoView;
import com.mivaro.mobile.imageloader.DisplayOptions;

import java.util.List;

/**
 * Pages of picture files (the pictures picked to send), each in a zoomable view. The list may
 * shrink (a picture deleted): the pages are then built anew.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BlogImageBean> images;
    private final ImageCache loader;

    public ImagePagerAdapter(Context context, List<BlogImageBean> images, ImageCache loader) {
        this.context = context;
        this.images = images;
        this.loader = loader;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView page = new PhotoView(context);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayOptions options = new DisplayOptions();
        options.imageView = page;
        options.cacheInMemory = true;
        loader.display(images.get(position).getImgUrl(), options);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
