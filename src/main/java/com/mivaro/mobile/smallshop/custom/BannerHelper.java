package com.mivaro.mobile.smallshop.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.components.view.NoPreloadViewPager;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.smallshop.widget.banner.BannerImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures: a gallery sized width:height to the screen width, with an indicator of
 * the picture shown (along the bottom, centred or at the right).
 */
public class BannerHelper<T extends BannerImageBean> {
    private final ImageLoader imageLoader;
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final ImagesAdapter adapter = new ImagesAdapter();
    private CustomGalleryFlow gallery;
    private IndicatorView indicator;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public BannerHelper(ImageLoader imageLoader, Context context) {
        this.imageLoader = imageLoader;
        this.context = context;
    }

    /**
     * @param pager      the pager holding the banner (it then leaves horizontal swipes to the
     *                   banner), or null
     * @param width      picture width (any unit, with height gives the ratio)
     * @param height     picture height
     * @param margin     space between the indicator's marks
     * @param horizontal true: the indicator centred at the bottom; false: at the bottom right
     * @param normalRes  mark of a picture not shown
     * @param selectedRes mark of the picture shown
     */
    public View createBanner(NoPreloadViewPager pager, float width, float height, int rightOffset, int downOffset,
                             int margin, boolean horizontal, int normalRes, int selectedRes) {
        LinearLayout root = new LinearLayout(context);
        RelativeLayout frame = new RelativeLayout(context);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float ratio = width > 0 && height > 0 ? height / width : 300f / 720f;
        root.addView(frame, new LinearLayout.LayoutParams(screenWidth, Math.round(screenWidth * ratio)));

        gallery = new CustomGalleryFlow(context);
        gallery.setViewPager(pager);
        gallery.setSoundEffectsEnabled(false);
        gallery.setSpacing(0);
        gallery.setAdapter(adapter);
        frame.addView(gallery, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new IndicatorView(context, margin, normalRes, selectedRes);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (horizontal) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, downOffset);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, rightOffset, downOffset);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        frame.addView(indicator, params);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!items.isEmpty()) {
                    indicator.selectIndicator(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return root;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        adapter.notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (indicator != null) {
            indicator.setImageCount(items.size());
            indicator.initIndicators(indicator);
            if (!items.isEmpty()) {
                indicator.selectIndicator(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets go of the pictures (when the page closes).
     */
    public void recycle() {
        items.clear();
        adapter.notifyDataSetChanged();
        if (gallery != null) {
            for (int i = 0; i < gallery.getChildCount(); i++) {
                View child = gallery.getChildAt(i);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageDrawable(null);
                }
            }
        }
    }

    private final class ImagesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(scaleType);
            imageLoader.loadImage(items.get(position).getImageUrl(), image);
            return image;
        }
    }
}
