/*
 * Shows one two-button dialog whose text, button listeners and cancelable flag are kept in static
 * fields shared by every caller. Callers set these with the static setters and then call show().
 * show() removes any dialog already added under the same tag, shows a fresh one and keeps it in
 * instance. onCreateView reads the static values when the view is built, and dismissDialog()
 * closes the current instance.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * 带有两个按钮对话框
 */
public class TwoButtonDialog extends DialogFragment {
    /**
     * The dialog last shown by show(); dismissDialog() resets it to null in the finally block,
     * even when dismissing throws.
     */
    private static TwoButtonDialog instance;

    private static View.OnClickListener positiveListener;

    private static View.OnClickListener negativeListener;

    private static String title;

    private static String content;

    /**
     * Copied onto the new dialog in show(), so changing it later does not affect a dialog that is
     * already open.
     */
    private static boolean cancelable;

    public static void dismissDialog() {
        if (instance != null) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            } finally {
                instance = null;
            }
        }
    }

    public static void setContent(String msg) {
        content = msg;
    }

    public static void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public static void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public static void setDialogCancelable(boolean value) {
        cancelable = value;
    }

    public static void show(FragmentManager fragmentManager) {
        try {
            // Flushes queued transactions so that findFragmentByTag also finds a dialog whose add
            // was still pending.
            fragmentManager.executePendingTransactions();
            TwoButtonDialog prev = (TwoButtonDialog) fragmentManager.findFragmentByTag("2_button_custom_dialog");
            FragmentTransaction ft = null;
            if (prev != null) {
                ft = fragmentManager.beginTransaction();
            }
            if (ft != null) {
                ft.remove(prev).commit();
            }
            instance = create();
            instance.setCancelable(cancelable);
            instance.show(fragmentManager, "2_button_custom_dialog");
        } catch (IllegalStateException e) {
            // An IllegalStateException from the fragment manager is logged as a warning, and the
            // rest of show() is skipped.
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }
    }

    private static TwoButtonDialog create() {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setStyle(STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_kernel_two_btn_dialog, container, false);
        final TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        final TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        // TextUtils.isEmpty treats null and empty text alike, so an unset title or message is
        // hidden with GONE rather than left as blank space.
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
            dialog_title.setVisibility(View.VISIBLE);
        } else {
            dialog_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            dialog_content.setText(content);
            dialog_content.setVisibility(View.VISIBLE);
        } else {
            dialog_content.setVisibility(View.GONE);
        }

        Button positiveBtn = (Button) view.findViewById(R.id.btn1);
        // Each wrapper reads the static listener at click time, so a listener set after show()
        // still applies. Neither wrapper closes the dialog, so a listener must call
        // dismissDialog() to do that.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != positiveListener) {
                    positiveListener.onClick(v);
                }
            }
        });


        Button negativeBtn = (Button) view.findViewById(R.id.btn2);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != negativeListener) {
                    negativeListener.onClick(v);
                }
            }
        });
        return view;
    }
}
