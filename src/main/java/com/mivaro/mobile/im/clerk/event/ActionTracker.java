package com.mivaro.mobile.im.clerk.event;

/** The name under which the first commit's chat classes post their action messages: the tracker's ActionTracker. */
public class ActionTracker extends com.mivaro.mobile.im.clerk.tracker.ActionTracker {

    public static void dispatch(Object data, int arg1, int what, String flag) {
        track(data, arg1, what, flag);
    }
}
