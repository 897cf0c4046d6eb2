package com.mivaro.mobile.microshop.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.microshop.R;

/**
 * The guide pictures; a tap on the last one leaves the guide: back to the settings page that opened
 * it ("from" = SettingsActivity), otherwise on to the clerk login.
 */
class GuidePagerAdapter extends PagerAdapter {

    private final int[] guideImages = {R.mipmap.icon_guide_bg_1, R.mipmap.icon_guide_bg_2, R.mipmap.icon_guide_bg_3};

    private final Context context;
    private final GuideActivity activity;

    GuidePagerAdapter(Context context, GuideActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(guideImages[position]);
        if (position == guideImages.length - 1) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean fromSettings = activity.bundle != null
                            && "SettingsActivity".equals(activity.bundle.getString("from"));
                    if (!fromSettings) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                    activity.finish();
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
