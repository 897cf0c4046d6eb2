/*
 * Collapsible header layout: the first child is a header ViewGroup, the second a content area, and
 * the layout scrolls itself between 0 and mOffsetHeight to slide the header away. Vertical moves
 * are intercepted while the header still shows, or when the current fragment's list is at its top
 * and the finger pulls down. dispatchTouchEvent restarts such a gesture so this layout can take
 * it, and onTouchEvent hands it back to the list once the header is fully hidden. Fast releases
 * fling through OverScroller and computeScroll, and each scroll step updates header alpha and
 * title visibility.
 */
package com.mivaro.mobile.yunxin.ui.view.subscription;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

public class StickyLayoutView extends LinearLayout {

    private static final String TAG = "StickyLayoutView";

    private Activity mActivity;

    private View mContentContainer;// 内容栏
    private ViewGroup mTopView;// 标题栏
    private ViewGroup mInnerScrollView;// 当前显示的列表
    private OverScroller mScroller;

    private int mMinimumVelocity;
    private int mMaximumVelocity;

    private VelocityTracker mVelocityTracker; // 判断滑动速度
    /**
     * Scroll distance that hides the header, set once after the first layout; scrollTo clamps the
     * scroll to 0..mOffsetHeight.
     */
    private int mOffsetHeight;

    /**
     * 标签灵敏度控制，两个参数配合使用
     */
    // 标签默认没有收起,
    private boolean isTopHidden = false;
    // 是否标签已经被外层控制
    private boolean isInControl = false;

    // 移动属性
    private boolean mDragging;
    /**
     * Shared by dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent: each DOWN resets it,
     * and move handling updates it to compute dy.
     */
    private float mLastY;
    private float mLastX;

    //关注标题
    private View mSubsTitle;

    private OnTitleVisibilityChangeListener mTitleListener;

    public StickyLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        mActivity = (Activity) context;
        mScroller = new OverScroller(context);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View topView = getChildAt(0);
        if (topView instanceof ViewGroup) {
            mTopView = (ViewGroup) topView;
        } else {
            throw new IllegalStateException("topView must is a viewgroup");
        }
        mContentContainer = getChildAt(1);
        // Requires exactly three children with a ViewGroup first. The header's child at index 1
        // becomes the title that changeTitleInfo shows and hides.
        if (getChildCount() == 3 && mTopView != null && mContentContainer != null) {
            mSubsTitle = mTopView.getChildAt(1);
        } else {
            throw new IllegalStateException(String.format("%s must has two view", StickyLayoutView.class.getSimpleName()));
        }

        mTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, after the header is measured: if the header measures 300 px and
                // dip2px returns 132, the offset is 168. The content area is then made taller by
                // that offset.
                mOffsetHeight = mTopView.getMeasuredHeight() - DimenUtils.dip2px(getContext(), 44);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                ViewGroup.LayoutParams params = mContentContainer.getLayoutParams();
                params.height = mContentContainer.getMeasuredHeight() + mOffsetHeight;
                mContentContainer.setLayoutParams(params);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                getCurrentScrollView();
                // Acts only when the found list is an XListView. The child checked is the one at
                // the index getFirstVisiblePosition returns, and a top of 0 is read as the list
                // being at its top.
                if (mInnerScrollView instanceof XListView) {
                    XListView listView = (XListView) mInnerScrollView;
                    View child = listView.getChildAt(listView.getFirstVisiblePosition());

                    SuningLog.i(TAG, "isInControl = " + isInControl);
                    if (!isInControl) {
                        // When the header is hidden, the list is at its top and the finger moves
                        // down, the running gesture belongs to the list. Sending CANCEL through
                        // this method ends that gesture for the children, and the copy re-sent as
                        // DOWN starts a new gesture that onInterceptTouchEvent can claim.
                        // isInControl stops this from repeating until onTouchEvent clears it.
                        if (child != null && child.getTop() == 0 && isTopHidden && dy > 0) {
                            isInControl = true;
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev2 = MotionEvent.obtain(ev);
                            dispatchTouchEvent(ev);
                            ev2.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(ev2);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                // 横向滑动不拦截
                if (Math.abs(x - mLastX) > Math.abs(dy)) {
                    break;
                }
                getCurrentScrollView();
                // Any vertical movement counts as a drag. The layout takes the gesture when the
                // header is not fully hidden, in either direction, or when the list is at its top
                // and the finger pulls down. The velocity tracker starts with this event so that a
                // later fling sees the whole move.
                if (Math.abs(dy) > 0) {
                    mDragging = true;
                    if (mInnerScrollView instanceof XListView) {
                        XListView listView = (XListView) mInnerScrollView;
                        View child = listView.getChildAt(listView.getFirstVisiblePosition());
                        // 内部mListView已经滑动到顶部了,并且去向是向下拉(希望外部滑动)
                        if (!isTopHidden || (child != null && child.getTop() == 0 && isTopHidden && dy > 0)) {
                            initVelocityTrackerIfNotExists();
                            mVelocityTracker.addMovement(event);
                            mLastY = y;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mDragging = false;
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 获取当前显示的 ScrollView
     */
    private void getCurrentScrollView() {
        if (mActivity == null) {
            return;
        }
        // Looks up the list inside whatever fragment sits in R.id.fragment_container, so switching
        // fragments changes which list is checked. If no fragment view is found, the previous
        // mInnerScrollView is kept.
        Fragment fragment = mActivity.getFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null && fragment.getView() != null) {
            mInnerScrollView = (ViewGroup) fragment.getView().findViewById(R.id.xlistview);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN stops any running fling so the finger takes over, and returning true
                // keeps the rest of the gesture coming here.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = y - mLastY;
                SuningLog.i(TAG, "dy = " + dy + " , y = " + y + " , mLastY = " + mLastY);
                if (!mDragging && Math.abs(dy) > 0) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger up (dy < 0) raises scrollY and slides the header away.
                    // View.scrollBy goes through the overridden scrollTo, so the value stays
                    // within 0..mOffsetHeight.
                    scrollBy(0, (int) -dy);
                    changeTitleInfo(getScrollY());
                    // 滚动到起始位置，查看布局，把事件交给子View(ListView)处理。
                    if (getScrollY() == mOffsetHeight) {
                        if (dy < 0) {
                            // On reaching the fully hidden position while still moving up, the
                            // event is re-dispatched as DOWN. The children then see a new gesture
                            // and the list scrolls on from here. isInControl is cleared so a later
                            // pull-down can take control again.
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                            isInControl = false;
                        }
                    }
                }
                mLastY = y;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;

                // Velocity is in pixels per second, capped at the system maximum. The sign is
                // flipped because an upward swipe has negative velocity but must raise scrollY.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void changeTitleInfo(int currY) {
        // Fraction of the header still showing: 1 at scroll 0 and 0 at mOffsetHeight. An offset of
        // 168 with a scroll of 84 gives 0.5, which is passed as alpha for header children 0 and 2.
        float percent = (float) (mOffsetHeight - currY) / mOffsetHeight;
        ViewUtils.setChildViewAlpha(mTopView, 0, percent);
        ViewUtils.setChildViewAlpha(mTopView, 2, percent);

        if (mTitleListener != null) {
            mTitleListener.onViewScrolled(currY);
        }

        // 关注标题显示回调
        if (mSubsTitle != null) {
            // The title stays visible while the scroll has not passed its top minus 12 dp. The
            // listener receives the hidden state on every call, not only when it changes.
            boolean showTitle = currY <= mSubsTitle.getTop() - DimenUtils.dip2px(getContext(), 12)/*12为关注间隔*/;
            if (showTitle)
                mSubsTitle.setVisibility(VISIBLE);
            else
                mSubsTitle.setVisibility(INVISIBLE);

            if (mTitleListener != null)
                mTitleListener.onTitleVisibilityChanged(!showTitle);
        }
    }

    public void fling(int velocityY) {
        // Flings vertically from the current scroll, bounded to 0..mOffsetHeight; invalidate leads
        // to computeScroll, which applies the motion frame by frame.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mOffsetHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // 处理边界情况
        if (y < 0) {
            y = 0;
        }
        if (y > mOffsetHeight) {
            y = mOffsetHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Recomputed after every clamp, so isTopHidden is true exactly when the header is fully
        // scrolled away.
        isTopHidden = getScrollY() == mOffsetHeight;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the scroller's position, refreshes the header, and invalidates
            // again until computeScrollOffset returns false.
            scrollTo(0, mScroller.getCurrY());
            SuningLog.i(TAG, mScroller.getCurrY() + "");
            changeTitleInfo(mScroller.getCurrY());
            invalidate();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Nulled after recycling so the next gesture obtains a fresh tracker through
     * initVelocityTrackerIfNotExists.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


    public void setScrollTitleChangeListener(OnTitleVisibilityChangeListener listener) {
        this.mTitleListener = listener;
    }
}
