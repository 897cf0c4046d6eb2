/*
 * Sizes a ViewPager to the natural height of its current page unless full-screen mode is on.
 * onMeasure measures the current page with unbounded height, keeps the result in height,
 * optionally caps it for the first page, and forces that exact height. resetHeight copies the kept
 * height, or MATCH_PARENT in full-screen mode, into the layout params.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {
    private int height = 0;//当前页面测得的高度
    /**
     * Upper bound for the first page's height; 0 or less means no cap.
     */
    private int wrapMaxHeight;
    private boolean fullScreen = false;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getAdapter() == null || getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if(fullScreen){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // wrap_content
        int currentItem = getCurrentItem();

        // Asks the adapter for the object at the current position. Only an android.app.Fragment
        // (through its view) or a View yields a page to measure; any other result keeps the height
        // from the previous measure.
        Object instantiateItem = getAdapter().instantiateItem(this, currentItem);
        View view;
       if (instantiateItem instanceof Fragment) {
            view = ((Fragment) instantiateItem).getView();
        } else if (instantiateItem instanceof View) {
            view = ((View) instantiateItem);
        } else {
            view = null;
        }

        if (view != null) {
            // 测量当前页面的高度
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }

            // For example, wrapMaxHeight 600 and a 900 px first page give 600; pages after the
            // first are never capped.
            if (wrapMaxHeight > 0 && height > wrapMaxHeight && currentItem == 0) {
            height = wrapMaxHeight;
        }
        //  保存最终高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetHeight(boolean fullScreen) {
        this.fullScreen=fullScreen;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Uses the height from the last onMeasure, so it reflects whichever page was current then.
        int heightParms=fullScreen?ViewGroup.LayoutParams.MATCH_PARENT :height;
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightParms);
        } else {
            layoutParams.height = heightParms;
        }

        setLayoutParams(layoutParams);
    }

    public void resetHeight() {
        resetHeight(fullScreen);
    }

    public void setWrapMaxHeight(int wrapMaxHeight) {
        this.wrapMaxHeight = wrapMaxHeight;
    }

}
