/*
 * Turns a React Native scroll view into a page that reports its scrolling to JS. On each scroll
 * callback, doSPageBussiness measures how far the bottom of the first child lies below the visible
 * edge. From that it sends onReachBottom once each time the page enters the near-bottom band, plus
 * throttled onPageScroll events, both through sendEvent. setRefreshing emits onPullDownRefresh and
 * asks JS to reset the refresh header offsets. The ScrollView's private mScroller is read by
 * reflection, with the Field cached in statics shared by every instance.
 */
package com.mivaro.mobile.mp.snview.spage;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.FpsListener;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

/**
 * 对应于 mp-page
 *
 *  只支持纵向的滚动，且只支持一个childview
 *
 */
public class SPage extends SScrollView {

    /**
     * When true, onInterceptTouchEvent returns false so this view never takes a gesture away from
     * its children; set from the disableScroll prop.
     */
    private boolean mDisableScroll = false;
    /**
     * 每次scroll事件的时间
     */
    private long lastEventTimeScroll;
    /**
     * 每次到底部事件的时间
     */
    private long lastEventTimeToLower;
    /**
     * 上下文对象
     */
    private ReactContext context;
    /**
     * 距离底部多少时触发onReachBottom
     */
    private int onReachBottomDistance = 0;
    /**
     * 是否可以触发reachbottom事件，可能出现一直在最底部则不能多次触发的问题，所以配置此参数
     */
    private boolean needSendRechbottomEvent = true;
    /**
     * The ScrollView's internal OverScroller, read once in the constructor; null when the field
     * lookup failed or held another type, in which case getScroller tries again.
     */
    private final @Nullable
    OverScroller mScroller;
    /**
     * 是否开启下拉刷新
     */
    private boolean enablePullDownRefresh;
    /**
     * 是否正在刷新
     */
    private boolean isRefreshing;
    /**
     * Static, so the reflective lookup runs only on the first call for all instances, whether or
     * not it succeeds.
     */
    private static boolean sTriedToGetScrollerField = false;
    /**
     * Stays null after a failed lookup, which makes every later getOverScrollerFromParent call
     * return null.
     */
    private @Nullable static Field sScrollerField = null;

    public SPage(ReactContext context) {
        super(context);
        this.context = context;
        // Read after super(...) so the ScrollView part of this object exists and its field can be
        // read from this instance.
        mScroller = getOverScrollerFromParent();
    }


    public SPage(ReactContext context, @Nullable FpsListener onFPSUpdate) {
        super(context, onFPSUpdate);
        this.context = context;
        mScroller = getOverScrollerFromParent();
    }

    @Override
    protected void doSScrollViewBusiness(int l, int t, int oldl, int oldt) {

    }

    /**
     * scroll回调
     */
    @Override
    protected void doSPageBussiness(int x, int y, int oldx, int oldy) {
        super.doSPageBussiness(x, y, oldx, oldy);
        // Only the first child is measured, matching the single-child layout.
        View view = this.getChildAt(0);
        if (view == null) {
            return;
        }
        // Pixels of content still below the visible area. Example: child bottom 2000, height 800
        // and scrollY 1150 give diff 50, which is inside the band for the prop default distance of
        // 50.
        int diff = (view.getBottom() - (this.getHeight() + this.getScrollY()));
        // Fires inside a band from 0 up to onReachBottomDistance + 50.
        // With a distance of 50 the band is 0..100; with 0 it is 0..50.
        if (diff <= onReachBottomDistance + 50) {
            if (diff >= 0) {
                // The flag makes onReachBottom fire once per entry into the band; it is re-armed
                // only when diff leaves the band, either below 0 or above the upper limit.
                if (needSendRechbottomEvent) {
                    needSendRechbottomEvent = false;

                    // Uses a 1000 ms gap, so a re-entry within a second of the last event is
                    // dropped by sendEvent even though the flag has already been cleared.
                    sendEvent(lastEventTimeToLower, SPageManager.ONREACHBOTTOM, 1000, getScrollX(), getScrollY(), view.getBottom(), view.getRight(), x - oldx, y - oldy);
                    // Stored even when sendEvent dropped the event, so repeated drops keep pushing
                    // the one-second window forward.
                    lastEventTimeToLower = System.currentTimeMillis();
                }
            } else {
                needSendRechbottomEvent = true;
            }
        } else {
            needSendRechbottomEvent = true;
        }
        // Sent at most once per 10 ms; the time is recorded only when an event is sent.
        if (System.currentTimeMillis() - lastEventTimeScroll >= 10) {
            sendEvent(lastEventTimeScroll, SPageManager.ONPAGESCROLL, 10, getScrollX(), getScrollY(), view.getBottom(), view.getRight(), x - oldx, y - oldy);
            lastEventTimeScroll = System.currentTimeMillis();
        }
    }

    /**
     * 发送事件的公共方法
     *
     * @param lastEventTime 上次发送事件时间
     * @param eventName     事件名称
     * @param gapTime       多长时间发送一次事件
     * @param bottom        底部
     * @param right         右侧
     * @param changeX       变化量
     */
    private void sendEvent(long lastEventTime, String eventName, int gapTime, int scrollX, int scrollY, int bottom, int right, int changeX, int changeY) {
        // Throttle: sends nothing if fewer than gapTime milliseconds have passed since
        // lastEventTime.
        if (System.currentTimeMillis() - lastEventTime < gapTime) {
            return;
        }
        WritableMap event = Arguments.createMap();
        // Pixel values are converted to density-independent units for JS; scrollHeight and
        // scrollWidth are the child's bottom and right edges.
        event.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(scrollX));
        event.putDouble("scrollTop", PixelUtil.toDIPFromPixel(scrollY));
        event.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(bottom));
        event.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(right));
        event.putDouble("deltaX", PixelUtil.toDIPFromPixel(changeX));
        event.putDouble("deltaY", PixelUtil.toDIPFromPixel(changeY));
        WritableMap params = Arguments.createMap();
        params.putMap("detail", event);
        // Sent as a direct event keyed by this view's id; the name must be one registered in
        // SPageManager.getExportedCustomDirectEventTypeConstants.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
    }


    /**
     * 发送下拉刷新消息
     */
    public void sendOnPullDownRefreshMessage() {
        WritableMap event = Arguments.createMap();
        // The payload is an empty map with no detail entry.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), SPageManager.ONPULLDOWNREFRESH, event);
    }

    /**
     * 设置距离底部多少触发reachbottom事件
     */
    public void setOnReachBottomDistance(int distance) {
        this.onReachBottomDistance = distance;
    }

    /**
     * 是否开启下拉刷新
     */
    public boolean isEnablePullDownRefresh() {
        return enablePullDownRefresh;
    }

    /**
     * 设置是否开启下拉刷新
     */
    public void setEnablePullDownRefresh(boolean enablePullDownRefresh) {
        this.enablePullDownRefresh = enablePullDownRefresh;
    }

    /**
     * 设置正在刷新
     */
    public void setRefreshing(boolean refreshing) {
        // Both branches reset the header; only turning refreshing on also emits onPullDownRefresh
        // first.
        this.isRefreshing = refreshing;
        if (refreshing) {
            sendOnPullDownRefreshMessage();
            resetTargetLayout();
        } else {
            resetTargetLayout();
        }

    }

    /**
     * Tells JS to collapse the refresh header: both offsets are zero, and the base height is the
     * current view height in raw pixels, not converted as in sendEvent.
     */
    public void resetTargetLayout() {
        WritableMap refreshOffset = Arguments.createMap();
        refreshOffset.putInt("topOffset", 0);
        refreshOffset.putInt("headerViewHeight", 0);
        refreshOffset.putInt("baseScrollviewHeight", this.getHeight());
        WritableMap event = Arguments.createMap();
        event.putMap("detail", refreshOffset);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), SPageManager.CHANGEREFRESHHEADEROFFSET, event);
    }

    /**
     * 设置背景色
     *
     * @param backgroundColor 颜色 如 #FFFFFF
     */
    public void setSBackgroundColor(String backgroundColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDisableScroll) return false;
        return super.onInterceptTouchEvent(ev);
    }



    private @Nullable
    OverScroller getOverScrollerFromParent() {
        OverScroller scroller = null;

        if (!sTriedToGetScrollerField) {
            sTriedToGetScrollerField = true;
            try {
                // On NoSuchFieldException only a warning is logged and the field stays null.
                sScrollerField = ScrollView.class.getDeclaredField("mScroller");
                sScrollerField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.w(
                        "ReactNative",
                        "Failed to get mScroller field for ScrollView! "
                                + "This app will exhibit the bounce-back scrolling bug :(");
            }
        }

        if (sScrollerField != null) {
            try {
                // A value of another type leaves the result null with a warning, while an access
                // failure is rethrown as a RuntimeException.
                Object scrollerValue = sScrollerField.get(this);
                if (scrollerValue instanceof OverScroller) {
                    scroller = (OverScroller) scrollerValue;
                } else {
                    Log.w(
                            "ReactNative",
                            "Failed to cast mScroller field in ScrollView (probably due to OEM changes to AOSP)! "
                                    + "This app will exhibit the bounce-back scrolling bug :(");
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Failed to get mScroller from ScrollView!", e);
            }
        }

        return scroller;
    }

    public OverScroller getScroller() {
        // Retries the reflection when the constructor got null; with a cached null field the retry
        // also returns null.
        return mScroller != null ? mScroller : getOverScrollerFromParent();
    }

    public void setDisableScroll(boolean disableScroll) {
        this.mDisableScroll = disableScroll;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops ScrollView from scrolling by itself to bring a focused child's
        // rectangle on screen.
        return 0;
    }
}
