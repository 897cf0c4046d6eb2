/*
 * Pull-to-refresh container for React Native that holds back refresh state until its first layout
 * and only claims gestures that stay mostly vertical. setRefreshing stores the requested state and
 * passes it to the superclass only after onLayout has run once, when the stored value is replayed.
 * onInterceptTouchEvent checks enablePullDownRefresh and shouldInterceptTouchEvent before letting
 * the superclass decide.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.NativeGestureUtil;

public class SMPSwipeRefreshLayout extends SwipeRefreshLayout {

  private boolean mDidLayout = false;
  private boolean mRefreshing = false;

  private float mProgressViewOffset = 0.0f;

  private static final float DEFAULT_CIRCLE_TARGET = 64;
  private boolean enablePullDownRefresh = true;

  private boolean mIntercepted;
  private float mPrevTouchX;
  private int mTouchSlop;

  public SMPSwipeRefreshLayout(ReactContext context) {
    super(context);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    mRefreshing = refreshing;
    if (mDidLayout) {
      super.setRefreshing(refreshing);
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!mDidLayout) {
      mDidLayout = true;
      setRefreshing(mRefreshing);
    }
  }

  /**
   * Skips the superclass implementation and only passes the request up to the parent.
   */
  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // 取消下拉刷新事件
    if(!enablePullDownRefresh) {
      return false;
    }

    if(shouldInterceptTouchEvent(ev)) {
      // 在下拉刷新拦截成功后，再触发onNativeGestureStarted
      if (super.onInterceptTouchEvent(ev)) {
        NativeGestureUtil.notifyNativeGestureStarted(this, ev);
        return true;
      }
      return false;
    }
    return false;
  }

  public boolean isEnablePullDownRefresh() {
    return this.enablePullDownRefresh;
  }

  public void setEnablePullDownRefresh(boolean enable) {
    this.enablePullDownRefresh = enable;
  }

  /**
   * Once the finger drifts horizontally past the touch slop, mIntercepted latches and every later
   * MOVE is refused until the next DOWN resets it; other actions return true. For example, with a
   * slop of 24, DOWN at x 100 and MOVE at x 130 give dx 30.
   */
  private boolean shouldInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        mPrevTouchX = ev.getX();
        mIntercepted = false;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        float dx = Math.abs(ev.getX() - mPrevTouchX);
          //手势向水平滑动阻止下拉刷新
        if (mIntercepted || dx > mTouchSlop) {
          mIntercepted = true;
          return false;
        }
      }
    }
    return true;
  }
}
