/*
 * Pull-to-refresh container built on PullBaseView over a TouchRecyclerView, with no load-more.
 * createFooterLoadingLayout returns null, and isPullAutoLoadEnabled always returns false, so
 * scrollListener returns at once and never triggers loading. setPullAutoLoadEnabled ignores its
 * argument and clears autoLoad. Refresh is allowed while the first item's top has not scrolled
 * past the list's top padding, and the header height sets the pull distance.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;

public class RefreshRecyclerView extends PullBaseView {

    private TouchRecyclerView recyclerView;
    private HeaderLoadingLayout headerLayout;
    private boolean autoLoad = false;
    private boolean loadEnabled;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
        loadEnabled = true;
    }

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    protected TouchRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        recyclerView = new TouchRecyclerView(context, attrs);
        recyclerView.setOnScrollListener(scrollListener);
        return recyclerView;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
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
            // This always returns, since isPullAutoLoadEnabled is fixed to false.
            if (!isPullAutoLoadEnabled()) {
                return;
            }
            if (isReadyForLoad()) {
                triggerLoadMore();
            }
        }
    };

    /**
     * 触发加载
     */
    private void triggerLoadMore() {
        startLoading();
        resetFooterLayout();
    }

    @Override
    public void setPullAutoLoadEnabled(boolean bl) {
        // Whatever is passed, autoLoad is cleared; the constructor's true argument has no effect.
        autoLoad = false;
    }

    @Override
    protected boolean isReadyForRefresh() {//判断是否可以下拉刷新
        if (recyclerView == null) {
            return true;
        }
        if (recyclerView.getChildCount() == 0) {
            // An empty list counts as being at the top, so a refresh can be pulled.
            return true;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }
        View itemView = layoutManager.findViewByPosition(0);
        // If adapter position 0 is not laid out, the list has scrolled away from the top and
        // refresh is refused.
        if (itemView == null) {
            return false;
        }
        if (itemView.getTop() - recyclerView.getPaddingTop() >= 0) {//第一个item没有滑出顶部
            return true;
        }
        return false;
    }

    @Override
    protected boolean isReadyForLoad() {//判断是否可以上拉加载
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getChildCount() == 0) {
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
        if (itemView.getBottom() - recyclerView.getPaddingBottom() - getHeight() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    protected int getRefreshTrigger() {
        return headerLayout != null ? headerLayout.getHeaderHeight() : super.getRefreshTrigger();
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        headerLayout = new HeaderLoadingLayout(context,false);
        return headerLayout;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        // No footer is created, so this view has no load-more footer.
        return null;
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return false;
    }

}
