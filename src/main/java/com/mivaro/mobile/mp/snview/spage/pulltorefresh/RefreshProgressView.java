/*
 * An ImageView that shows an animated loading indicator for pull-to-refresh. On construction it
 * sizes itself to its content and starts the dark variant. Calling setHeadLoadingImage later swaps
 * in and starts the chosen style.
 */
package com.mivaro.mobile.mp.snview.spage.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.mp.R;

/**
 * 下拉刷新的进度view
 */

public class RefreshProgressView extends ImageView {


    public RefreshProgressView(Context context) {
        super(context);
        init(context);
    }

    public RefreshProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        // Every new instance starts out showing the running dark animation.
        setHeadLoadingImage("dark");
    }

    public Drawable setHeadLoadingImage(String style) {
        Drawable animationDrawable;
        // Any style other than "light", null included, selects the dark drawable.
        if ("light".equals(style)) {
            animationDrawable = getResources().getDrawable(R.drawable.smp_page_head_loading_light);
        } else {
            animationDrawable = getResources().getDrawable(R.drawable.smp_page_head_loading_dark);
        }
        // Bounds are set to the drawable's intrinsic size.
        animationDrawable.setBounds(0, 0, animationDrawable.getIntrinsicWidth(), animationDrawable.getIntrinsicHeight());
        setImageDrawable(animationDrawable);
        ((Animatable) animationDrawable).start();
        return animationDrawable;
    }
}
