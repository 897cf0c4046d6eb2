/*
 * Shows one shared loading overlay at a time. It inflates the progress layout, wraps it in a new
 * full-size LinearLayout container, and adds that container to a parent ViewGroup: a
 * caller-supplied one, or one looked up in the activity window (base layout, sheet layout or sheet
 * container). Every show method first checks the activity, then calls dismiss to remove any
 * earlier overlay and clear state. It then sets dialogView, messageView, parentView, cancelable
 * and container, and ends with setupLayout. The fields are shared by the show methods, dismiss and
 * handleBackKey. dismiss removes the container and resets them, so the next show starts clean.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

/**
 * 加载框
 * <p>
 * “loading”弹框
 * <p>
 * 包含三种模式：
 * <p>
 * 1. ActivityBaseLayout
 * <p>
 * 2. SheetContainer
 * <p>
 * 3. On A Brand New View
 */
public class LoadingDialog2 {
    /**
     * Created lazily in getInstance. Because all callers share it, starting a new overlay always
     * replaces the one currently shown.
     */
    private static LoadingDialog2 instance;

    private View dialogView;
    /**
     * The view the container is added to. When it stays null, the container is never attached, so
     * nothing appears and dismiss has nothing to remove.
     */
    private ViewGroup parentView;
    private TextView messageView;
    private LinearLayout container;
    /**
     * Set by each show call and put back to false by reset.
     */
    private boolean cancelable = false;

    private LoadingDialog2() {

    }

    /**
     * Sync Assurance
     *
     * @return inst 单例
     */
    public synchronized static LoadingDialog2 getInstance() {
        // getInstance is synchronized, so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new LoadingDialog2();
        }
        return instance;
    }


    /**
     * 视图布局动态更新操作
     */
    private void setupLayout() {
        // These params centre the container in a RelativeLayout. When a parent exists,
        // attachToParent adds the container with its own params, and those replace these ones.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(relativeLayoutParams);
        container.setBackgroundColor(PayResourceUtils.getColor3(R.color.paysdk_transparent));
        // 居中显示，左右留边距
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        // setMargins takes pixels, so the gap is 20 px on each side whatever the screen density.
        linearLayoutParams.setMargins(20, 0, 20, 0);
        container.addView(dialogView, linearLayoutParams);

        // Runs last, after dialogView is inside the container, so the container is complete when
        // it reaches the parent.
        attachToParent();
    }

    private void attachToParent() {
        // If no parent view was found, the container stays detached but still gets its click
        // listener.
        if (parentView != null) {
            parentView.addView(container, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the overlay dismisses it only while cancelable is false. Because a
                // click listener is set, the container takes taps in both cases, so they do not
                // reach the views beneath it.
                if (!cancelable) {
                    dismiss();
                }
            }
        });
    }


    /**
     * After this, handleBackKey sees no overlay and dismiss does nothing until the next show.
     */
    private void reset() {
        cancelable = false;
        dialogView = null;
        parentView = null;
        container = null;
    }


    /**
     * Sheet容器层 loading 状态
     */
    public void showSheet(final Activity ac, String titleString,
                          boolean cancelable) {

        // Returning here, before dismiss, leaves any overlay that is already shown in place.
        if (ActivityUtils.isActivityInvalid(ac)) {
            return;
        }
        // Must come before the fields are reassigned; otherwise the old container would stay in
        // its parent with no reference left to remove it.
        dismiss();
        // Inflated with a null root, so its layout params come only from setupLayout.
        dialogView = ac.getLayoutInflater().inflate(
                R.layout.paysdk_dialog_progress, null);
        messageView = (TextView) dialogView.findViewById(R.id.progress_txt);
        // Uses the sheet_layout_base view in the window. If that view is absent, parentView is
        // null and the overlay is not shown.
        parentView = (ViewGroup) ac.getWindow().findViewById(R.id.sheet_layout_base);
        this.cancelable = cancelable;
        container = new LinearLayout(ac);
        // A null or empty title keeps the default text from the progress layout.
        if (!TextUtils.isEmpty(titleString)) {
            messageView.setText(titleString);
        }
        setupLayout();
    }

    /**
     * Returns false for the back key when cancelable is true, or when it has just dismissed an
     * overlay. It returns true otherwise, including for any non-back key. For example, back with
     * cancelable false and an overlay shown leads to dismiss and false; back with no overlay set
     * up gives true.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                return false;
            }
            // All three fields are non-null only between a show call and the next reset.
            if (parentView != null && dialogView != null && container != null) {
                dismiss();
                return false;
            }
        }
        return true;
    }


    /**
     * Dialog 窗口消失动态操作
     */
    public void dismiss() {
        // With no parent, only the state is reset.
        if (parentView != null && container != null) {
            parentView.removeView(container);
        }
        reset();
    }


    /**
     * Uses the layout_base lookup with its sheet fallback, and passes cancelable as true.
     */
    public void showWithDefaults(Activity ac, String titleString) {
        showInBaseLayout(ac, titleString, true);
    }


    /**
     * 在容器内显示Loading状态
     */
    public void showInSheetContainer(final Activity ac, String titleString, boolean cancelable) {
        if (ActivityUtils.isActivityInvalid(ac)) {
            return;
        }
        dismiss();
        dialogView = ac.getLayoutInflater().inflate(R.layout.paysdk_dialog_progress, null);
        messageView = (TextView) dialogView.findViewById(R.id.progress_txt);
        // Targets sheet_pay_base_container instead of the sheet base layout.
        parentView = (ViewGroup) ac.getWindow().findViewById(R.id.sheet_pay_base_container);
        this.cancelable = cancelable;
        container = new LinearLayout(ac);
        if (!TextUtils.isEmpty(titleString)) {
            messageView.setText(titleString);
        }
        setupLayout();
    }


    /**
     * ActivityBaseLayout 视图之中显示
     */
    public void showInBaseLayout(final Activity ac, String titleString,
                                 boolean cancelable) {

        if (ActivityUtils.isActivityInvalid(ac)) {
            return;
        }
        dismiss();
        dialogView = ac.getLayoutInflater().inflate(
                R.layout.paysdk_dialog_progress, null);
        messageView = (TextView) dialogView.findViewById(R.id.progress_txt);
        parentView = (ViewGroup) ac.getWindow().findViewById(R.id.layout_base);
        // Falls back to sheet_layout_base when the window has no layout_base. If both are missing,
        // nothing is attached.
        if (parentView == null) {
            parentView = (ViewGroup) ac.getWindow().findViewById(R.id.sheet_layout_base);
        }
        this.cancelable = cancelable;
        container = new LinearLayout(ac);
        if (!TextUtils.isEmpty(titleString)) {
            messageView.setText(titleString);
        }
        setupLayout();
    }

    /**
     * 显示窗口，传递参数 父类视图
     */
    public void show(Activity ac, String titleString) {
        // Passes cancelable as true and no parent, so layout_base in the window is used.
        showWithParent(ac, titleString, true, null);
    }

    public void showIn(Activity ac, String titleString, ViewGroup vg) {
        showWithParent(ac, titleString, true, vg);
    }

    /**
     * 初始化动作，判断activily是否有效
     *
     * @param ac          Activity
     * @param titleString 标题
     * @param cancelable  是否可取消
     * @param parent      父容器View
     */
    public void showWithParent(final Activity ac, String titleString,
                               boolean cancelable, ViewGroup parent) {
        if (ActivityUtils.isActivityInvalid(ac)) {
            return;
        }

        dismiss();
        dialogView = ac.getLayoutInflater().inflate(
                R.layout.paysdk_dialog_progress, null);
        messageView = (TextView) dialogView.findViewById(R.id.progress_txt);
        // A parent given by the caller takes precedence over the layout_base lookup. There is no
        // sheet fallback here.
        if (parent != null) {
            parentView = parent;
        } else {
            parentView = (ViewGroup) ac.getWindow().findViewById(R.id.layout_base);
        }
        this.cancelable = cancelable;
        container = new LinearLayout(ac);
        if (!TextUtils.isEmpty(titleString)) {
            messageView.setText(titleString);
        }
        setupLayout();
    }

}
