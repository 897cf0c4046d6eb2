/*
 * Dialog-fragment base that is not cancelable and uses the no-title style with the live_dialog
 * theme. In every onResume it sizes and places its window from getDialogWidth, getDialogHeight and
 * getGravity before the parent's onResume runs. Width and height default to wrap content, and
 * subclasses must supply the gravity.
 */
package com.mivaro.mobile.microshop.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;

public abstract class BaseDialogFragment extends BaseDialog {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Style and cancelable flag are set before super.onCreate, ahead of the dialog's creation.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        setCancelable(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (getActivity() != null && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = getDialogWidth();
            wl.height = getDialogHeight();
            wl.gravity = getGravity();
            window.setAttributes(wl);
        }
        super.onResume();
    }

    /**
     * 设置Dialog 出现在屏幕的位置
     *
     * @return 获取 dialog 位置，参考：Gravity
     */
    protected abstract int getGravity();

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }
}
