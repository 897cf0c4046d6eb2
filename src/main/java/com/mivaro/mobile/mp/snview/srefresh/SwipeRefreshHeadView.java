/*
 * Header view that inflates smp_layout_refresh_head into itself and resizes its content to full
 * width and a fixed height of 150; both constructors run the same init.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.mp.R;

public class SwipeRefreshHeadView extends FrameLayout {

    private RelativeLayout mHeadContent;

    public SwipeRefreshHeadView(Context context) {
        super(context);

        init(context);
    }

    public SwipeRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.smp_layout_refresh_head, this);
        mHeadContent = (RelativeLayout) findViewById(R.id.layout_smp_head_content);
        setHeadLayoutParams();
    }

    /**
     * The cast requires layout_smp_head_content to have a LinearLayout as its parent in the
     * inflated layout. The height is in raw pixels, not scaled by screen density.
     */
    public void setHeadLayoutParams() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeadContent.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = 150;
        mHeadContent.setLayoutParams(lp);
    }
}
