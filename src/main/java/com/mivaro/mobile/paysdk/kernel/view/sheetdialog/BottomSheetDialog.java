/*
 * Shows a dialog anchored to the bottom of the screen with three actions, take photo, choose from
 * album and cancel. Each click is reported to a PopWindowItemClickListener and then closes the
 * dialog. onCreate sizes the window and inflates the content. show() runs the base show and then
 * slides the content up while fading it in. dismiss() instead plays a slide-down fade-out and
 * calls the base dismiss only after that animation ends. The animating flag makes any dismiss call
 * during the closing animation do nothing.
 */
package com.mivaro.mobile.paysdk.kernel.view.sheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;
import com.mivaro.mobile.paysdk.kernel.R;

/**
 * 底部弹出菜单dialog
 **/
public class BottomSheetDialog extends Dialog implements View.OnClickListener {

    private final String tag = "BottomSheetDialog";

    private Context context;
    private View contentView;
    private TextView takePhotoText;
    private TextView albumText;
    private TextView cancelText;
    private PopWindowItemClickListener itemClickListener;
    /**
     * True from the start to the end of the closing animation; while it is set, dismiss() returns
     * at once, so repeated taps start only one closing animation.
     */
    private boolean animating = false;

    /**
     * 按钮回调接口
     */
    public interface PopWindowItemClickListener {
        void onTakePhoto();

        void onChooseFromAlbum();

        void onCancel();
    }

    public BottomSheetDialog(Context context) {
        super(context, R.style.paysdk_bottom_sheet);
        this.context = context;
    }

    public void setItemClickListener(PopWindowItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor view padding lets the sheet reach the window edges.
        getWindow().getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = DeviceInfoUtil.getScreenWidth(context);
        int height = DeviceInfoUtil.getScreenHeight(context);
        // The width is the shorter screen side, so a 2340x1080 landscape screen gives a 1080-wide
        // sheet, the same width as in portrait.
        layoutParams.width = width >= height ? height : width;
        getWindow().setAttributes(layoutParams);
        // Touching outside cancels the dialog, and cancelling goes through the overridden
        // dismiss() and its animation.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pay_kernel_h5_popwindow, null, false);
        takePhotoText = (TextView) contentView.findViewById(R.id.tv_h5_pop_take_photo);
        takePhotoText.setOnClickListener(this);
        albumText = (TextView) contentView.findViewById(R.id.tv_h5_pop_choose_from_album);
        albumText.setOnClickListener(this);
        cancelText = (TextView) contentView.findViewById(R.id.tv_h5_pop_cancel);
        cancelText.setOnClickListener(this);
        // MATCH_PARENT fills the width chosen in onCreate, and WRAP_CONTENT keeps the height to
        // the inflated content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show() because the first show triggers onCreate, which
        // inflates contentView; earlier, the null check in showAnimation would skip it.
        showAnimation();
    }

    @Override
    public void dismiss() {
        if(animating) {
            return;
        }
        hideAnimation();
    }

    private void showAnimation() {
        if(null == contentView) {
            return;
        }
        // The Y offset goes from one full own height down to zero, so the content rises from below
        // into place over 200 ms while alpha goes from 0 to 1.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(200);
        // Fill-after keeps the end state, so the view does not jump back when the animation
        // finishes.
        set.setFillAfter(true);
        contentView.startAnimation(set);
    }

    private void hideAnimation() {
        if(null == contentView) {
            return;
        }
        // This mirrors the show animation: Y moves from its place to one own height below, while
        // alpha falls to 0.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(200);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The base dismiss is posted to the view's message queue instead of being called
                // inside the animation callback, and any exception it throws is swallowed.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            BottomSheetDialog.super.dismiss();
                        }catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(set);
    }

    @Override
    public void onClick(View v) {
        // Each action first notifies the listener, if one is set, and then starts the animated
        // dismiss; clicks from any other view are ignored.
        int viewId = v.getId();
        if (viewId == R.id.tv_h5_pop_cancel) {
            if (null != itemClickListener) {
                itemClickListener.onCancel();
            }
            dismiss();
        } else if (viewId == R.id.tv_h5_pop_take_photo) {
            if (null != itemClickListener) {
                itemClickListener.onTakePhoto();
            }
            dismiss();
        } else if (viewId == R.id.tv_h5_pop_choose_from_album) {
            if (null != itemClickListener) {
                itemClickListener.onChooseFromAlbum();
            }
            dismiss();
        }
    }


}
