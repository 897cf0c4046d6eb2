package com.mivaro.mobile.microshop.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper for a carousel of pages that tells a listener which page is shown.
 */
public class CarouselViewFlipper extends ViewFlipper {

    public interface OnPageSelectListener {
        void onPageSelect(int index);
    }

    private OnPageSelectListener pageSelectListener;

    public CarouselViewFlipper(Context context) {
        super(context);
    }

    public CarouselViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * Whether the pages flip by themselves once the flipper is shown.
     */
    public void setAutoScroll(boolean autoScroll) {
        setAutoStart(autoScroll);
    }

    /**
     * Back to the first page.
     */
    public void resetFlipper() {
        setDisplayedChild(0);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        // showNext and showPrevious come through here as well.
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(getDisplayedChild());
        }
    }
}
