/*
 * Displays a loading overlay by inserting a full-size transparent layer, holding an inflated
 * progress view, into the activity's base layout instead of opening a window dialog. One shared
 * instance keeps the current overlay, root and lock flag. show or showCompat build and attach
 * them, and hide or a handled back key removes the overlay and clears that state.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;

public class LoadingDialog2 {

    private static LoadingDialog2 instance = null;

    private View progressView;

    private ViewGroup rootView;

    private LinearLayout overlayLayout;

    private TextView progressText;

    private boolean locked = false;

    private LoadingDialog2() {
    }

    public synchronized static LoadingDialog2 getInstance() {
        if (instance == null) {
            instance = new LoadingDialog2();
        }
        return instance;
    }

    /**
     * Defaults to locked, so taps and the back key do not dismiss the overlay.
     */
    public void show(Activity activity, String msg) {
        show(activity, msg, true);
    }

    /**
     * Each call replaces the stored views without removing an earlier overlay, so hide must run
     * between shows for the old overlay to come off. If no R.id.layout_base view exists, the
     * overlay is built but not attached.
     */
    public void show(Activity activity, String msg, boolean locked) {
        LayoutInflater inflater = activity.getLayoutInflater();
        progressView = inflater.inflate(R.layout.pay_kernel_dialog_progress, null);
        progressText = (TextView) progressView.findViewById(R.id.progress_txt);
        rootView = (ViewGroup) activity.getWindow().findViewById(R.id.layout_base);
        // 如果锁定布局，进度条区域点击无效
        this.locked = locked;
        // 创建布局
        overlayLayout = new LinearLayout(activity);
        // 设置进度条显示文字
        if (!TextUtils.isEmpty(msg)) {
            progressText.setText(msg);
        }
        setupLayout();
    }

    public void showCompat(Activity activity, String msg, boolean locked) {
        LayoutInflater inflater = activity.getLayoutInflater();
        progressView = inflater.inflate(R.layout.pay_kernel_dialog_progress, null);
        progressText = (TextView) progressView.findViewById(R.id.progress_txt);
        // Resolves the root id by name at runtime and falls back to sheet_layout_base, so hosts
        // using either id get the overlay.
        rootView = (ViewGroup) activity.getWindow().findViewById(ResourceUtil.getResourceId("layout_base", "id"));
        if(rootView == null) {
            rootView = (ViewGroup) activity.getWindow().findViewById(ResourceUtil.getResourceId("sheet_layout_base", "id"));
        }
        // 如果锁定布局，进度条区域点击无效
        this.locked = locked;
        // 创建布局
        overlayLayout = new LinearLayout(activity);
        // 设置进度条显示文字
        if (!TextUtils.isEmpty(msg)) {
            progressText.setText(msg);
        }
        setupLayout();
    }

    private void setupLayout() {
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayLayout.setLayoutParams(overlayParams);
        overlayLayout.setBackgroundColor(ResourceUtil.getColor2(R.color.paysdk_transparent));
        LinearLayout.LayoutParams proParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        proParams.gravity = Gravity.CENTER;
        // These margins are raw pixels, not dp.
        proParams.setMargins(20, 0, 20, 0);
        overlayLayout.addView(progressView, proParams);
        attachToParent();
    }

    private void attachToParent() {
        if (rootView != null) {
            rootView.addView(overlayLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Setting a click listener makes the full-size overlay clickable, so it takes every tap
        // and the views below receive none; an unlocked overlay hides on a tap.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    hide();
                }
            }
        });
    }

    public void hide() {
        if (rootView != null && overlayLayout != null) {
            rootView.removeView(overlayLayout);
        }
        reset();
    }

    /**
     * For the back key, returns false when locked or after hiding the overlay, and hides only when
     * not locked. It returns true for other keys or when no overlay is held.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (locked) {
                return false;
            }
            if ((rootView != null) && (progressView != null) && (overlayLayout != null)) {
                hide();
                return false;
            }
        }
        return true;
    }

    /**
     * Clearing the references turns later hide and handleBackKey calls into no-ops until the next
     * show.
     */
    private void reset() {
        locked = false;
        progressView = null;
        rootView = null;
        overlayLayout = null;
    }

}
