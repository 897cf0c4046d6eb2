package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.mivaro.mobile.yunxin.R;

/**
 * 全屏弹层基类：子类在 setContentView 中提供内容，弹出/收起时播放动画（默认自底部滑入滑出）
 */
public abstract class BaseDialogHelper {

    protected Activity mThat;
    protected AlertDialog mDialogWindow;
    private View mDialogContentView;
    private Drawable mBackground = new ColorDrawable(Color.parseColor("#99000000"));
    private int mShowAnimRes = R.anim.order_list_bottom_in;
    private int mCloseAnimRes = R.anim.order_list_bottom_out;
    private boolean isClosing = false;

    public BaseDialogHelper(Activity context) {
        mThat = context;
        mDialogWindow = new AlertDialog.Builder(context).create();
        mDialogContentView = setContentView();
    }

    /**
     * @return 弹层的内容
     */
    public abstract View setContentView();

    /**
     * 弹出与收起动画
     */
    public void setAnim(int showAnimRes, int closeAnimRes) {
        mShowAnimRes = showAnimRes;
        mCloseAnimRes = closeAnimRes;
    }

    /**
     * 弹层背景
     */
    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void showDialog() {
        if (mThat == null || mThat.isFinishing() || mDialogContentView == null || mDialogWindow.isShowing()) {
            return;
        }
        isClosing = false;
        mDialogWindow.show();
        if (mDialogContentView.getParent() == null) {
            mDialogWindow.setContentView(mDialogContentView);
        }
        mDialogWindow.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialogWindow.getWindow().setBackgroundDrawable(mBackground);
        mDialogWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialogContentView.startAnimation(AnimationUtils.loadAnimation(mThat, mShowAnimRes));
    }

    /**
     * 播放收起动画后关闭
     */
    public void closeDialog() {
        if (mDialogContentView == null || !mDialogWindow.isShowing() || isClosing) {
            return;
        }
        isClosing = true;
        Animation closeAnim = AnimationUtils.loadAnimation(mThat, mCloseAnimRes);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mThat != null && !mThat.isFinishing()) {
                            mDialogWindow.cancel();
                        }
                        mDialogContentView.clearAnimation();
                        isClosing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mDialogContentView.startAnimation(closeAnim);
    }

    public void showToast(String message) {
        if (mThat != null) {
            Toast.makeText(mThat, message, Toast.LENGTH_SHORT).show();
        }
    }
}
