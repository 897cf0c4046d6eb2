/*
 * Stand-in for ijkplayer's IjkMediaPlayer (a native player, not served on Maven Central). The native libraries
 * are not part of this build: loading them is attempted once and a failure is remembered, and profiling is a
 * no-op while they are missing.
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

public abstract class IjkMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";
    private static final String[] LIBRARIES = {"ijkffmpeg", "ijksdl", "ijkplayer"};

    private static volatile boolean sLibLoaded;
    private static volatile boolean sLibTried;

    public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
        if (sLibTried) {
            return;
        }
        sLibTried = true;
        try {
            for (String lib : LIBRARIES) {
                if (libLoader != null) {
                    libLoader.loadLibrary(lib);
                } else {
                    System.loadLibrary(lib);
                }
            }
            sLibLoaded = true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.w(TAG, "native player libraries not available", e);
        }
    }

    public static void native_profileBegin(String libName) {
        if (!sLibLoaded) {
            Log.w(TAG, "native_profileBegin(" + libName + "): native player libraries not loaded");
        }
    }
}
