/*
 * Holds, process-wide, the floating windows, stream source, live entity, privacy callback and
 * display flags of a screen live session, reached through instance(). release() removes each
 * window that exists and drops its reference, resets the flags, the callback and static isLiving,
 * and blanks the source's stream URL. The instance itself is kept, so the next instance() returns
 * the same object with liveEntity and source still set.
 */
package com.mivaro.live.pusher.screen_pusher;

import com.selterel.streamproxy.data.StreamSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.screen_pusher.window.FrontRxCameraView;
import com.mivaro.live.pusher.screen_pusher.window.MainControlWindow;
import com.mivaro.live.pusher.screen_pusher.window.MsgListWindow;
import com.mivaro.live.pusher.screen_pusher.window.MsgPreviewWindow;
import com.mivaro.live.pusher.screen_pusher.window.StatusBarView;

public class ScreenLiveSettings {
    public MainControlWindow controlWindow;
    public FrontRxCameraView cameraView;
    public MsgListWindow msgListWindow;
    public MsgPreviewWindow msgPreviewWindow;

    private static ScreenLiveSettings liveSettings;

    public Object liveEntity;
    public StreamSource source;
    public StatusBarView statusBarView;
    public IWinControl winControl;

    public boolean isCameraShowing = false;
    public boolean isMessageShowing = false;
    public boolean isPrivacy = false;

    /**
     * Static rather than per-instance, so it is readable without instance(); in this class only
     * release() writes it, setting it to false.
     */
    public static boolean isLiving = false;

    public static ScreenLiveSettings instance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1088, new Class[0],
                ScreenLiveSettings.class);
        if (patchProxyResult.isSupported) {
            return (ScreenLiveSettings) patchProxyResult.result;
        }
        // Lazy creation with a second check under the class lock, so two threads racing on the
        // first call still end up with one instance.
        if (liveSettings == null) {
            synchronized (ScreenLiveSettings.class) {
                if (liveSettings == null) {
                    liveSettings = new ScreenLiveSettings();
                }
            }
        }
        return liveSettings;
    }

    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1089, new Class[0], void.class).isSupported) {
            return;
        }
        // Calling release() before any instance() does nothing.
        if (liveSettings == null) return;
        // Each window is removed from the screen before its reference is cleared, and windows that
        // were never created are skipped.
        if (liveSettings.statusBarView != null) {
            liveSettings.statusBarView.removeWindow();
            liveSettings.statusBarView = null;
        }
        if (liveSettings.controlWindow != null) {
            liveSettings.controlWindow.removeWindow();
            liveSettings.controlWindow = null;
        }
        if (liveSettings.cameraView != null) {
            liveSettings.cameraView.removeWindow();
            liveSettings.cameraView = null;
        }
        if (liveSettings.msgListWindow != null) {
            liveSettings.msgListWindow.removeWindow();
            liveSettings.msgListWindow = null;
        }
        if (liveSettings.msgPreviewWindow != null) {
            liveSettings.msgPreviewWindow.removeWindow();
            liveSettings.msgPreviewWindow = null;
        }
        isLiving = false;
        // Unlike the windows, source is dereferenced without a null check, so it must be set
        // before release() reaches this line; the source object stays attached for the next
        // session.
        liveSettings.source.updateStreamUrl("");//清除上次的地址
        liveSettings.winControl = null;
        liveSettings.isCameraShowing = false;
        liveSettings.isMessageShowing = false;
        liveSettings.isPrivacy = false;
    }

    /**
     * Callback for switching privacy display; release() clears it so a stale handler is not kept
     * across sessions.
     */
    public interface IWinControl {
        void switchPrivacy(boolean isShow);
    }

    /**
     * Patch slot for this class; the static methods pass null as the target and true as the static
     * flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
