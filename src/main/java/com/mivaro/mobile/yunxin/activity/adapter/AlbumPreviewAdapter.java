package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.io.File;
import java.util.List;

/**
 * 相册大图预览：每页一个视图，页内 R.id.image 的 tag 为本地图片路径
 */
public class AlbumPreviewAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<View> mViews;

    public AlbumPreviewAdapter(Context context, List<View> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() == null) {
            container.addView(view);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (imageView != null && imageView.getTag() instanceof String) {
            loadImage(imageView, (String) imageView.getTag());
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 编辑后换成新的图片
     */
    public void refreshImageForPosition(int position, String path) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        ImageView imageView = (ImageView) mViews.get(position).findViewById(R.id.image);
        if (imageView != null) {
            imageView.setTag(path);
            loadImage(imageView, path);
        }
    }

    private void loadImage(ImageView imageView, String path) {
        String url = path.startsWith("http") ? path : "file://" + new File(path).getAbsolutePath();
        YXImageUtils.loadImageWithDefault(mContext, imageView, url, R.drawable.default_background_small);
    }
}
