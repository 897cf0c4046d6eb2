package com.mivaro.mobile.im.clerk.ui.me;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;
import com.mivaro.mobile.im.clerk.view.PhotoView;
import com.mivaro.mobile.imageloader.BaseImageLoader;

import java.util.List;

/**
 * The album screen's preview: the photos one a page, zoomable.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final Activity activity;
    private final List<SingleImageInfo> images;
    private final BaseImageLoader imageLoader;

    public PhotoPagerAdapter(Context context, Activity activity, List<SingleImageInfo> images,
            BaseImageLoader imageLoader) {
        this.context = context;
        this.activity = activity;
        this.images = images;
        this.imageLoader = imageLoader;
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
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView page = new PhotoView(context);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLoader.load(images.get(position).ablum, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
