package com.mivaro.mobile.microshop.custom.smarttablayout2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row over a ViewPager of the commodity, search and marketing pages; the same tabs as
 * custom.smarttablayout.SmartTabLayout with its own click callback, and tabs that can be locked.
 */
public class SmartTabLayout extends com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout {

    /**
     * Callback when a tab is clicked.
     */
    public interface OnTabClickListener extends com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout.OnTabClickListener {

        void onTabClicked(int position);

        @Override
        default void onTabClick(int position) {
            onTabClicked(position);
        }
    }

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        super.setOnTabClickListener(listener);
    }

    /**
     * While locked, a click on a tab changes nothing.
     */
    public void setLocked(boolean locked) {
        setTabClickDisabled(locked);
    }
}
