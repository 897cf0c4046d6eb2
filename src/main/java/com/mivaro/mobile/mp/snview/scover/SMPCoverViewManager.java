/*
 * Registers the "SMPCoverView" React Native container and stores its hover settings in an
 * SViewProps held by the view's SViewTag. createViewInstance must attach that tag before the prop
 * setters and addEventEmitters run, because they cast getTag() to SViewTag. addEventEmitters
 * attaches click and long-click helpers to the tag and binds long-press handling through a
 * main-thread Handler. When a hoverClass has been set, a long click sends onHoverStateChange true
 * right away and false after the hover stay time.
 */
package com.mivaro.mobile.mp.snview.scover;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sview.SReactViewGroup;
import com.mivaro.mobile.mp.snview.sview.SViewProps;
import com.mivaro.mobile.mp.snview.sview.SViewTag;

import java.util.Map;

/**
 * @discription: coverview
 */
public class SMPCoverViewManager extends SBaseReactViewManager {

    public static final String REACT_CLASS = "SMPCoverView";
    public static final String ONHOVERSTATECHANGE = "onHoverStateChange";
    /**
     * Runs on the main looper and is shared by all views of this manager. It drives long-press
     * detection and the delayed hover reset.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public SReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        SReactViewGroup view = new SReactViewGroup(reactContext);
        SViewProps sViewProps = new SViewProps();
        SViewTag viewTag = new SViewTag();
        viewTag.setsViewProps(sViewProps);
        view.setTag(R.id.tag_id, REACT_CLASS);
        // The plain tag is the one read back by getTag(); the class name sits in the keyed slot
        // set above.
        view.setTag(viewTag);
        return view;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, ReactViewGroup view) {
        // Tag
        SViewTag viewTag = (SViewTag) view.getTag();
        // Click Event
        viewTag.setEventListener(new SEventClickHelper.SEventListener(view));
        // LongClick Event
        viewTag.setListener(new SViewOnLongClickListener());
        // Runnable
        viewTag.setSViewLongClickRunnable(new SEventClickHelper.SViewLongClickRunnable(view));
        // Bind event
        SEventClickHelper.setLongClick(mHandler, view);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Takes the parent's event map and adds the hover event to it, with the event name as its
        // registration name.
        Map<String, Object> customDirectEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        customDirectEventTypeConstants.put(ONHOVERSTATECHANGE, MapBuilder.of("registrationName", ONHOVERSTATECHANGE));
        return customDirectEventTypeConstants;
    }

    /**
     * Sends { hoverState: true|false } to the JavaScript component with this view's id. The view's
     * context must be a ReactContext.
     */
    private void sendHoverStateMessage(View view, boolean hoverstate) {
        WritableMap event = Arguments.createMap();
        event.putBoolean("hoverState", hoverstate);
        ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), ONHOVERSTATECHANGE, event);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Only the presence of the prop matters; the map's contents are never read.
     */
    @ReactProp(name = "hoverClass")
    public void setHoverClass(SReactViewGroup view, ReadableMap hoverClass) {
        ((SViewTag) view.getTag()).getsViewProps().setHasHoverClass(true);
    }

    @ReactProp(defaultBoolean = false, name = "hoverStopPropagation")
    public void setHoverStopPropagation(SReactViewGroup view, boolean hoverStopPropagation) {
        ((SViewTag) view.getTag()).getsViewProps().setHoverStopPropagation(hoverStopPropagation);
    }

    @ReactProp(defaultInt = 50, name = "hoverStartTime")
    public void setHoverStartTime(SReactViewGroup view, int hoverStartTime) {
        ((SViewTag) view.getTag()).getsViewProps().setHoverStartTime(hoverStartTime);
    }

    /**
     * Used as the delay in milliseconds before hoverState false is sent; it defaults to 400.
     */
    @ReactProp(defaultInt = 400, name = "hoverStayTime")
    public void setHoverStayTime(SReactViewGroup view, int hoverStayTime) {
        ((SViewTag) view.getTag()).getsViewProps().setHoverStayTime(hoverStayTime);
    }

    @ReactProp(defaultBoolean = true, name = "clipChildren")
    public void setClipChildren(SReactViewGroup view, boolean clipChildren) {
        // Defaults to true, so children drawn beyond the bounds are clipped unless JavaScript
        // turns this off.
        view.setClipChildren(clipChildren);
    }

    private class SViewOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(final View view) {
            SViewTag viewTag = (SViewTag) view.getTag();
            final SViewProps sViewProps = viewTag.getsViewProps();
            // Without a hoverClass, the long click is still consumed but no hover events are sent.
            if (!sViewProps.isHasHoverClass()) {
                return true;
            }

            // Sends true now and schedules false after hoverStayTime. With the default of 400 ms,
            // JavaScript sees the hover state for about 0.4 s.
            sendHoverStateMessage(view, true);

            // delay time set hoverState = false
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendHoverStateMessage(view, false);
                }
            }, sViewProps.getHoverStayTime());
            // Returning true marks the long click as handled, so the view does no further
            // long-click handling.
            return true;
        }
    }

}
