/*
 * Draws a row of page indicator images for a banner and marks one of them as selected. setCount
 * rebuilds the row and selects the first item, createIndicatorParams spaces the items, and
 * setCurrent moves the selection. selectedIndex records the selected child between these calls, so
 * setCount must run before setCurrent can change anything.
 */
package com.mivaro.mobile.paysdk.pay.common.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.pay.R;

public class BannerIndicator extends LinearLayout {


    /**
     * Index of the selected child, or -1 while the row is empty.
     */
    private int selectedIndex = -1;
    private int indicatorDrawable = 0;
    /**
     * Gap in pixels before every item except the first; the XML attribute overrides this default
     * of 15.
     */
    private int indicatorMargin = 15;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
            indicatorMargin = a.getDimensionPixelOffset(R.styleable.BannerIndicator_indicatorMargin, indicatorMargin);
            indicatorDrawable = a.getResourceId(R.styleable.BannerIndicator_indicatorDrawable, indicatorDrawable);
            a.recycle();
        }
    }


    public void setCount(int count) {

        removeAllViews();
        // Resetting first means a zero or negative count leaves no children and no selection.
        selectedIndex = -1;
        if (count <= 0) { //如果没有图片
            return;
        }

        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setImageResource(indicatorDrawable);
            if (i == 0) {  //默认选中第一张图片
                indicator.setSelected(true);
                selectedIndex = i;
            }
            addView(indicator, createIndicatorParams(i));   //创建indicator的布局参数

        }


    }

    /**
     * 创建indicator的布局参数
     */
    protected LinearLayout.LayoutParams createIndicatorParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT); //宽度和高度
        // Only items after the first get a margin, so three items give two 15 px gaps and no
        // leading space.
        if (index > 0) {
            if (getOrientation() == HORIZONTAL) {
                params.leftMargin = indicatorMargin;  //设置左边距
            } else {
                params.topMargin = indicatorMargin; //上边距
            }

        }
        return params;
    }


    public void setCurrent(int current) {

        // A repeat of the current index, or any index outside the existing children, is ignored,
        // so only a real change deselects the old item.
        if (current == selectedIndex || !(current >= 0 && current < getChildCount())) {
            return;
        }
        getChildAt(selectedIndex).setSelected(false);
        getChildAt(current).setSelected(true);
        selectedIndex = current;


    }

}
