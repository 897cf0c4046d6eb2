/*
 * Sizes a ViewPager to a fixed aspect ratio read from the CarRatioLayout styleable attributes. The
 * constructor reads both ratios once through loadAttributes. onMeasure then works out one
 * dimension from the size it is offered for the other, forces both to EXACTLY and hands them to
 * the normal ViewPager measure. At most one ratio may be positive, and with neither set the
 * measure specs pass through unchanged.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.smallshop.R;

/**
 * RatioViewPager of SmallShop
 *
 */
public class RatioViewPager extends ViewPager {

    private float baseRatio = -1;
    /**
     * -1 means "not set". Only values above zero take effect in onMeasure, and this value is also
     * the default when the XML leaves the attribute out.
     */
    private float widthToHeightRatio = -1;
    private float heightToWidthRatio = -1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public RatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * 获取设置的attr
     *
     * @param attrs
     */
    private void loadAttributes(AttributeSet attrs) {
        // When PatchProxy reports the call as supported, the patched code has handled it and the
        // body below is skipped.
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 22183, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.CarRatioLayout);
        heightToWidthRatio = typedArray.getFloat(
                R.styleable.CarRatioLayout_h_to_w_ratio, heightToWidthRatio);
        widthToHeightRatio = typedArray.getFloat(
                R.styleable.CarRatioLayout_w_to_h_ratio, widthToHeightRatio);

        // A TypedArray has to be recycled after use. Both values have already been copied into
        // fields, so nothing reads it afterwards.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 22184, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting both ratios is a layout error, and it throws on every measure pass rather than
        // picking one of them.
        if (heightToWidthRatio > 0 && widthToHeightRatio > 0) {
            throw new RuntimeException("高度和宽度不能同时设置百分比！！");
        }

        // Width follows height and the width spec from the parent is ignored. For example, height
        // 300 with ratio 1.5 gives width 450, and the int cast truncates any fraction.
        if (widthToHeightRatio > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int measureWidthSpec = MeasureSpec.makeMeasureSpec((int) (height * widthToHeightRatio),
                    MeasureSpec.EXACTLY);
            int measureHeightSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
            super.onMeasure(measureWidthSpec, measureHeightSpec);
        } else {
            // Height follows width. For example, width 720 with ratio 0.5 gives an exact height of
            // 360.
            if (heightToWidthRatio > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int measureWidthSpec = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
                int measureHeightSpec = MeasureSpec.makeMeasureSpec(
                        (int) (width * heightToWidthRatio), MeasureSpec.EXACTLY);
                super.onMeasure(measureWidthSpec, measureHeightSpec);
            } else {
                // With no positive ratio, the pager measures exactly as a plain ViewPager would.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
