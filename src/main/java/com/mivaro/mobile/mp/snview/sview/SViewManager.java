/*
 * Provides the React Native native view named "SMPView", backed by SReactViewGroup. Each created
 * view gets an SViewTag holding an SViewProps object; the prop setters write into that object, and
 * the long-click listener reads it. addEventEmitters attaches click and long-click helpers plus
 * the listener below. When a hover class is set, a long press sends an onHoverStateChange event
 * with true, then one with false after hoverStayTime milliseconds, both through a main-thread
 * Handler.
 */
package com.mivaro.mobile.mp.snview.sview;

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
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;

import java.util.Map;

public class SViewManager extends SBaseReactViewManager {

    private static final String EVENT_NAME_ONCLICK = "onClick";
    public static final String ONHOVERSTATECHANGE = "onHoverStateChange";
    private static final String REACT_CLASS = "SMPView";
    /**
     * Bound to the main looper, so the delayed hover-end callback runs on the UI thread. The same
     * handler is also passed to the long-click setup.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public SReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        SReactViewGroup sReactViewGroup = new SReactViewGroup(reactContext);
        SViewProps props = new SViewProps();
        // Every setter and listener here casts getTag() to SViewTag, so this tag must stay on the
        // view for its whole life.
        SViewTag viewTag = new SViewTag();
        viewTag.setsViewProps(props);
        sReactViewGroup.setTag(viewTag);
        return sReactViewGroup;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, ReactViewGroup view) {
        SViewTag viewTag = (SViewTag) view.getTag();
        viewTag.setEventListener(new SEventClickHelper.SEventListener(view));
        viewTag.setListener(new SViewOnLongClickListener());
        viewTag.setSViewLongClickRunnable(new SEventClickHelper.SViewLongClickRunnable(view));
        // The tag's listener, long-click listener and runnable are all set before this call.
        SEventClickHelper.setLongClick(mHandler, view);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> superMap = super.getExportedCustomDirectEventTypeConstants();
        // The registration name equals the event name, so JS receives it as the onHoverStateChange
        // prop. It is added to the parent's map rather than replacing it.
        superMap.put(ONHOVERSTATECHANGE, MapBuilder.of("registrationName", ONHOVERSTATECHANGE));
        return superMap;
    }

    /**
     * Sends {hoverState: true|false} to the view's id. This cast requires the view's context to be
     * a ReactContext.
     */
    private void sendHoverStateMessage(View view, boolean hoverState) {
        WritableMap hoverStateMap = Arguments.createMap();
        hoverStateMap.putBoolean("hoverState", hoverState);
        ((ReactContext) view.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), ONHOVERSTATECHANGE, hoverStateMap);
    }

    private class SViewOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(final View view) {
            final SViewProps viewTagProps = ((SViewTag) view.getTag()).getsViewProps();
            // Without a hoverClass prop, the long press is still consumed (true) but no hover
            // events are sent.
            if (!viewTagProps.isHasHoverClass()) {
                return true;
            }
            //on hover start
            sendHoverStateMessage(view, true);
            // With the default stay time of 400 ms, the false event arrives 400 ms after the true
            // event.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //on hover end, after the stay time
                    sendHoverStateMessage(view, false);
                }
            }, viewTagProps.getHoverStayTime());

            return true;
        }
    }

    @ReactProp(name = "hoverClass")
    public void setHoverClass(SReactViewGroup view, ReadableMap hoverClass) {
        SViewProps viewTagProps = ((SViewTag) view.getTag()).getsViewProps();
        // Only whether the prop was set matters: the map's contents are never read, and every call
        // sets the flag to true.
        viewTagProps.setHasHoverClass(true);
    }

    @ReactProp(name = "hoverStopPropagation", defaultBoolean = false)
    public void setHoverStopPropagation(SReactViewGroup view, boolean hoverStopPropagation) {
        SViewProps viewTagProps = ((SViewTag) view.getTag()).getsViewProps();
        viewTagProps.setHoverStopPropagation(hoverStopPropagation);
    }

    @ReactProp(name = "hoverStartTime", defaultInt = 50)
    public void setHoverStartTime(SReactViewGroup view, int hoverStartTime) {
        SViewProps viewTagProps = ((SViewTag) view.getTag()).getsViewProps();
        viewTagProps.setHoverStartTime(hoverStartTime);
    }

    @ReactProp(name = "hoverStayTime", defaultInt = 400)
    public void setHoverStayTime(SReactViewGroup view, int hoverStayTime) {
        SViewProps viewTagProps = ((SViewTag) view.getTag()).getsViewProps();
        viewTagProps.setHoverStayTime(hoverStayTime);
    }

    /**
     * Defaults to true, the same as a plain Android ViewGroup, so children are clipped unless JS
     * turns this off.
     */
    @ReactProp(name = "clipChildren", defaultBoolean = true)
    public void setClipChildren(SReactViewGroup view, boolean clipChildren) {
        view.setClipChildren(clipChildren);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
