/*
 * Small draggable status icon window (isBySide returns true) that opens the control window when
 * tapped. The icon is fully opaque when shown and fades to half alpha 3 s after it was last shown
 * or released. hideStatusLogo posts UIRunnable on UIHandler, the runnable sends an UPDATE_UI
 * message back to the same handler, and handleMessage lowers the alpha. showStatusLogo restores
 * full alpha and clears every pending runnable and message, so dragging keeps the icon opaque and
 * releasing restarts the 3 s wait. Both the icon image and the control window's placement come
 * from the shared ScreenLiveSettings instance.
 */
package com.mivaro.live.pusher.screen_pusher.window;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selterel.coreviews.floatwindow.BaseFloatWindow;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.screen_pusher.ScreenLiveSettings;

/**
 * 悬浮窗中小视图，展示状态条
 */
public class StatusBarView extends BaseFloatWindow {
    /**
     * Checked by each PatchProxy.proxy call in this class; a supported result replaces the
     * method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView icon;
    /**
     * Index 0 is used while ScreenLiveSettings.isPrivacy is true and index 1 otherwise; initView
     * and showStatusLogo both pick by this rule.
     */
    private static final int[] ICONS = {
            R.mipmap.btn_rec_lock, R.mipmap.btn_rec_option_h};
    private static final int UPDATE_UI = 1;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this view, and all alpha changes happen there.
     */
    private UIHandler handler = new UIHandler();
    private UIRunnable uiRunnable = new UIRunnable();
    // 图标变为半透明前的等待时长
    private static final long TIME_TO_TRANSPARENT = 3000;

    public StatusBarView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.float_window_status;
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1274, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        icon = (ImageView) view.findViewById(R.id.small_icon);
        // icon must be set here before any UPDATE_UI message arrives, because handleMessage uses
        // it without a null check.
        icon.setBackgroundResource(ScreenLiveSettings.instance().isPrivacy?ICONS[0] : ICONS[1]);
        // Schedules the first fade, so a newly shown icon turns half transparent after 3000 ms
        // unless it is touched.
        hideStatusLogo();
    }

    @Override
    public void initParams() {
        winParams.gravity = Gravity.LEFT | Gravity.TOP;
        winParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        winParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // Starts at x = appWidth and y at 60% of appHeight; for example, 1920 gives 1152.
        winParams.x = appWidth;
        winParams.y = (int) (appHeight * 0.6f);
    }

    @Override
    public void updatePosition(float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 1275, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every move cancels any pending fade, so the icon stays opaque while it is dragged.
        super.updatePosition(x, y);
        showStatusLogo();
    }

    @Override
    public synchronized void doActionUp(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1276, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.doActionUp(event);
        // Releasing restarts the 3000 ms countdown to half alpha.
        hideStatusLogo();
    }

    @Override
    public void onWindowClick(boolean moved) {
        if (PatchProxy.proxy(new Object[]{new Byte(moved ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1277, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returns when the flag is true, so only a tap with the flag false opens the control
        // window.
        if (moved) {
            return;
        }
        // Also ignores the tap when the view is detached or when isFastClick(300) reports true.
        if (!ViewCompat.isAttachedToWindow(this) || isFastClick(300)) {
            return;
        }
        showStatusLogo();
        try {
            final ScreenLiveSettings setting = ScreenLiveSettings.instance();
            if (setting.controlWindow != null) {
                // The control window gets this window's atLeft side and opens at the same x, with
                // y reduced by its startPaddingTop; for example, y 1152 with startPaddingTop 40
                // places it at 1112.
                setting.controlWindow.updateSide(atLeft);
                setting.controlWindow.createWindow(true);
                setting.controlWindow.updatePosition(winParams.x, winParams.y - setting.controlWindow.startPaddingTop);
            }
            // This view removes itself 150 ms later even when no control window exists; any
            // exception in this sequence is only logged.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    removeWindow();
                }
            }, 150);
        } catch (Exception e) {
            Logger.log(">>>>>onWindowClick:" + e.toString());
        }
    }

    @Override
    public boolean canMove() {
        return true;
    }

    @Override
    public boolean isBySide() {
        return true;
    }

    private void hideStatusLogo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Recreated when null, so a fade can always be scheduled.
        if (handler == null) {
            handler = new UIHandler();
        }
        if (uiRunnable == null) {
            uiRunnable = new UIRunnable();
        }
        // Earlier posts are not removed here; only showStatusLogo clears them.
        handler.postDelayed(uiRunnable, TIME_TO_TRANSPARENT);
    }

    public void showStatusLogo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (icon != null) {
            icon.setBackgroundResource(ScreenLiveSettings.instance().isPrivacy?ICONS[0] : ICONS[1]);
            icon.setAlpha(1.0f);
        }
        if (handler != null) {
            // A null token removes every pending runnable and message on this handler, cancelling
            // both a queued UIRunnable and an UPDATE_UI message that has not been handled yet.
            handler.removeCallbacksAndMessages(null);
        }
    }

    class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1281, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only UPDATE_UI is handled, and it sets the icon to half alpha.
            if (msg.what == UPDATE_UI) {
                icon.setAlpha(0.5f);
            }
        }

    }

    class UIRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1282, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Because the change goes through a message, showStatusLogo's
            // removeCallbacksAndMessages can still cancel it after the runnable has already fired.
            Message msg = Message.obtain();
            msg.what = UPDATE_UI;
            handler.sendMessage(msg);
        }
    }
}
