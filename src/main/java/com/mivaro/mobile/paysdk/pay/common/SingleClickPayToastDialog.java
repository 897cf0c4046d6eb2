/*
 * Shows a timed, non-cancelable dialog with an amount and a channel label, taken from a Bundle
 * into static fields. showToast removes any dialog under the class tag, clears the previous amount
 * and channel, copies the new ones, shows a fresh instance and schedules a handler message. When
 * that message fires, the handler dismisses the dialog and then calls the listener. onCreateView
 * draws the amount with the whole part larger than the decimal part.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;

public class SingleClickPayToastDialog extends DialogFragment {

    private static SingleClickPayToastDialog instance;
    private static TimeEndListener listener;
    /**
     * Stored as text so that onCreateView can find the decimal point for sizing; it is never
     * parsed as a number.
     */
    private static String money;
    private static String channel;

    public static interface TimeEndListener {
        public void onTimeEnd();
    }

    public static void dismissToast() {
        if (instance != null) {
            try {
                money = null;
                channel = null;
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            }
        }
    }

    /**
     * Only present keys are copied; with a null bundle or missing keys the fields stay null from
     * clearData.
     */
    private static void readArguments(final Bundle args) {
        if (args != null) {
            if (args.containsKey("money")) {
                money = args.getString("money");
            }
            if (args.containsKey("channel")) {
                channel = args.getString("channel");
            }
        }
    }

    public static void showToast(FragmentManager manager, Bundle bundle, long time, TimeEndListener timeListener) {
        try {
            // 防止重复添加tag相同的fragment到堆栈中
            manager.executePendingTransactions();
            SingleClickPayToastDialog old = (SingleClickPayToastDialog) manager.findFragmentByTag(SingleClickPayToastDialog.class.getSimpleName());
            FragmentTransaction transaction = null;
            if (old != null) {
                transaction = manager.beginTransaction();
            }
            if (transaction != null) {
                transaction.remove(old).commit();
            }
            // Clearing first keeps a missing key from reusing the previous toast's amount or
            // channel.
            clearData();

            instance = createInstance();
            readArguments(bundle);
            listener = timeListener;
            instance.setCancelable(false);
            // If this throws, the delayed message is not posted and the listener is never called.
            instance.show(manager, SingleClickPayToastDialog.class.getSimpleName());
            // Earlier delayed messages are removed, so only the latest delay dismisses the current
            // instance when it fires.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time);
        } catch (java.lang.IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }
    }

    /**
     * Created at class initialization on that thread's Looper; only what value 0 is used.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissToast();
            if (listener != null) {
                listener.onTimeEnd();
            }
        }

    };

    private static SingleClickPayToastDialog createInstance() {
        SingleClickPayToastDialog dialog = new SingleClickPayToastDialog();
        dialog.setStyle(STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    private static void clearData() {
        money = null;
        channel = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_dialog_singleclickpay_toast, container, false);
        if (!TextUtils.isEmpty(money)) {
            // For "128.50" index is 3 and length 6, so "128" is drawn at 40dp and ".50" at 20dp;
            // "200" has no dot and is drawn entirely at 40dp.
            int index = money.indexOf(".");
            int length = money.length();
            SpannableString str = new SpannableString(money);
            if (index == -1) {
                str.setSpan(new AbsoluteSizeSpan(40, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str.setSpan(new AbsoluteSizeSpan(40, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new AbsoluteSizeSpan(20, true), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView) view.findViewById(R.id.promotionMoney)).setText(str);
        } else {
            // An empty amount becomes "0.00" in the static field too, giving "0" at 40dp and ".00"
            // at 20dp here and on any later view creation.
            money = "0.00";
            SpannableString str = new SpannableString(money);
            int index = money.indexOf(".");
            int length = money.length();
            str.setSpan(new AbsoluteSizeSpan(40, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new AbsoluteSizeSpan(20, true), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.promotionMoney)).setText(str);
        }

        // Null or empty channel keeps the label defined in the layout.
        if (!TextUtils.isEmpty(channel)) {
            ((TextView) view.findViewById(R.id.channelLab)).setText(channel);
        }
        return view;
    }
}
