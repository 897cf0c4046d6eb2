package com.mivaro.mobile.components.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a page loads. Back on it goes to the OnBackPressedListener; a page
 * drives it through a Loader (also named Controller).
 */
public class LoadingDialog extends SuningDialogFragment {

    private static final String NAME = "LoadingDialog";

    private OnBackPressedListener onBackPressedListener;

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    @Override
    public String getName() {
        return NAME;
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(getActivity());
        dialog.setContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && onBackPressedListener != null && isCancelable()) {
                    dismissAllowingStateLoss();
                    onBackPressedListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Shows and hides one loading dialog of a page.
     */
    public static class Loader {

        private final LoadingDialog dialog = new LoadingDialog();

        public void setOnBackPressedListener(OnBackPressedListener listener) {
            dialog.setOnBackPressedListener(listener);
        }

        public LoadingDialog getDialog() {
            return dialog;
        }

        public LoadingDialog getLoadingDialg() {
            return dialog;
        }

        public void show(FragmentManager manager) {
            // A shown dialog has its manager before the add runs, so a second show does not add it twice.
            if (!dialog.isAdded() && dialog.getFragmentManager() == null) {
                dialog.show(manager, NAME);
            }
        }

        public void dismiss() {
            if (dialog.isAdded() || dialog.getFragmentManager() != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The Loader under the name some pages use.
     */
    public static class Controller extends Loader {
    }
}
