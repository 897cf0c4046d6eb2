/*
 * Floating message-preview window, the counterpart of the message list. It uses the same left-edge
 * start and dragging, and a tap swaps it back for the list window held in ScreenLiveSettings, at
 * the same position. Subclasses supply the layout, and initView has nothing to set up.
 */
package com.mivaro.live.pusher.screen_pusher.window;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selterel.coreviews.floatwindow.BaseFloatWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.live.pusher.screen_pusher.ScreenLiveSettings;

/**
 * 消息预览悬浮窗
 */
public abstract class MsgPreviewWindow extends BaseFloatWindow {
    /**
     * Read by each PatchProxy.proxy call here; a supported result makes the method return without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MsgPreviewWindow(Context context) {
        super(context);
    }

    @Override
    public boolean isBySide() {
        return false;
    }

    @Override
    public boolean canMove() {
        return true;
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public void initView(View target) {
    }

    @Override
    public void initParams() {
        winParams.gravity = Gravity.LEFT | Gravity.TOP;
        winParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        winParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        winParams.x = 20;
        // Same start point as the list window: x 20 and y at half of appHeight.
        winParams.y = (int) (appHeight * 0.5f);
    }

    @Override
    public void onWindowClick(boolean atLeft) {
        if (PatchProxy.proxy(new Object[]{new Byte(atLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1272, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the list window, any tap with the flag false swaps, wherever it lands in the
        // view.
        if (atLeft)
            return;
        final ScreenLiveSettings setting = ScreenLiveSettings.instance();

        // With no list window registered, nothing is opened, but this window is still removed
        // below, so nothing replaces it.
        if (setting.msgListWindow != null) {
            setting.msgListWindow.createWindow(true);
            setting.msgListWindow.updatePosition(winParams.x, winParams.y);
        }

        // Removal waits 80 ms after the list window is created at this window's x and y.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                removeWindow();
            }
        }, 80);

    }
}
