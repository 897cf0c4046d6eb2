/*
 * Pull-to-refresh and load-more container built on PullBaseView that wraps a RestoreRecycleView.
 * The base class asks for the list and the header and footer layouts through the create methods;
 * the footer can be turned off by an attribute. Scrolling drives auto-load: scrollListener calls
 * triggerLoadMore when auto-load is on and isReadyForLoad sees the last item fully inside the
 * view. Callers end each cycle with completeRefresh or completeLoad, which store whether more
 * pages exist in loadEnabled. With status-bar adaptation on, refreshLoadingViewsSize and
 * onSizeChanged shift the padding and height by the header offset and the status bar height.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CustomItemAnimator;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

public class RefreshLoadRecyclerView extends PullBaseView<RecyclerView> {

    public interface OnHeadLayoutPullDistanceListener {
        void onPullDistanceChanged(int scrollY);
    }

    /**
     * Receives the container's scroll offset while the header is being pulled, and 0 on reset when
     * no refresh is running.
     */
    private OnHeadLayoutPullDistanceListener headLayoutPullListener;

    public void setOnHeadLayoutPullDistanceListener(OnHeadLayoutPullDistanceListener listener) {
        headLayoutPullListener = listener;
    }

    /**
     * These fields have no initializers. If they are assigned from the create methods during
     * super(), an initializer would overwrite them once the super call returns.
     */
    private RestoreRecycleView recyclerView;
    private HeaderLoadingLayout headerLayout;
    private FooterLoadingLayout footerLayout;
    /**
     * Only setAutoLoadEnabled changes this, because setPullAutoLoadEnabled is overridden to do
     * nothing.
     */
    private boolean autoLoad = false;
    private Context context;
    private boolean loadEnabled;
    private boolean footerHidden;
    /**
     * 状态栏适配的标识位
     */
    private boolean statusBarAdapt;
    /**
     * header 在 y 轴的偏移量,单位 px
     */
    private int headerOffset;

    public RefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        statusBarAdapt = a.getBoolean(3, false);
        headerOffset = a.getDimensionPixelSize(1, 0);
        a.recycle();
        // recyclerView is used straight after super(), so the constructor expects the base
        // constructor to have called createContentView. Field initializers such as scrollListener
        // have already run at this point.
        recyclerView.addOnScrollListener(scrollListener);
        this.context = context;
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        // This call has no effect because of the empty override, so auto-load stays off until
        // setAutoLoadEnabled(true).
        setPullAutoLoadEnabled(true);
        loadEnabled = true;
    }

    @Override
    protected RecyclerView createContentView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    protected RestoreRecycleView createRecyclerView(Context context, AttributeSet attrs) {
        recyclerView = new RestoreRecycleView(context, attrs);
        // Edge glow is turned off so it does not show during pulls.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);//一定要去掉边界发光
        recyclerView.setItemAnimator(new CustomItemAnimator());
        return recyclerView;
    }

    @Override
    protected void pullHeaderLayout(float delta) {
        if (null != headLayoutPullListener) {
            // The listener receives the scroll offset before this pull step is applied.
            headLayoutPullListener.onPullDistanceChanged(getScrollY());
        }
        // The pull is damped to about 0.43 of the finger movement; a delta of 30 moves the header
        // by 13.
        float pullHeaderSize = delta * 1.3f / 3;
        super.pullHeaderLayout(pullHeaderSize);
    }

    @Override
    protected void resetHeaderLayout() {
        // While a refresh is running the header stays open, so no 0 is reported.
        if (!isPullRefreshing() && null != headLayoutPullListener) {
            headLayoutPullListener.onPullDistanceChanged(0);
        }
        super.resetHeaderLayout();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // Any exception during state restore is logged and swallowed, so restore failures do
            // not propagate.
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
            // Returns at once unless auto-load was enabled through setAutoLoadEnabled.
            if (!isPullAutoLoadEnabled()) {
                return;
            }
            if (isReadyForLoad()) {
                triggerLoadMore();
            }
        }
    };

    /**
     * 完成刷新
     *
     * @param hasMoreLoad true表示可以继续加载
     */
    public final void completeRefresh(boolean hasMoreLoad) {
        // Both the local flag read by isReadyForLoad and the base pull-load flag follow
        // hasMoreLoad.
        onPullRefreshCompleted();
        this.loadEnabled = hasMoreLoad;
        setPullLoadEnabled(hasMoreLoad);
    }

    /**
     * 完成加载
     *
     * @param hasMoreLoad true表示可以继续加载
     */
    public final void completeLoad(boolean hasMoreLoad) {
        // The footer can be null when footerHidden is set, in which case there is no load state to
        // complete.
        if (getFooterLoadingLayout() != null) {
            onPullLoadCompleted();
        }
        loadEnabled = hasMoreLoad;
        setPullLoadEnabled(hasMoreLoad);
    }

    public void triggerLoadMore() {
        // Loading starts first, so resetFooterLayout sees isPullLoading() and scrolls the footer
        // into view.
        startLoading();
        resetFooterLayout();
    }

    public void setHeaderPullDistance(int delta) {
        if (headerLayout != null) {
            headerLayout.setPullImageResource(delta);
        }
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return autoLoad;
    }

    public void setAutoLoadEnabled(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setLoadFooterEnabled(boolean loadEnabled) {
        // Changes only the base pull-load flag; loadEnabled, which isReadyForLoad checks, is left
        // unchanged.
        setPullLoadEnabled(loadEnabled);
    }

    @Override
    protected boolean isReadyForRefresh() {
        if (recyclerView == null) {
            return true;
        }
        // An empty or not-yet-configured list counts as being at the top, so a refresh can still
        // be pulled.
        if (recyclerView.getChildCount() == 0) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }
        View itemView = layoutManager.findViewByPosition(0);
        if (itemView == null) {
            // If adapter position 0 is not laid out, the list is scrolled away from the top.
            return false;
        }
        if (itemView.getTop() - recyclerView.getPaddingTop() >= 0) {
            //第一个item没有滑出顶部
            return true;
        }
        return false;
    }

    @Override
    public boolean isReadyForLoad() {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getChildCount() == 0) {
            return false;
        }
        if (!loadEnabled) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        View itemView = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
        if (itemView == null) {
            return false;
        }
        // True once the last item's bottom, less the list's bottom padding, is within this
        // container's height. Example: height 800, padding 0, bottom 780 gives -20, so it returns
        // true.
        if (itemView.getBottom() - recyclerView.getPaddingBottom() - getHeight() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    protected int getRefreshTrigger() {
        // A pull must travel the header's height to trigger a refresh; without a header the base
        // threshold applies.
        return headerLayout != null ? headerLayout.getHeaderHeight() : super.getRefreshTrigger();
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        // The attribute is read here because this factory receives attrs separately from the
        // constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        boolean showImageHint = a.getBoolean(0, false);
        a.recycle();
        headerLayout = new HeaderLoadingLayout(context, showImageHint);
        return headerLayout;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        footerHidden = a.getBoolean(2, false);
        a.recycle();
        // When hidden, no footer is created, footerLayout stays null, and later footer calls are
        // skipped by null checks.
        if (footerHidden) {
            return null;
        }
        footerLayout = new FooterLoadingLayout(context);
        return footerLayout;
    }

    @Override
    protected void refreshLoadingViewsSize() {
        super.refreshLoadingViewsSize();
        if (!statusBarAdapt) {
            return;
        }
        LoadingLayout headerLoadingView = headerLayout;
        LoadingLayout footerLoadingView = footerLayout;
        int headerHeight = 0;
        int footerHeight = 0;
        if (headerLoadingView != null) {
            headerHeight = headerLoadingView.getContentHeight();
        }
        if (footerLoadingView != null) {
            footerHeight = footerLoadingView.getContentHeight();
        }
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        // A negative top padding of the header height hides the header above the content; the
        // offset and, on API 21+, the status bar height push it back down. Example: header 120,
        // offset 0, status bar 60 give a top padding of -60.
        pTop = -headerHeight + headerOffset;
        if (Build.VERSION.SDK_INT >= 21) {
            pTop += StatusBarUtils.getStatusBarHeight(context);
        }
        // A negative bottom padding equal to the footer height hides the footer below the content.
        pBottom = -footerHeight;
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (statusBarAdapt) {
            // The base class is given a height reduced by the header offset and, on API 21+, the
            // status bar height; 1920 with offset 0 and a 60px bar becomes 1860.
            h = h - headerOffset;
            if (Build.VERSION.SDK_INT >= 21) {
                h = h - StatusBarUtils.getStatusBarHeight(context);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void resetFooterLayout() {
        boolean isPullLoading = isPullLoading();
        if (getFooterLoadingLayout() != null) {
            if (isPullLoading) {
                // While loading, the container scrolls by the footer height so the footer stays
                // visible.
                smoothScrollTo(getFooterLoadingLayout().getContentHeight());
            } else {
                // Otherwise the footer is hidden after a 100ms delay through scrollToBottomTask.
                postDelayed(scrollToBottomTask, 100);
            }
        }
    }

    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            // Resets the container scroll, which hides the footer.
            scrollTo(0, 0);
            if (null != recyclerView && null != recyclerView.getLayoutManager() &&
                    recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                // The list is scrolled by the footer height only when the first visible item is
                // not position 0 and the end of the list is not visible.
                if (first > 0 && last + 1 < recyclerView.getAdapter().getItemCount()) {
                    recyclerView.scrollBy(0, getFooterLoadingLayout().getContentHeight());
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerView != null) {
            // Re-adds scrollListener once, whether or not it is already registered.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            // Removes only scrollListener; it is added again in onAttachedToWindow.
            recyclerView.removeOnScrollListener(scrollListener);
            if (scrollToBottomTask != null) {
                recyclerView.removeCallbacks(scrollToBottomTask);
            }
        }
    }

    /**
     * The argument is ignored, so base or constructor calls cannot change autoLoad.
     */
    @Override
    public void setPullAutoLoadEnabled(boolean pullLoadEnabled) {
    }
}
