/*
 * Shows a timed, non-cancelable toast-style dialog with one message. showToast stores the text and
 * listener in static fields, replaces any dialog under the same tag and posts a delayed handler
 * message. When that message fires, the handler dismisses the tracked dialog and then calls the
 * listener. onCreateView reads the static message, so the text must be stored before the dialog's
 * view is created, and dismissToast clears it.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;

public class SdkToastDialog extends DialogFragment {

    private static SdkToastDialog instance;
    private static TimeEndListener listener;
    /**
     * Held statically instead of in fragment arguments; when it is null or empty the layout's
     * default text stays.
     */
    private static String message;

    public static interface TimeEndListener {
        public void onTimeEnd();
    }

    public static void dismissToast() {
        if (instance != null) {
            try {
                message = null;
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            }
        }
    }

    public static void showToast(FragmentManager manager, String msg, long time, TimeEndListener timeListener) {
        try {
            // 防止重复添加tag相同的fragment到堆栈中
            manager.executePendingTransactions();
            SdkToastDialog old = (SdkToastDialog) manager.findFragmentByTag(SdkToastDialog.class.getSimpleName());
            FragmentTransaction transaction = null;
            if (old != null) {
                transaction = manager.beginTransaction();
            }
            if (transaction != null) {
                transaction.remove(old).commit();
            }

            instance = createInstance();
            // Set before show because the commit runs later, and the view built then reads this
            // value.
            message = msg;
            listener = timeListener;
            instance.setCancelable(false);
            // If this throws, the delayed message below is never posted, so the listener is not
            // called.
            instance.show(manager, SdkToastDialog.class.getSimpleName());
            // Earlier delayed messages are removed, so only the latest one dismisses the current
            // instance and calls the current listener.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time);
        } catch (java.lang.IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }
    }

    /**
     * Created when the class is first initialized, so it uses the Looper of that thread; what
     * value 0 is the only message posted.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissToast();
            // Runs even when dismissToast found no tracked dialog, so the listener still hears
            // about the timeout.
            if (listener != null) {
                listener.onTimeEnd();
            }
        }

    };

    private static SdkToastDialog createInstance() {
        SdkToastDialog dialog = new SdkToastDialog();
        dialog.setStyle(STYLE_NO_FRAME, com.mivaro.mobile.paysdk.pay.R.style.paysdk_dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.mivaro.mobile.paysdk.pay.R.layout.paysdk_dialog_toast, container, false);
        // With no message the layout's own text is shown.
        if (!TextUtils.isEmpty(message)) {
            TextView tvContent = (TextView) view.findViewById(com.mivaro.mobile.paysdk.pay.R.id.dialog_content);
            tvContent.setText(message);
        }
        return view;
    }
}
