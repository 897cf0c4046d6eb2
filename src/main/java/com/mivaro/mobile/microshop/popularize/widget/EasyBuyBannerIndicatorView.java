/*
 * Horizontal row of small dash indicators for a banner. setIndicatorCount builds the dashes with
 * the first one highlighted, and setSelectedIndicator later repaints them, highlighting either the
 * first or the second child.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class EasyBuyBannerIndicatorView extends LinearLayout {

    private Context context;

    public EasyBuyBannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setIndicatorCount(int count) {
        // A count below 2 adds nothing. Each call adds children without removing ones added
        // earlier.
        if (count < 2) {
            return;
        }
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(context);
            // Each dash is 6 by 3 dp with a 3 dp gap on its left, converted to pixels for this
            // context.
            LinearLayout.LayoutParams params = new LayoutParams(DensityUtils.dip2px(context,6f), DensityUtils.dip2px(context,3f));

            params.leftMargin = DensityUtils.dip2px(context,3f);
            textView.setLayoutParams(params);
            addView(textView);
            if (i == 0) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.long_banner_red_bg));
            } else {
                textView.setBackground(context.getResources().getDrawable(R.drawable.long_banner_bg));
            }
        }
    }

    public void setSelectedIndicator(int selectedIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.banner_bg));
        }

        // Any index other than 0 highlights child 1, so only two positions are told apart. At
        // least two children must exist first, since getChildAt returns null otherwise.
        if (selectedIndex == 0) {
            getChildAt(0).setBackground(context.getResources().getDrawable(R.drawable.banner_red_bg));
        } else {
            getChildAt(1).setBackground(context.getResources().getDrawable(R.drawable.banner_red_bg));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
