package com.mivaro.mobile.im.clerk.tracking;

/** The name under which the first commit's chat classes post their action messages: the tracker's ActionTracker. */
public class ActionTracker extends com.mivaro.mobile.im.clerk.tracker.ActionTracker {
}
