/*
 * Shows a full-screen loading dialog after a successful face check, with a pulsing center image
 * and a rotating line that animate until it is closed. showLoadingDialog removes any earlier
 * dialog with the same tag and stores the new one in a static field, which getInstance exposes and
 * dismissLoading clears. mIsAnimating gates both the cancel button and startLoadingAnimation, so
 * running animations are not restarted and a cancel press only acts while they run. Pressing
 * cancel stops the animations, reports the click, calls the static close listener and dismisses
 * the dialog, so that listener must be set before the dialog is shown.
 */
package com.mivaro.mobile.paysdk.kernel.businessdelegate.faceverify;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import java.util.HashMap;
import java.util.Map;

public class PaySdkKernelFaceVerifyLoadingDialog extends DialogFragment {

    /**loading弹框实例*/
    private static PaySdkKernelFaceVerifyLoadingDialog mInstance;

    /**参数*/
    private static Bundle mArguments;

    /**是否正在执行动画*/
    private boolean mIsAnimating = false;

    /**转速*/
    private int speed = 1;

    private static PaySdkKernelFaceVerifyLoadingCloseListener mCloseListener;

    public static void setCloseListener(PaySdkKernelFaceVerifyLoadingCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    /**
     * Acts on the static instance, not necessarily on the receiver. dismissAllowingStateLoss lets
     * it close even after the host's state was saved, and finally clears the field even if
     * dismissing threw, so getInstance then returns null and the manager creates a fresh dialog
     * next time.
     */
    public void dismissLoading() {
        if (mInstance!= null) {
            try {
                mInstance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            } finally {
                mInstance = null;
            }
        }
    }

    /**显示刷脸成功loading弹框*/
    public static PaySdkKernelFaceVerifyLoadingDialog showLoadingDialog(FragmentManager fm, Bundle arguments) {
        try {
            // Same sequence of running pending transactions, looking up the tag and removing the
            // old dialog as in the failure dialog, but under this dialog's own tag.
            fm.executePendingTransactions();
            PaySdkKernelFaceVerifyLoadingDialog fragment = (PaySdkKernelFaceVerifyLoadingDialog) fm.findFragmentByTag("PaySdkFaceVerifyLoadingDialog");
            FragmentTransaction ft = null;
            if(fragment != null) {
                ft = fm.beginTransaction();
            }
            if(ft != null) {
                ft.remove(fragment).commit();
            }
            mInstance = PaySdkKernelFaceVerifyLoadingDialog.createInstance();
            boolean cancelable = arguments.getBoolean("isCancelable", false);
            mInstance.setCancelable(cancelable);
            mInstance.setArguments(arguments);
            mInstance.show(fm, "PaySdkFaceVerifyLoadingDialog");
        } catch (IllegalStateException e) {
            // On an IllegalStateException from a commit, the field is cleared, so the method
            // returns null and getInstance reports no dialog.
            mInstance = null;
            EpaLog.warn("Double remove of error dialog fragment: " );
        } catch (Exception e) {
            EpaLog.error(e);
        }
        return mInstance;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    private static PaySdkKernelFaceVerifyLoadingDialog createInstance() {
        PaySdkKernelFaceVerifyLoadingDialog dialog = new PaySdkKernelFaceVerifyLoadingDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.paysdk_dialog);
        return dialog;
    }

    /**
     * Restarts the animations on the current instance. Does nothing if its view does not exist
     * yet.
     */
    public void startLoadingAnimation() {
        // Reads the view of the static instance, while the flag checked below belongs to the
        // receiver; these are the same object when the method is called through getInstance().
        View view = (ViewGroup)mInstance.getView();
        if (view == null) {
            return;
        }
        ImageView centerView = (ImageView) view.findViewById(R.id.paysdk_face_verify_loading_center);
        ImageView lineView = (ImageView) view.findViewById(R.id.paysdk_face_verify_loading_line);
        // Leaves running animations alone; after a stop, they are started again from their first
        // frame.
        if (mIsAnimating) {
            return;
        }
        startAnimations(centerView, lineView);
    }

    public static PaySdkKernelFaceVerifyLoadingDialog getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_face_verify_success, container, false);
        mArguments = getArguments();
        final ImageView centerView = (ImageView) view.findViewById(R.id.paysdk_face_verify_loading_center);
        final ImageView lineView = (ImageView) view.findViewById(R.id.paysdk_face_verify_loading_line);
        view.findViewById(R.id.paysdk_face_verify_loading_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores presses while nothing animates, so a second press before dismissal
                // completes does not call the close listener again.
                if (!mIsAnimating) {
                    return;
                }
                stopAnimations(centerView, lineView);
                AnalyticsHelper.initStatistics(buildTrackParams());
                mCloseListener.onClose();
                // The close listener runs before dismissLoading, so getInstance still returns this
                // dialog while the listener runs.
                dismissLoading();
            }
        });
        // Animations start as soon as the view is built, which sets mIsAnimating before the first
        // cancel press can arrive.
        startAnimations(centerView, lineView);
        return view;
    }

    private void startAnimations(View centerView, View lineView) {
        mIsAnimating = true;
        startAlphaAnimation(centerView);
        startRotateAnimation(lineView, speed);
    }

    private void stopAnimations(View centerView, View lineView) {
        mIsAnimating = false;
        centerView.clearAnimation();
        lineView.clearAnimation();
    }
    private void startAlphaAnimation(View target) {
        // Fades from full opacity to 0.1 over 2000 ms and back again, so one full pulse takes 4000
        // ms, repeating forever.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        target.startAnimation(alphaAnimation);
    }
    private void startRotateAnimation(View target, int speed) {
        // A pivot of (1, 1) relative to the view is its bottom-right corner. With speed 1 the line
        // turns 360 degrees in 1500 ms; speed 2 would give 720 degrees in 3000 ms, the same rate.
        // RESTART jumps back to 0 degrees at each cycle.
        RotateAnimation animation = new RotateAnimation(0, 360 * speed,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(1500 * speed);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        target.startAnimation(animation);
    }

    private Map<String, String> buildTrackParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR010101003100090009");
        params.put("modid", "div20200211180138561");
        params.put("eleid", "pit20200211180246936");
        return params;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and the window exists only
        // after super.onStart.
        if (dialog != null) {
            // 让loading框充满父布局
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.trackFragmentPageDetail(this, buildPageParams());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, buildPageParams());
    }

    private Map<String, String> buildPageParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR010101003100090009");
        params.put("pageName", "刷脸成功中间页");
        return params;
    }

    public interface PaySdkKernelFaceVerifyLoadingCloseListener {
        void onClose();
    }
}
