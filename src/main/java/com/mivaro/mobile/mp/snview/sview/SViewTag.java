package com.mivaro.mobile.mp.snview.sview;

import android.view.View;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;

/**
 * Tag of a view with hover and long-press behaviour: its props, long-click listener and the
 * runnable that fires the long press.
 */
public class SViewTag extends SBaseViewTag {
    private SViewProps sViewProps;
    private View.OnLongClickListener listener;
    private Runnable sViewLongClickRunnable;

    public SViewProps getsViewProps() {
        return sViewProps;
    }

    public void setsViewProps(SViewProps sViewProps) {
        this.sViewProps = sViewProps;
    }

    public View.OnLongClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnLongClickListener listener) {
        this.listener = listener;
    }

    /** The long-press runnable, when the one set is SEventClickHelper's. */
    public SEventClickHelper.SViewLongClickRunnable getSViewLongClickRunnable() {
        return sViewLongClickRunnable instanceof SEventClickHelper.SViewLongClickRunnable
                ? (SEventClickHelper.SViewLongClickRunnable) sViewLongClickRunnable : null;
    }

    public void setSViewLongClickRunnable(Runnable sViewLongClickRunnable) {
        this.sViewLongClickRunnable = sViewLongClickRunnable;
    }
}
