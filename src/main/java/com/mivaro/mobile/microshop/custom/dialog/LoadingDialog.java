package com.mivaro.mobile.microshop.custom.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * The loading spinner shown over a page while it waits for the network. The back key, when the
 * dialog is not cancelable, goes to the OnBackPressedListener (the page then usually closes).
 */
public class LoadingDialog extends BaseDialog {

    /**
     * Callback for the back key pressed while the dialog shows.
     */
    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener onBackPressedListener;

    private boolean cancelOutside;

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !isCancelable() && onBackPressedListener != null) {
                    onBackPressedListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    /**
     * Keeps one LoadingDialog and shows or hides it, so repeated calls do not stack dialogs.
     */
    public static class LoadingController {

        private static final String TAG = "LoadingDialog";

        private final LoadingDialog loadingDialog = new LoadingDialog();

        public LoadingDialog getLoadingDialog() {
            return loadingDialog;
        }

        public LoadingDialog getDialog() {
            return loadingDialog;
        }

        public void setOnBackPressedListener(OnBackPressedListener listener) {
            loadingDialog.setOnBackPressedListener(listener);
        }

        public void setCancelable(boolean cancelable) {
            loadingDialog.setCancelable(cancelable);
        }

        public void setCancelOutside(boolean cancelOutside) {
            loadingDialog.setCancelOutside(cancelOutside);
        }

        /**
         * Shows the dialog unless it is already added.
         */
        public void show(FragmentManager manager) {
            if (manager == null || loadingDialog.isAdded()) {
                return;
            }
            manager.beginTransaction().add(loadingDialog, TAG).commitAllowingStateLoss();
            try {
                manager.executePendingTransactions();
            } catch (IllegalStateException e) {
                // Already inside a transaction: the dialog shows when that one is done.
            }
        }

        public void showDialog(FragmentManager manager) {
            show(manager);
        }

        public void dismiss() {
            if (loadingDialog.isAdded()) {
                loadingDialog.dismissAllowingStateLoss();
            }
        }

        public void dismissDialog() {
            dismiss();
        }
    }
}
