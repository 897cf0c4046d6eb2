package com.mivaro.mobile.mp.snview.sevent;

import com.facebook.react.common.MapBuilder;

import java.util.Map;

/**
 * The touch events a mini-program view sends (see SnmpEvent), each in its four JS forms
 * (onbind, oncatch, oncapturebind, oncapturecatch), and the hover state event.
 */
public class SEventContants {
    public static final String[] TOUCH_EVENTS = {
            "touchstart", "touchmove", "touchcancel", "touchend", "tap", "longpress", "longtap"
    };
    public static final String BIND = "onbind";
    public static final String CATCH = "oncatch";
    public static final String CAPTURE_BIND = "oncapturebind";
    public static final String CAPTURE_CATCH = "oncapturecatch";
    public static final String HOVER_STATE_CHANGE = "onHoverStateChange";

    /** Direct event types of all these events, each registered under its own name. */
    public static MapBuilder.Builder<String, Object> getEventsMapBuilder() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String event : TOUCH_EVENTS) {
            for (String prefix : new String[]{BIND, CATCH, CAPTURE_BIND, CAPTURE_CATCH}) {
                builder.put(prefix + event, registration(prefix + event));
            }
        }
        builder.put(HOVER_STATE_CHANGE, registration(HOVER_STATE_CHANGE));
        return builder;
    }

    private static Map<String, String> registration(String name) {
        return MapBuilder.of("registrationName", name);
    }
}
