/*
 * Pull-to-refresh RecyclerView that builds a RestoreRecycleView as the content and answers the
 * readiness checks from the positions of its first and last item views. It scales header pulls
 * down further than the base class does. A scroll listener starts a footer load whenever the list
 * scrolls with its last item in view. When the attribute read as insetAdjusted is set, the top
 * padding and usable height are shifted by topInset plus, on API 21 and later, the status bar
 * height.
 */
package com.mivaro.mobile.microshop.home.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.RestoreRecycleView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomItemAnimator;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

public class SuningRefreshLoadRecyclerView extends PullBaseView {

    public interface OnHeadLayoutPullDistanceListener {

        void onPullDistance(int pullDistance);
    }

    private RestoreRecycleView recyclerView;
    private HeaderLoadingLayout headerLayout2;
    private FooterLoadingLayout footerLayout2;

    private boolean loadMoreEnabled = false;

    private RefreshListtener refreshListener2;
    private boolean insetAdjusted;
    private int topInset;
    private OnHeadLayoutPullDistanceListener pullDistanceListener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isLoadMoreEnabled()) {
                return;
            }
            // isReadyForPullUp here means the last item is on screen, so scrolling to the end
            // starts a load; startFooterRefresh ignores repeats while one is running.
            if (isReadyForPullUp()) {
                loadMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    private Context context;

    public SuningRefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (recyclerView != null) {
            // createRecyclerView ran inside the super constructor, before the scrollListener field
            // initializer, and so registered null; the real listener is attached here.
            recyclerView.setOnScrollListener(scrollListener);
        }
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0 , 0);
        // Index 3 of the RefreshLoadRecyclerView styleable is read as the insetAdjusted flag and
        // index 1 as topInset in pixels.
        insetAdjusted = t.getBoolean(3, false);
        topInset = t.getDimensionPixelSize(1, 0);
        t.recycle();
        this.context = context;
        setHeaderPullEnabled(true);
        setFooterPullEnabled(true);
        setLoadMoreEnabled(true);
        initialized = true;
    }

    protected RestoreRecycleView createRecyclerView(Context context, AttributeSet attrs) {
        // Called from the PullBaseView constructor, before this class's constructor body, so it
        // relies only on its arguments.
        recyclerView = new RestoreRecycleView(context, attrs);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        return recyclerView;
    }


    private boolean initialized;

    @Override
    protected void pullHeader(float deltaY) {
        if (pullDistanceListener != null) {
            // Reports the scroll before this move is applied; the value is negative while the
            // header is shown.
            pullDistanceListener.onPullDistance(getScrollY());
        }
        // Combined with pullRatio, the drag becomes one third of the finger movement: 30 px
        // becomes 30/1.3*1.3/3 = 10 px.
        super.pullHeader(deltaY * 1.3f / 3);
    }

    @Override
    protected void releaseHeader() {
        // A release that leaves the header parked for refreshing keeps the last reported distance;
        // any other release reports 0.
        if (!isHeaderRefreshing()&&pullDistanceListener != null) {
            pullDistanceListener.onPullDistance(0);
        }
        super.releaseHeader();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            // A failing restore of saved state is logged and dropped rather than propagated.
            SuningLog.e("RefreshLoadRestoreRecyclerView", e.getMessage());
        }
    }

    private void loadMore() {
        startFooterRefresh();
        releaseFooter();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // When a RefreshListtener is present and its canRefresh returns false, the header cannot
        // be pulled.
        if (refreshListener2 != null && !refreshListener2.canRefresh()) {
            return false;
        }

        if (recyclerView == null) {
            return true;
        }

        // An empty list, or one without a layout manager, counts as being at the top.
        if (recyclerView.getChildCount() == 0) {
            return true;
        }

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return true;
        }

        View child = lm.findViewByPosition(0);
        if (child == null) {
            // If item 0 is not laid out, the list is scrolled away from the top.
            return false;
        }

        // The list is at the top when the first item begins at or below the top padding.
        return child.getTop() - recyclerView.getPaddingTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getChildCount() == 0) {
            return false;
        }
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return false;
        }
        final View child = lm.findViewByPosition(lm.getItemCount() - 1);
        if (child == null) {
            return false;
        }
        // The list is at the bottom when the last adapter item's bottom, less the bottom padding,
        // is not below this view's height.
        return child.getBottom() - recyclerView.getPaddingBottom() - getHeight() <= 0;
    }

    @Override
    protected int getHeaderHeight() {
        if (headerLayout2 != null) {
            // Uses the header root's actual height, which is 0 before layout, rather than the
            // cached loading height; this drives the refresh threshold and the parked position.
            return headerLayout2.getHeaderHeight();
        }

        return super.getHeaderHeight();
    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0 , 0);
        // Index 0 of the same styleable chooses the image hint over the text hint.
        boolean imageMode = t.getBoolean(0, false);
        headerLayout2 =  new HeaderLoadingLayout(context, imageMode);
        return headerLayout2;
    }


    @Override
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        footerLayout2 = new FooterLoadingLayout(context);
        return footerLayout2;
    }

    @Override
    protected void updatePadding() {
        super.updatePadding();
        if (!insetAdjusted) {
            return;
        }

        LoadingLayout headerViewWrapper = headerLayout2;
        LoadingLayout footerViewWrapper = footerLayout2;

        int headerH = headerViewWrapper != null ? headerViewWrapper.getLoadingHeight() : 0;
        int footerH = footerViewWrapper != null ? footerViewWrapper.getLoadingHeight() : 0;
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        // The header stays hidden but the content shifts down by the inset; e.g. header 120,
        // topInset 0 and status bar 48 give top padding -72.
        pt = -headerH + topInset;
        if (Build.VERSION.SDK_INT >= 21) {
            pt += StatusBarUtils.getStatusBarHeight(context);
        }
        setPadding(pl, pt, pr, -footerH);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (insetAdjusted) {
            // Content height shrinks by the same amount added to the top padding, so the content
            // still ends at the bottom edge.
            h = h - topInset;
            if (Build.VERSION.SDK_INT >= 21) {
                h = h - StatusBarUtils.getStatusBarHeight(context);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public interface RefreshListtener {

        boolean canRefresh();
    }

}
