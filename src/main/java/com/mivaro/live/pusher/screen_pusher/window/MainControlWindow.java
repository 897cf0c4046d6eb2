/*
 * Expanded control menu docked at a screen side: a main button with privacy, message and camera
 * buttons that fan out in an arc when the window is created. Button clicks toggle flags in the
 * shared ScreenLiveSettings and then either show or remove the matching floating window (front
 * camera preview, message list) or switch privacy mode. Clicking the window itself collapses it:
 * the StatusBarView is shown at the main button's position, a shrink-and-fade animation plays, and
 * the menu removes itself when that ends. initView reads the icons back from the settings, so a
 * recreated menu reflects the current state.
 */
package com.mivaro.live.pusher.screen_pusher.window;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.selterel.coreviews.floatwindow.BaseFloatWindow;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.screen_pusher.ScreenLiveSettings;

import java.util.List;

/**
 * Description:主悬浮分组窗口
 */
public class MainControlWindow extends BaseFloatWindow implements View.OnClickListener {

    /**
     * Span of the fan in degrees. With three buttons it is split into two 69-degree steps centred
     * on the horizontal, so the buttons sit at -69, 0 and 69 degrees.
     */
    private static final int TOTAL_DEGREE = 138;

    /**
     * Patch hook for the PatchProxy.proxy guards; a supported patch makes the guarded method
     * return before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mPrivacy, mCamera, mMessage, mControl;

    /**
     * Vertical offset that centres a button in the window height: a 120 px total height and a 40
     * px button give 40. onWindowClick uses it to line the status bar window up with the main
     * button.
     */
    public int startPaddingTop;

    public MainControlWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.float_window_control;
    }

    @Override
    public void initView(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1258, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        startPaddingTop = (getResources().getDimensionPixelOffset(R.dimen.float_total_height)
                - getResources().getDimensionPixelOffset(R.dimen.float_btn_width)) / 2;
        mControl = (ImageView) findViewById(R.id.btn_main);
        mPrivacy = (ImageView) findViewById(R.id.btn_privacy);
        mCamera = (ImageView) findViewById(R.id.btn_camera);
        mMessage = (ImageView) findViewById(R.id.btn_message);
        mControl.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mMessage.setOnClickListener(this);

        ScreenLiveSettings settings = ScreenLiveSettings.instance();
        // Icons mirror the shared flags, so a menu recreated after toggles shows the current
        // state; in privacy mode the main button also shows the lock icon.
        mPrivacy.setBackgroundResource(settings.isPrivacy ? R.mipmap.btn_rec_lock : R.mipmap.btn_rec_lock_off);
        mControl.setBackgroundResource(settings.isPrivacy ? R.mipmap.btn_rec_lock : R.mipmap.btn_rec_option_h);
        mCamera.setBackgroundResource(settings.isCameraShowing ? R.mipmap.btn_rec_cameraoff : R.mipmap.btn_rec_camera);
        mMessage.setBackgroundResource(settings.isMessageShowing ? R.mipmap.btn_rec_chatoff : R.mipmap.btn_rec_chat);
    }

    @Override
    public void onWindowClick(boolean isHead) {

        if (PatchProxy.proxy(new Object[]{isHead ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1260, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Ignores clicks while the view is not attached, and uses isFastClick(300) to drop
        // repeated clicks.
        if (!ViewCompat.isAttachedToWindow(this) || isFastClick(300)) {
            return;
        }
        try {
            ScreenLiveSettings settings = ScreenLiveSettings.instance();
            // The status bar window is created once and kept in the settings. It is placed at this
            // window's position, shifted down by startPaddingTop to match the main button.
            if (settings.statusBarView == null) {
                settings.statusBarView = new StatusBarView(getContext());
            }
            settings.statusBarView.createWindow(true);
            settings.statusBarView.updatePosition(winParams.x, winParams.y + startPaddingTop);

            // Removal waits for the close animation; both end and cancel remove the window, so a
            // cancelled animation still closes the menu.
            closeWithAnim(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1267, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    removeWindow();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1266, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    removeWindow();
                }
            });
        } catch (Exception e) {
            // Any exception, for example from creating the status bar window, is only logged; if
            // it is thrown before closeWithAnim, the menu does not collapse.
            Logger.log(">>>>>onWindowClick:" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1261, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ScreenLiveSettings settings = ScreenLiveSettings.instance();
        if (v.getId() == R.id.btn_main) {
            // When the app is not in the foreground, the main button sends the ACTION_START
            // broadcast, limited to receivers holding PERMISSION_BROADCAST, instead of collapsing
            // the menu.
            if(!checkTopActivity(getContext())){
                Intent intent = new Intent(PusherConstant.ACTION_START);
                getContext().sendBroadcast(intent, PusherConstant.PERMISSION_BROADCAST);
            }else {
                onWindowClick(false);
            }
        } else if (v.getId() == R.id.btn_camera) {
            // The camera preview window is created lazily and kept in the settings; the new flag
            // decides whether it is added or removed.
            settings.isCameraShowing = !settings.isCameraShowing;
            mCamera.setBackgroundResource(settings.isCameraShowing ? R.mipmap.btn_rec_cameraoff : R.mipmap.btn_rec_camera);
            if (settings.cameraView == null) {
                settings.cameraView = new FrontRxCameraView(getContext());
            }
            if (settings.isCameraShowing) {
                settings.cameraView.createWindow(true);
            } else {
                settings.cameraView.removeWindow();
            }
        } else if (v.getId() == R.id.btn_message) {
            // Hiding the message list also removes the preview window if one exists. Without
            // msgListWindow a toast is shown and no window is added or removed.
            settings.isMessageShowing = !settings.isMessageShowing;
            mMessage.setBackgroundResource(settings.isMessageShowing ? R.mipmap.btn_rec_chatoff : R.mipmap.btn_rec_chat);

            if (settings.msgListWindow == null) {
                ToastUtil.show("创建失败...");
                return;
            }
            if (settings.isMessageShowing) {
                settings.msgListWindow.createWindow(true);
            } else {
                settings.msgListWindow.removeWindow();
                if (settings.msgPreviewWindow != null) {
                    settings.msgPreviewWindow.removeWindow();
                }
            }
        } else if (v.getId() == R.id.btn_privacy) {
            // Privacy updates both the privacy icon and the main icon, then forwards the new state
            // to winControl.
            settings.isPrivacy = !settings.isPrivacy;
            mPrivacy.setBackgroundResource(settings.isPrivacy ? R.mipmap.btn_rec_lock : R.mipmap.btn_rec_lock_off);
            mControl.setBackgroundResource(settings.isPrivacy ? R.mipmap.btn_rec_lock : R.mipmap.btn_rec_option_h);
            ScreenLiveSettings.instance().winControl.switchPrivacy(settings.isPrivacy);
        }
    }

    @Override
    public boolean canMove() {
        return false;
    }

    @Override
    public boolean isBySide() {
        return true;
    }

    @Override
    public synchronized void createWindow(boolean atLeft) {
        if (PatchProxy.proxy(new Object[]{atLeft ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1259, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.createWindow(atLeft);
        // Passes the atLeft field rather than the argument; type 3 fans out all three buttons.
        initGroupView(this.atLeft, 3);
    }

    @Override
    public void initParams() {
        winParams.gravity = Gravity.LEFT | Gravity.TOP;
        winParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        winParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // Only the first placement is computed here. While x and y are both 0, the window goes to
        // x = appWidth and y = 60% of appHeight (1920 gives 1152); later calls keep the position
        // already set.
        if (winParams.x == 0 && winParams.y == 0) {
            winParams.x = appWidth;
            winParams.y = (int) (appHeight * 0.6f);
        }
    }

    public void updateSide(boolean atLeft) {
        // Only stores the side; it takes effect on the next createWindow.
        this.atLeft = atLeft;
    }

    /**
     * 悬浮窗分组
     */
    private void initGroupView(boolean atLeft, int type) {

        if (PatchProxy.proxy(new Object[]{atLeft ? (byte) 1 : (byte) 0, type}, this, changeQuickRedirect, false, 1262, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        View[] views;
        // Type 1 fans out only the privacy button; any other value fans out privacy, message and
        // camera, in that order.
        if (type == 1) {
            views = new View[]{mPrivacy};
        } else {
            views = new View[]{mPrivacy, mMessage, mCamera};
        }
        int paddingX = getResources().getDimensionPixelOffset(R.dimen.float_extra_padding);
        int width = getResources().getDimensionPixelOffset(R.dimen.float_btn_width);
        int total = getResources().getDimensionPixelOffset(R.dimen.float_total_width);
        // Buttons end 1.44 button widths from the start point; 100 px buttons end 144 px away.
        double distance = width * 1.44;
        // The main button sits paddingX from the docked edge: at paddingX on the left, or at total
        // - width - paddingX on the right. Every other button starts its move from this point.
        int startX = atLeft ? paddingX : (total - width - paddingX);
        mControl.setTranslationX(startX);
        mControl.setAlpha(1F);
        // For type 3 this is 138 / 2 = 69.
        int angle = type <= 1 ? 0 : TOTAL_DEGREE / (type - 1);
        AnimatorSet groupSet = new AnimatorSet();
        ObjectAnimator tempx0 = ObjectAnimator.ofFloat(mControl, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator tempy0 = ObjectAnimator.ofFloat(mControl, "scaleY", 1f, 1.4f, 1f);

        groupSet.play(tempx0).with(tempy0);

        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                continue;
            }
            views[i].setVisibility(View.VISIBLE);
            // Button i gets the angle i * 69 - 69, which gives -69, 0 and 69 degrees. With a 144
            // px distance, i = 0 moves about 52 px out (144 * cos 69°) and about 134 px down, i =
            // 1 moves 144 px straight out, and i = 2 moves about 52 px out and 134 px up. Y is
            // negated because screen Y grows downward, and X is mirrored on the right side.
            double radians = Math.toRadians(type <= 1 ? angle : i * angle - 69);
            double temp = distance * Math.cos(radians);
            double temp1 = distance * Math.sin(radians);
            float endX = atLeft ? (float) temp + startX : startX - (float) temp;
            groupSet = doSimpleAnim(groupSet, startX, endX, 0f, (float) -temp1, views[i]);
        }
        // Duration and interpolator set on the set apply to all of its child animators, so
        // everything runs together for 250 ms.
        groupSet.setDuration(250);
        groupSet.setInterpolator(new DecelerateInterpolator());
        groupSet.start();
    }

    /**
     * 基础的位移以及缩放动画
     *
     * @param xEnd 平移到相对于父view的x坐标
     * @param yEnd 平移到相对父view的y坐标
     * @param view 要进行动画的view
     * @return 返回这个组合动画
     */
    private AnimatorSet doSimpleAnim(AnimatorSet parent, float sX, float xEnd, float sY, float yEnd, View view) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Float(sX), new Float(xEnd), new Float(sY), new Float(yEnd), view}, this, changeQuickRedirect, false, 1263, new Class[]{AnimatorSet.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, View.class}, AnimatorSet.class);
        if (proxy.isSupported) {
            return (AnimatorSet) proxy.result;
        }

        // A null view leaves the set unchanged.
        if (null == view) {
            return parent;
        }

        ObjectAnimator temp0 = ObjectAnimator.ofFloat(view, "translationX", sX, xEnd);
        ObjectAnimator temp1 = ObjectAnimator.ofFloat(view, "translationY", sY, yEnd);
        ObjectAnimator temp2 = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f, 1f);
        ObjectAnimator temp3 = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f, 1f);
        ObjectAnimator temp4 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        // Each play call forms a group with no ordering against the other groups, so all buttons
        // animate at the same time.
        parent.play(temp2).with(temp3).with(temp0).with(temp1).with(temp4);
        return parent;
    }

    public void closeWithAnim(Animator.AnimatorListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1264, new Class[]{Animator.AnimatorListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // All four buttons shrink to 0.3 and fade out together over 300 ms; the caller's listener
        // then removes the window.
        View[] viewGroup = new View[]{mCamera, mMessage, mPrivacy, mControl};

        int size = viewGroup.length;
        AnimatorSet groupSet = new AnimatorSet();
        for (int i = 0; i < size; i++) {
            if (viewGroup[i] == null) {
                continue;
            }
            ObjectAnimator tempx0 = ObjectAnimator.ofFloat(viewGroup[i], "scaleX", 1f, 0.3f);
            ObjectAnimator tempy0 = ObjectAnimator.ofFloat(viewGroup[i], "scaleY", 1f, 0.3f);
            ObjectAnimator tempa0 = ObjectAnimator.ofFloat(viewGroup[i], "alpha", 1f, 0f);

            groupSet.play(tempx0).with(tempy0).with(tempa0);
        }
        groupSet.setDuration(300);
        groupSet.setInterpolator(new DecelerateInterpolator());
        groupSet.addListener(listener);
        groupSet.start();
    }

    // 判断app是否在前台
    public static boolean checkTopActivity(Context context) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1265, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // Returns false only when a process named after this package is found with an importance
        // other than foreground; an empty list or no matching process gives true.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        boolean isAppOnForeground = true;
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            if (appProcess.processName.equals(context.getPackageName())
                    && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isAppOnForeground = false;
                break;
            }
        }
        return isAppOnForeground;
    }

}
