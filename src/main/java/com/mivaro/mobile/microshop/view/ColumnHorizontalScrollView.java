/*
 * A horizontal scroll view that passes scroll changes on to a ColumnScrollListener, after
 * filtering them against an anchor view and a pixel offset given to setup. setup must run before
 * the first scroll, because onScrollChanged and remeasure read the activity without a null check.
 * A missing anchor or a finishing activity stops both methods early.
 */
package com.mivaro.mobile.microshop.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.mivaro.mobile.microshop.ui.visit.ColumnScrollListener;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private ColumnScrollListener listener = null;

    private int offset = 0;
    private View anchorView;
    private Activity activity;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(final Activity activity, int offset, final View anchor, final ImageView leftArrow, final ImageView rightArrow) {
        this.activity = activity;
        this.offset = offset;
        this.anchorView = anchor;
    }

    public void remeasure() {
        if (activity.isFinishing()) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        // Both specs are 0, which means UNSPECIFIED with no size, so the measured width is the
        // content's natural width.
        measure(0, 0);
        int width = getMeasuredWidth();
        if (getLeft() == 0 || getRight() != getMeasuredWidth() - offset) {
        }
    }

    public void setListener(ColumnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // remeasure runs on every scroll change, before the filters below.
        remeasure();
        if (activity.isFinishing()) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        int width = anchorView.getWidth();
        // No callback is sent at the left edge.
        if (l == 0) {
            return;
        }
        // No callback is sent when the anchor's width minus the scroll position equals the offset.
        // For example, an anchor 500 wide with offset 40 is silent at l = 460.
        if (anchorView.getWidth() - l == offset) {
            return;
        }
        // The listener is optional; without one, scroll changes go nowhere.
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
