/*
 * Floating message-list window that starts at the left edge, can be dragged, and swaps itself for
 * the message preview window when its top strip is tapped. initView reads the strip height into
 * mTopHeight. onInterceptTouchEvent claims touches inside that strip, and onWindowClick checks the
 * tap's y against it, so initView must run before either of them relies on the height. The swap
 * goes through the shared ScreenLiveSettings instance: the preview window is opened at this
 * window's x and y, and this window removes itself 80 ms later. Subclasses supply only the layout.
 */
package com.mivaro.live.pusher.screen_pusher.window;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.coreviews.floatwindow.BaseFloatWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.screen_pusher.ScreenLiveSettings;

/**
 * 消息列表悬浮窗
 */
public abstract class MsgListWindow extends BaseFloatWindow {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call's result is supported, the
     * method returns that result, or simply returns, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Height in pixels of the top strip, zero until initView runs; a touch or tap whose y is below
     * it counts as a strip touch.
     */
    public int mTopHeight;

    public MsgListWindow(Context context) {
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
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1268, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mTopHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.float_msg_item_height);
    }

    @Override
    public void initParams() {
        winParams.gravity = Gravity.LEFT | Gravity.TOP;
        winParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Flags are ORed in, so any flags the base class already set on winParams are kept.
        winParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        winParams.x = 20;
        // Starts 20 px from the left at half the app height; for example, appHeight 1920 gives y
        // 960.
        winParams.y = (int) (appHeight * 0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1269, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Returning true keeps touches in the top strip from reaching child views, so they go to
        // the window's own touch handling.
        if (event.getY() < mTopHeight) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onWindowClick(boolean atLeft) {
        if (PatchProxy.proxy(new Object[]{new Byte(atLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1270, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returns when the flag is true; otherwise only a tap whose yInView lies inside the top
        // strip opens the preview.
        if (atLeft) {
            return;
        }
        if (yInView < mTopHeight && !atLeft) {
            final ScreenLiveSettings setting = ScreenLiveSettings.instance();
            // Without a registered preview window, the toast is shown and this window stays, so
            // the list never disappears without a replacement.
            if (setting.msgPreviewWindow == null) {
                ToastUtil.show("创建失败...");
                return;
            }
            setting.msgPreviewWindow.createWindow(true);
            setting.msgPreviewWindow.updatePosition(winParams.x, winParams.y);

            // Removal is delayed 80 ms after the preview is created and moved to this spot; the
            // Handler posts to the looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    removeWindow();
                }
            }, 80);
        }


    }

}
