package com.selterel.tga.core;

/**
 * Whether the module runs as a debug build; the host sets it at start.
 */
public class Debug {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
