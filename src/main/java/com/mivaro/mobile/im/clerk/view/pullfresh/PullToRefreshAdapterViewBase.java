package com.mivaro.mobile.im.clerk.view.pullfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * PullToRefreshBase over a list or grid: ready to pull at its first and its last item, and the
 * adapter and listeners passed on to it.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        if (view.getCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        return view.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        int count = view.getCount();
        if (count == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }
}
