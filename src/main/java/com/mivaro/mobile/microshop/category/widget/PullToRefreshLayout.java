/*
 * Pull-to-refresh container whose content is a RecyclerView, created in createContentView and kept
 * in recyclerView so the readiness checks can query its scroll state. Refresh is offered only when
 * the list cannot scroll up, and loading only when it cannot scroll down. The header and footer
 * are both SearchRefreshHeader views. The auto-load flag is kept locally in autoLoadEnabled and
 * turned on in the constructor.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;

/**
 * 上下拉刷新控件
 *
 */
public class PullToRefreshLayout extends PullBaseView {
    private RecyclerView recyclerView;

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    private SearchRefreshHeader headerLayout;
    private SearchRefreshHeader footerLayout;
    private boolean autoLoadEnabled;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The override below only stores the flag, so after construction isPullAutoLoadEnabled
        // returns true.
        setPullAutoLoadEnabled(true);
    }

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        // The XML attributes are passed straight to the RecyclerView.
        recyclerView = new RecyclerView(context, attrs);
        return recyclerView;
    }

    /**
     * Refresh is allowed only while ViewCompat.canScrollVertically(recyclerView, -1) is false. Below API 14, a
     * positive scrollY also blocks it.
     */
    @Override
    protected boolean isReadyForRefresh() {
        return !isAtTop();
    }

    /**
     * Loading is offered only once the list cannot scroll any further down.
     */
    @Override
    protected boolean isReadyForLoad() {
        return !isAtBottom();
    }

    /**
     * Returns true when the list can still scroll up, so true means the list is not at its top;
     * below API 14 a positive scrollY also counts.
     */
    private boolean isAtTop() {
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(recyclerView, -1) || recyclerView.getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(recyclerView, -1);
        }
    }

    /**
     * Returns true while the list can still scroll down; below API 14 a negative scrollY also
     * counts.
     */
    private boolean isAtBottom() {
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(recyclerView, 1) || recyclerView.getScrollY() < 0;
        } else {
            return ViewCompat.canScrollVertically(recyclerView, 1);
        }
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        headerLayout = new SearchRefreshHeader(context);
        return headerLayout;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        footerLayout = new SearchRefreshHeader(context);
        return footerLayout;
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    @Override
    public void setPullAutoLoadEnabled(boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
    }

}
