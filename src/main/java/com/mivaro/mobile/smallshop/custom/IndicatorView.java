/*
 * Builds a row of ImageView dots, one per page, and marks the current one. initIndicators creates
 * imageCount images with normalImageRes and the configured left margin, and adds them to the
 * layout it is given. selectIndicator later maps a page position onto that array and swaps the
 * matching image to selectedImageRes. The margin, resource and count setters only change fields,
 * so they affect only images built or selected afterwards.
 */
package com.mivaro.mobile.smallshop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndicatorView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ImageView[] indicatorImages;
    /**
     * Defaults to 8. It must be positive, because selectIndicator divides by it, and it must match
     * the length of the array built by the last initIndicators call.
     */
    private int imageCount = 8;

    private int margin;
    private int normalImageRes;
    private int selectedImageRes;

    public IndicatorView(Context context, int margin, int normalImageRes, int selectedImageRes) {
        super(context);
        this.context = context;
        this.margin = margin;
        this.normalImageRes = normalImageRes;
        this.selectedImageRes = selectedImageRes;

        LinearLayout layout = new LinearLayout(this.context);
        initIndicators(layout);
    }


    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout layout = new LinearLayout(this.context);
        initIndicators(layout);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LinearLayout layout = new LinearLayout(this.context);
        initIndicators(layout);
    }

    public ImageView[] getIndicatorImages() {
        return this.indicatorImages;
    }

    public void setImageCount(int count) {
        this.imageCount = count;
    }

    public void initIndicators(LinearLayout layout) {

        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 21606, new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        layout.removeAllViews();
        // The array is rebuilt on every call, replacing any array returned earlier by
        // getIndicatorImages.
        indicatorImages = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            indicatorImages[i] = new ImageView(context);
            indicatorImages[i].setImageResource(normalImageRes);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layout.addView(indicatorImages[i], layoutParams);
        }
    }

    public void selectIndicator(int position) {

        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 21607, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps positions from an endless pager: position 10 with 8 images selects index 2. A
        // negative position gives a negative remainder (-3 % 8 is -3) and is dropped by the check
        // below.
        int currentImgIndex = position % imageCount;
        if (currentImgIndex < 0 || currentImgIndex >= imageCount)
            return;
        // Every image is reset first so that exactly one shows selectedImageRes after the call.
        for (int i = 0; i < imageCount; i++) {
            indicatorImages[i].setImageResource(normalImageRes);
            indicatorImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
        }
        indicatorImages[currentImgIndex].setImageResource(selectedImageRes);
    }

    public void setNormalImageRes(int normalImageRes) {
        this.normalImageRes = normalImageRes;
    }

    public void setSelectedImageRes(int selectedImageRes) {
        this.selectedImageRes = selectedImageRes;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
