/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.scroll;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.PixelUtil;

import java.util.HashMap;
import java.util.Map;

/** The scroll commands JS may send: scrollTo(x, y, animated) and scrollToEnd(animated). */
class ReactScrollViewCommandHelper {
    static final int COMMAND_SCROLL_TO = 1;
    static final int COMMAND_SCROLL_TO_END = 2;

    static Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("scrollTo", COMMAND_SCROLL_TO);
        map.put("scrollToEnd", COMMAND_SCROLL_TO_END);
        return map;
    }

    interface Scroller {
        void scrollTo(int x, int y, boolean animated);

        void scrollToEnd(boolean animated);
    }

    static void receiveCommand(Scroller scroller, int commandId, ReadableArray args) {
        if (commandId == COMMAND_SCROLL_TO && args != null && args.size() >= 3) {
            scroller.scrollTo(Math.round(PixelUtil.toPixelFromDIP(args.getDouble(0))),
                    Math.round(PixelUtil.toPixelFromDIP(args.getDouble(1))), args.getBoolean(2));
        } else if (commandId == COMMAND_SCROLL_TO_END) {
            scroller.scrollToEnd(args != null && args.size() > 0 && args.getBoolean(0));
        }
    }
}
