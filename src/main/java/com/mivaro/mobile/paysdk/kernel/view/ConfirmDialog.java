/*
 * Shows a one-button confirmation dialog. Its title, body, button text and click listener live in
 * static fields: callers set them with setTexts, setButtonAndContent and setConfirmListener before
 * showConfirm, and onCreateView reads them when the view is built. showConfirm removes any
 * fragment already under the "confirm_dialog" tag, reuses or creates the one shared instance,
 * makes it non-cancelable and adds it. reset dismisses that instance and clears every setting, and
 * it is also the button's default action when no listener was set.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.R;

public class ConfirmDialog extends DialogFragment {

    /**
     * Read only in onCreateView; null makes the title INVISIBLE, so it still takes its space in
     * the layout.
     */
    public static String tvDialogTitle;

    public static String tvDialogContent;

    public static String tvDialogBtnText;

    /**
     * When null, the confirm button falls back to calling reset.
     */
    private static View.OnClickListener confirmListener;

    /**
     * Shared across calls; reset dismisses it but keeps the reference, so getInstance returns the
     * same object on the next showConfirm.
     */
    private static ConfirmDialog instance;

    public static void setTexts(String tvDialogTitle, String tvDialogBtnText, String tvDialogContent) {
        ConfirmDialog.tvDialogTitle = tvDialogTitle;
        ConfirmDialog.tvDialogBtnText = tvDialogBtnText;
        ConfirmDialog.tvDialogContent = tvDialogContent;
    }

    public static void setButtonAndContent(String confirmButton, String confirmContent) {
        // A null title makes onCreateView hide the title view.
        setTexts(null, confirmButton, confirmContent);
    }

    public static void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Clearing the texts means the next dialog falls back to the layout's own content and button
     * text unless new ones are set.
     */
    public static void reset() {
        if (instance != null) {
            instance.dismissAllowingStateLoss();
        }
        tvDialogTitle = null;
        tvDialogContent = null;
        tvDialogBtnText = null;
        confirmListener = null;
    }

    public static ConfirmDialog showConfirm(FragmentManager fm) {
        // The lookup runs before executePendingTransactions, so a dialog added by a transaction
        // that is still pending is not found here.
        ConfirmDialog oldInstance = (ConfirmDialog) fm.findFragmentByTag("confirm_dialog");
        try {
            fm.executePendingTransactions();
            FragmentTransaction ft = null;
            if (oldInstance != null) {
                ft = fm.beginTransaction();
            }

            if (ft != null) {
                ft.remove(oldInstance).commit();
            }
        } catch (IllegalStateException exception) {
            ;
        }
        instance = getInstance();
        instance.setCancelable(false);
        instance.show(fm, "confirm_dialog");
        return instance;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    /**
     * Created lazily, with no frame and the SDK dialog theme.
     */
    private static ConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog();
            instance.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_kernel_dialog_confirm, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_content);
        Button btnConfirm = (Button) view.findViewById(R.id.dialog_confirm);

        if (tvDialogTitle != null) {
            tvTitle.setText(tvDialogTitle);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        // A null content or button text leaves whatever text the layout defines.
        if (tvDialogContent != null) {
            tvContent.setText(tvDialogContent);
        }

        if (tvDialogBtnText != null) {
            btnConfirm.setText(tvDialogBtnText);
        }

        if (confirmListener != null) {
            btnConfirm.setOnClickListener(confirmListener);
        } else {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reset();
                }
            });
        }

        return view;
    }
}
