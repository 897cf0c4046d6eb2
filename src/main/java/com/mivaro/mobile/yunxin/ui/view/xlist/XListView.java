package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

/**
 * 可下拉刷新、上拉加载更多的列表。下拉超过头部高度后松手刷新，滑到底部时加载更多；
 * 按下时回调 onTouchDown，并收起软键盘。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private int mHeaderHeight;
    private LinearLayout mFooterView;
    private TextView mFooterText;
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mSupportPull = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastY = -1;
    private int mTotalItemCount;

    private InputMethodManager mInputMethodManager;
    private ImageButton mExpressionButton;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onTouchDown();
    }

    /**
     * 列表被拉动时回调 onXScrolling
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        mHeaderHeight = DimenUtils.dip2px(context, 50);
        mHeaderView = createStateView(context);
        mHeaderText = (TextView) mHeaderView.getChildAt(1);
        setHeaderVisibleHeight(0);
        addHeaderView(mHeaderView, null, false);
        mFooterView = createStateView(context);
        mFooterText = (TextView) mFooterView.getChildAt(1);
        mFooterText.setText("加载更多");
        mFooterView.getChildAt(0).setVisibility(GONE);
    }

    private LinearLayout createStateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        ProgressBar progressBar = new ProgressBar(context);
        int size = DimenUtils.dip2px(context, 20);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView textView = new TextView(context);
        textView.setPadding(DimenUtils.dip2px(context, 8), 0, 0, 0);
        layout.addView(textView);
        return layout;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        params.height = Math.max(0, height);
        mHeaderView.setLayoutParams(params);
        mHeaderView.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getVisibility() == VISIBLE ? mHeaderView.getLayoutParams().height : 0;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * 按下列表时收起软键盘
     */
    public void setBottomViewAndSoftInput(InputMethodManager inputMethodManager, ImageButton expressionButton) {
        mInputMethodManager = inputMethodManager;
        mExpressionButton = expressionButton;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 是否允许下拉（关闭后下拉不出头部）
     */
    public void setSupportPull(boolean supportPull) {
        mSupportPull = supportPull;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            showFooterView();
        } else {
            mPullLoading = false;
        }
    }

    public void showFooterView() {
        if (!mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
    }

    public void hideFooterView() {
        if (mFooterAdded) {
            removeFooterView(mFooterView);
            mFooterAdded = false;
        }
    }

    /**
     * 进入刷新状态并回调 onRefresh
     */
    public void pullRefreshing() {
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        startRefresh();
    }

    public boolean getPullRefreshing() {
        return mPullRefreshing;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.getChildAt(0).setVisibility(GONE);
            mFooterText.setText("加载更多");
        }
    }

    public boolean isScrollStop() {
        return mScrollState == SCROLL_STATE_IDLE;
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.getChildAt(0).setVisibility(VISIBLE);
        mHeaderText.setText("正在刷新");
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.getChildAt(0).setVisibility(VISIBLE);
        mFooterText.setText("正在加载");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                if (mInputMethodManager != null && mExpressionButton != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
                if (mListener != null) {
                    mListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && mSupportPull && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    int height = (int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO);
                    mHeaderView.getChildAt(0).setVisibility(GONE);
                    mHeaderText.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    setHeaderVisibleHeight(height);
                    setSelection(0);
                    if (mScrollListener instanceof OnXScrollListener) {
                        ((OnXScrollListener) mScrollListener).onXScrolling(this);
                    }
                }
                break;
            default:
                mLastY = -1;
                if (!mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && mFooterAdded && !mPullLoading
                && getLastVisiblePosition() == mTotalItemCount - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
