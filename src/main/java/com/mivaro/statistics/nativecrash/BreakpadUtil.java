package com.mivaro.statistics.nativecrash;

import com.mivaro.statistics.tools.AgentLogger;

import java.io.File;

/**
 * Java side of the native crash capture (breakpad): once registered, a native crash writes its
 * minidump into the given folder, which the agent uploads on the next start. The native library
 * is not part of this tree; without it nothing is registered.
 */
public final class BreakpadUtil {

    private static boolean loaded;

    static {
        try {
            // library name not in the tree: guessed from the class name
            System.loadLibrary("breakpad");
            loaded = true;
        } catch (Throwable e) {
            AgentLogger.error("breakpad library not loaded: " + e.getMessage());
        }
    }

    private BreakpadUtil() {
    }

    public static void registerBreakpad(File minidumpDir) {
        if (loaded) {
            nativeInit(minidumpDir.getAbsolutePath());
        }
    }

    private static native void nativeInit(String minidumpDir);
}
