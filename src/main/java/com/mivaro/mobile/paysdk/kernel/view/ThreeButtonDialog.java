/*
 * Shows a dialog with a title, a message and three buttons whose actions come from static fields.
 * Callers set the text, listeners and cancelable flag through static setters. showDialog then
 * replaces any fragment under its tag with a new instance, and onCreateView reads the static text
 * when the view is built. Showing or dismissing does not reset this static state, so it carries
 * over to the next dialog unless set again.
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

public class ThreeButtonDialog extends DialogFragment {
    /**
     * Set by showDialog and cleared by dismissDialog, even when dismissing throws.
     */
    private static ThreeButtonDialog instance = null;
    private static String titleText;
    private static String contentText;
    private static View.OnClickListener firstClickListener;
    private static View.OnClickListener secondClickListener;
    private static View.OnClickListener thirdClickListener;
    private static boolean cancelable;

    /**
     * dismissAllowingStateLoss permits dismissal after the host has saved its state; any failure
     * is logged.
     */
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

    public static void setContentText(String content) {
        contentText = content;
    }


    public static void setFirstClickListener(View.OnClickListener listener) {
        firstClickListener = listener;
    }

    public static void setSecondClickListener(View.OnClickListener listener) {
        secondClickListener = listener;
    }

    public static void setThirdClickListener(View.OnClickListener listener) {
        thirdClickListener = listener;
    }

    /**
     * Separate from the inherited instance method setCancelable; this static value is applied to
     * each new instance in showDialog.
     */
    public static void setCancelable2(boolean cancelable2) {
        cancelable = cancelable2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_kernel_three_btn_dialog, container, false);
        TextView text = (TextView) view.findViewById(R.id.dialog_content);
        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
        // An empty or null title or content hides its view instead of leaving blank space.
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentText)) {
            text.setText(contentText);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
        Button btn1 = (Button) view.findViewById(R.id.btn1);
        // Each button reads its static listener at click time, so a listener set after the view
        // was built still takes effect. With no listener the click does nothing and the dialog
        // stays open, so listeners must call dismissDialog themselves to close it.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstClickListener != null) {
                    firstClickListener.onClick(v);
                }
            }
        });
        Button btn2 = (Button) view.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondClickListener != null) {
                    secondClickListener.onClick(v);
                }
            }
        });
        Button btn3 = (Button) view.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdClickListener != null) {
                    thirdClickListener.onClick(v);
                }
            }
        });
        return view;
    }

    /**
     * Executes pending transactions so a just-queued dialog is found and removed, keeping one
     * fragment under the tag, then uses DialogFragment's own show. An IllegalStateException, such
     * as one from a commit after the host saved state, and any other exception are logged and not
     * rethrown.
     */
    public static void showDialog(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
            ThreeButtonDialog oldFragment = (ThreeButtonDialog) fm.findFragmentByTag("3_button_custom_dialog");
            FragmentTransaction transaction = null;
            if (oldFragment != null) {
                transaction = fm.beginTransaction();
            }
            if (transaction != null) {
                transaction.remove(oldFragment).commit();
            }
            instance = createInstance();
            instance.setCancelable(cancelable);
            instance.show(fm, "3_button_custom_dialog");
        } catch (IllegalStateException ise) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception ex) {
            EpaLog.error(ex);
        }
    }

    /**
     * STYLE_NO_FRAME drops the default frame, so the layout and the paysdk_dialog theme set the
     * look.
     */
    private static ThreeButtonDialog createInstance() {
        ThreeButtonDialog dialog = new ThreeButtonDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }
}
