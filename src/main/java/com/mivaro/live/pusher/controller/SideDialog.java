/*
 * Base dialog that slides in as a bottom sheet in portrait and as a right-side panel in landscape,
 * with a transparent, undimmed background and no title. It shows and dismisses through
 * state-loss-tolerant calls that never throw to the caller. When its view is destroyed, it
 * notifies an optional DismissListener.
 */
package com.mivaro.live.pusher.controller;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selterel.base.androidcomponent.base.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;

public abstract class SideDialog extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Called from onDestroyView; it may stay null.
     */
    public DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1029, new Class[]{Bundle.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Applies the no-title style with the SideDialog theme before the dialog is created.
        setStyle(

                STYLE_NO_TITLE, R.style.SideDialog);

        // Without a dialog and window, the title feature request is skipped.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onStart() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1030, new Class[0], void.class);
            if (result.isSupported) {
                return;
            }
        }
        super.onStart();
        // Without a window, none of the placement below can be applied.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own drawable, such as the rounded dark
        // backgrounds set by subclasses, show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden and stops the window from resizing or panning when it
        // appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        WindowManager.LayoutParams params = window.getAttributes();

        // Portrait gives a full-width, content-height window pinned to the bottom. Landscape gives
        // a full-height, content-width window pinned to the right, each with a matching exit
        // animation.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomOutAnim;
        } else {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.RIGHT;
            params.windowAnimations = R.style.RightOutAnim;
        }
        // A dim amount of 0 leaves the content behind the panel undarkened.
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    public void initView(View view) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1031, new Class[]{View.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        // If no window exists yet, super.initView is skipped as well as the outside-touch setting.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        // A touch outside the panel cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        super.initView(view);
    }

    @Override
    public boolean isHideNavigateBar() {
        // Keeps the navigation bar visible while the panel is open.
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 1032, new Class[]{FragmentManager.class, String.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        // Adds the fragment through a transaction committed with state loss allowed, so showing
        // after the host has saved its state does not throw. Any exception is printed, and the
        // dialog is then not shown.
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1033, new Class[0], void.class);
            if (result.isSupported) {
                return;
            }
        }
        try {
            // Dismisses only while attached to a context, so calls on a detached or never-shown
            // dialog do nothing.
            if (isAdded() && getContext() != null) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1034, new Class[0], void.class);
            if (result.isSupported) {
                return;
            }
        }
        super.onDestroyView();
        // Fires on every view teardown, so it covers an outside touch as well as an explicit
        // dismiss.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    public interface DismissListener {
        void onDismiss();
    }
}
