package com.mivaro.mobile.mp.snview.sevent;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;

/**
 * One touch event type ("tap", "touchstart" ...) of a view. It carries the current MotionEvent
 * and the view's place in the page, and runs the capture phase (outermost view first) and then
 * the bubble phase (the view first) through the view's SEventListener. Catch handlers stop each
 * phase; the flags are cleared at the start of every run.
 */
public class SnmpEvent {
    private final String event;
    private final View view;
    private SScrollView rootSScrollView;
    private int[] measureLayout;
    private MotionEvent motionEvent;
    private boolean catched;
    private boolean captureCatched;
    private long actionFinishedTime;

    public SnmpEvent(String event, View view) {
        this.event = event;
        this.view = view;
    }

    public String getEvent() {
        return event;
    }

    public String getBindEventName() {
        return SEventContants.BIND + event;
    }

    public String getCatchEventName() {
        return SEventContants.CATCH + event;
    }

    public String getCaptureBindEventName() {
        return SEventContants.CAPTURE_BIND + event;
    }

    public String getCaptureCatchEventName() {
        return SEventContants.CAPTURE_CATCH + event;
    }

    public void setRootSScrollView(SScrollView rootSScrollView) {
        this.rootSScrollView = rootSScrollView;
    }

    public void setMeasureLayout(int[] measureLayout) {
        this.measureLayout = measureLayout;
    }

    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    /** Left of the view in the page in dp: its offset in the root scroll view's content. */
    public int getPageX() {
        return measureLayout == null ? 0 : (int) PixelUtil.toDIPFromPixel(measureLayout[0]);
    }

    /** Top of the view in the page in dp: its offset in the root scroll view's content. */
    public int getPageY() {
        return measureLayout == null ? 0 : (int) PixelUtil.toDIPFromPixel(measureLayout[1]);
    }

    public boolean isCatched() {
        return catched;
    }

    public void setCatched() {
        catched = true;
    }

    public boolean isCaptureCatched() {
        return captureCatched;
    }

    public void setCaptureCatched() {
        captureCatched = true;
    }

    public void reset() {
        catched = false;
        captureCatched = false;
    }

    /** When handleEvents last finished, in uptime ms. */
    public long getActionFinishedTime() {
        return actionFinishedTime;
    }

    public void handleEvents(SEventClickHelper.SEventListener listener) {
        reset();
        listener.handleDownJSEvent(view, this);
        listener.handleUpJSEvent(view, this);
        actionFinishedTime = SystemClock.uptimeMillis();
    }
}
