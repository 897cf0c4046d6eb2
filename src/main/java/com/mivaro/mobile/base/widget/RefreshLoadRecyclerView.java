/*
 * Pull-to-refresh container whose content is a RestoreRecycleView, with header and footer loading
 * layouts. PullBaseView drives the drag gestures and asks this class two things: whether the list
 * is at its top (ready to refresh) or at its bottom (ready to load). It also asks for the refresh
 * trigger distance. Scroll callbacks from the list start loading automatically once the last item
 * is in view. When the is_show_head attribute is set, negative padding and a reduced reported
 * height offset the header by a top margin plus the status bar height.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.R;
import com.mivaro.mobile.base.util.StatusBarUtil2;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomItemAnimator;

public class RefreshLoadRecyclerView extends PullBaseView {
    /**
     * Starts false; the constructor switches it on through setPullAutoLoadEnabled.
     */
    private boolean autoLoadEnabled = false;
    /**
     * Receives the scroll offset while the header is dragged, and 0 when the header is reset
     * outside a refresh.
     */
    private OnHeadLayoutPullDistanceListener pullDistanceListener;
    private boolean showHead;
    private int headMarginTop;
    private boolean initialized;
    private RestoreRecycleView recyclerView;
    private HeaderLoadingLayout headerLayout;
    private FooterLoadingLayout footerLayout;
    private Context context;

    public interface OnHeadLayoutPullDistanceListener {
        public void onPullDistanceChanged(int distance);
    }

    @Override
    protected View createContentView(Context mContext, AttributeSet attrs) {
        return createRecyclerView(mContext, attrs);
    }

    /**
     * The styled attributes are read and recycled before the pull modes are switched on, so
     * showHead and headMarginTop are set when they are needed.
     */
    public RefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        showHead = a.getBoolean(R.styleable.RefreshLoadRecyclerView_is_show_head, false);
        headMarginTop = a.getDimensionPixelSize(R.styleable.RefreshLoadRecyclerView_head_margin_top, 0);
        a.recycle();
        this.context = context;
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
        initialized = true;
    }

    /**
     * Keeps a reference to the created list, because the readiness checks return early while it is
     * null.
     */
    protected RestoreRecycleView createRecyclerView(Context context, AttributeSet attrs) {
        RestoreRecycleView view = new RestoreRecycleView(context, attrs);
        view.setOnScrollListener(scrollListener);
        // 添加动画处理
        view.setItemAnimator(new CustomItemAnimator());
        recyclerView = view;
        return view;
    }

    @Override
    protected void pullHeaderLayout(float delta) {
        float daze = 1.3f;//阻尼系数
        float multiple = 3;//滑动距离除数
        // The drag is damped by 1.3/3, about 0.43: a 30px finger move pulls the header about 13px.
        float tempY = daze * delta / multiple;
        if (pullDistanceListener != null) {
            // Reports getScrollY() as it stands before super applies this step.
            pullDistanceListener.onPullDistanceChanged(getScrollY());
        }
        super.pullHeaderLayout(tempY);
    }

    @Override
    protected void resetHeaderLayout() {
        // While a refresh is running the header stays out, so no zero distance is reported.
        if (!isPullRefreshing() && pullDistanceListener != null) {
            pullDistanceListener.onPullDistanceChanged(0);
        }
        super.resetHeaderLayout();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Exceptions thrown while restoring state are logged and dropped instead of propagating.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("RefreshLoadRestoreRecyclerView", e.getMessage());
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Each scroll callback first checks the auto-load flag, then checks whether the last
            // item is in view.
            if (!isPullAutoLoadEnabled()) {
                return;
            }
            if (isReadyForLoad()) {
                loadMore();
            }
        }
    };

    /**
     * Load more task.
     */
    private void loadMore() {
        // Loading is started before the footer is reset.
        startLoading();
        resetFooterLayout();
    }

    /**
     * If pull auto load enabled.
     *
     * @return whether pull auto load is enabled.
     */
    @Override
    public boolean isPullAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    /**
     * Set pull auto load enabled.
     *
     * @param pullAutoLoadEnabled the flag.
     */
    @Override
    public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
        autoLoadEnabled = pullAutoLoadEnabled;
    }

    /**
     * If is at top.
     *
     * @return is top.
     */
    @Override
    protected boolean isReadyForRefresh() {
        // With no list, no children or no layout manager, the top counts as reached.
        if (null == recyclerView) {
            return true;
        }
        if (recyclerView.getChildCount() == 0) {
            // Board is empty
            return true;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (null == layoutManager) {
            return true;
        }

        // The first item must be laid out and at top-most position.
        View firstChild = layoutManager.findViewByPosition(0);
        if (firstChild != null) {
            // Ready only when adapter item 0 is attached and its top is not above the top padding.
            // With paddingTop 10, a top of 10 gives 0 (ready); a top of 5 gives -5 (not ready).
            return firstChild.getTop() - recyclerView.getPaddingTop() < 0 ? false : true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isReadyForLoad() {
        // Here the missing cases return false, so loading never starts on an empty or unset list.
        if (null == recyclerView) {
            return false;
        }

        if (recyclerView.getChildCount() == 0) {
            // Board is empty
            return false;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (null == layoutManager) {
            return false;
        }

        // The last item must be laid out and at bottom-most position.
        View lastChild = layoutManager.findViewByPosition(layoutManager
                .getItemCount() - 1);
        if (lastChild == null) {
            return false;
        } else {
            // Compares the last item's bottom against this container's height. With height 1000
            // and no bottom padding, a bottom of 980 is ready; a bottom of 1020 is not.
            return lastChild.getBottom() - recyclerView.getPaddingBottom()
                    - getHeight() <= 0;
        }
    }

    @Override
    protected int getRefreshTrigger() {
        // Falls back to the base trigger until the header layout has been created.
        return headerLayout != null ? headerLayout.getHeaderHeight()
                : super.getRefreshTrigger();
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context,
                                                      AttributeSet attrs) {
        // Reads bg_showImage from the same styleable set as the constructor, and keeps the header
        // so its heights can be read later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        final boolean showImage = a.getBoolean(R.styleable.RefreshLoadRecyclerView_bg_showImage, false);
        a.recycle();
        headerLayout = new HeaderLoadingLayout(context, showImage);
        return headerLayout;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context,
                                                      AttributeSet attrs) {
        footerLayout = new FooterLoadingLayout(context);
        return footerLayout;
    }

    @Override
    protected void refreshLoadingViewsSize() {
        // Only the showHead mode replaces the padding that super just computed. Left and right
        // padding are kept.
        super.refreshLoadingViewsSize();
        if (!showHead)
            return;
        LoadingLayout head = headerLayout;
        LoadingLayout load = footerLayout;
        int headContentHeight = 0;
        int footerContentHeight = 0;
        if (head != null)
            headContentHeight = headerLayout.getContentHeight();
        if (load != null)
            footerContentHeight = footerLayout.getContentHeight();

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        // Negative padding hides the header content above the view, shifted down by the margin.
        // With content 150, margin 40 and a 60px status bar, top becomes -50.
        top = -headContentHeight + headMarginTop;
        if (Build.VERSION.SDK_INT >= 21)
            top += StatusBarUtil2.getStatusBarHeight(context);
        // Likewise hides the footer content below the bottom edge.
        bottom = -footerContentHeight;
        setPadding(left, top, right, bottom);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Shrinks the height passed to super by the same margin and status bar amounts added to
        // the top padding. For example, 1800 − 40 − 60 gives 1700.
        if (showHead) {
            h -= headMarginTop;
            if (Build.VERSION.SDK_INT >= 21)
                h -= StatusBarUtil2.getStatusBarHeight(context);
        }
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
