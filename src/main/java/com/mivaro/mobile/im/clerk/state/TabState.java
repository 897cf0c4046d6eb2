package com.mivaro.mobile.im.clerk.state;

/**
 * Which page of FrameActivity the clerk is looking at.
 */
public class TabState {

    /** True while FrameActivity is in the foreground on its session page (page 0). */
    public static boolean sessionTabVisible = false;
}
