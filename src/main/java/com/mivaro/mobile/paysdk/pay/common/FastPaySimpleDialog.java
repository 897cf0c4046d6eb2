/*
 * Shows one frameless fast-pay status dialog and later switches its views between success,
 * processing and failure states. showDialog removes any fragment already registered under the tag
 * "SdkFastPayDialog", creates a new dialog, and stores it in the static instance field.
 * onCreateView sets the first state from the argument keys "payStatus", "simpleStatus",
 * "simpleContent" and "simpletips". showSuccess, showProcessing, showFailure and showTips then
 * rewrite the same inflated views through instance.getView(), so they need showDialog to have run
 * and the view to exist. dismissDialog closes the dialog and clears instance.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySuccessInfo;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.PaySdkFastPaySuccessView;

public class FastPaySimpleDialog extends DialogFragment {
    /**
     * Shared by every caller: set by showDialog, cleared by dismissDialog, and read by the update
     * methods in place of this.
     */
    private static FastPaySimpleDialog instance;
    /**
     * Overwritten with the current fragment's arguments each time onCreateView runs.
     */
    private static Bundle args;

    public FastPaySimpleDialog() {
    }

    public static FastPaySimpleDialog getInstance() {
        return instance;
    }

    public static FastPaySimpleDialog showDialog(FragmentManager mFm, Bundle args) {
        try {
            // Runs queued transactions first, so that findFragmentByTag also sees a dialog whose
            // add was committed but not yet executed.
            mFm.executePendingTransactions();
            FastPaySimpleDialog oldFragment = (FastPaySimpleDialog)mFm.findFragmentByTag("SdkFastPayDialog");
            FragmentTransaction ft = null;
            // A transaction is begun only when an old dialog exists, so the remove below runs only
            // in that case.
            if(oldFragment != null) {
                ft = mFm.beginTransaction();
            }

            if(ft != null) {
                ft.remove(oldFragment).commit();
            }

            instance = createDialog();
            // Defaults to false when the key is absent, so back presses and outside taps do not
            // close the dialog unless the caller asks for it.
            boolean cancelable = args.getBoolean("isCancelable", false);
            instance.setCancelable(cancelable);
            instance.setArguments(args);
            instance.show(mFm, "SdkFastPayDialog");
        } catch (IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }

        return instance;
    }

    private static FastPaySimpleDialog createDialog() {
        FastPaySimpleDialog dialog = new FastPaySimpleDialog();
        // The inflated layout supplies all of the dialog's framing.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    /**
     * Hides the spinner and mark icon, shows the success view and starts its animation, and sets
     * the fixed success status text. The promotion line appears only when orderInfo and its
     * promotion description are both present. The tips line shows the final pay channel in the
     * little-gray color, or is hidden. A null orderInfo is accepted and hides both lines.
     */
    public void showSuccess(SingleClickPaySuccessInfo orderInfo) {
        ViewGroup vg = (ViewGroup)instance.getView();
        ProgressBar pb = (ProgressBar)vg.findViewById(R.id.fastpay_simple_loading);
        ImageView iv = (ImageView)vg.findViewById(R.id.fastpay_simple_mark);
        pb.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        PaySdkFastPaySuccessView fpsv = (PaySdkFastPaySuccessView)vg.findViewById(R.id.fastpay_simple_success);
        fpsv.setVisibility(View.VISIBLE);
        fpsv.startAnimation();
        TextView tvStatus = (TextView)vg.findViewById(R.id.fastpay_simple_status);
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("支付成功");
        TextView tvContent = (TextView)vg.findViewById(R.id.fastpay_simple_content);
        if(orderInfo != null && !TextUtils.isEmpty(orderInfo.getPromotionDesc())) {
            tvContent.setVisibility(View.VISIBLE);
            // The description is placed inside a red font tag and rendered through Html.fromHtml,
            // so only the amount between the fixed prefix and suffix appears in red.
            tvContent.setText(Html.fromHtml("本次共优惠<font color=\"#ff0000\">" + orderInfo.getPromotionDesc() + "</font>元"));
        } else {
            tvContent.setVisibility(View.GONE);
        }

        TextView tvTips = (TextView)vg.findViewById(R.id.fastpay_simple_tips);
        tvTips.setTextColor(PayResourceUtils.getColor3(com.mivaro.mobile.paysdk.pay.R.color.paysdk_color_little_gray));

        if(orderInfo != null && !TextUtils.isEmpty(orderInfo.getFinalPayChannel())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(orderInfo.getFinalPayChannel());
        } else {
            tvTips.setVisibility(View.GONE);
        }

    }

    /**
     * Colors the tips line with the FF5500 resource and makes it visible. When cusTips is null or
     * empty, it falls back to the paysdk_fastpay_loading_verify string. Other views are left as
     * they are.
     */
    public void showTips(String cusTips) {
        ViewGroup vg = (ViewGroup)instance.getView();
        TextView tvTips = (TextView)vg.findViewById(R.id.fastpay_simple_tips);
        tvTips.setTextColor(PayResourceUtils.getColor3(com.mivaro.mobile.paysdk.pay.R.color.paysdk_color_FF5500));

        tvTips.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(cusTips)) {
            tvTips.setText(PayResourceUtils.getString3(com.mivaro.mobile.paysdk.pay.R.string.paysdk_fastpay_loading_verify));
        } else {
            tvTips.setText(cusTips);
        }

    }

    /**
     * instance is cleared in finally, so it is null even if dismissal throws.
     * dismissAllowingStateLoss lets this run after the host has saved its state.
     */
    public void dismissDialog() {
        if(instance != null) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            } finally {
                instance = null;
            }
        }

    }

    /**
     * Replaces the spinner with the timeout drawable as the mark and sets the fixed processing
     * status. The content line is always shown, with a fixed default message when cusTips is
     * empty.
     */
    public void showProcessing(String cusTips) {
        ViewGroup vg = (ViewGroup)instance.getView();
        ProgressBar pb = (ProgressBar)vg.findViewById(R.id.fastpay_simple_loading);
        ImageView iv = (ImageView)vg.findViewById(R.id.fastpay_simple_mark);
        pb.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        iv.setBackgroundDrawable(vg.getContext().getResources().getDrawable(R.drawable.paysdk_fastpayview_timeout));

        TextView tvStatus = (TextView)vg.findViewById(R.id.fastpay_simple_status);
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("支付处理中");
        TextView tvContent = (TextView)vg.findViewById(R.id.fastpay_simple_content);
        tvContent.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(cusTips)) {
            tvContent.setText("稍后请查看订单状态...");
        } else {
            tvContent.setText(cusTips);
        }

    }

    /**
     * Shows the error drawable and the fixed failure status, and always sets the content line to a
     * fixed message. The separate failed line is shown only when cusTips is non-empty.
     */
    public void showFailure(String cusTips) {
        ViewGroup vg = (ViewGroup)instance.getView();
        ProgressBar pb = (ProgressBar)vg.findViewById(R.id.fastpay_simple_loading);
        ImageView iv = (ImageView)vg.findViewById(R.id.fastpay_simple_mark);
        pb.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        iv.setBackgroundDrawable(vg.getContext().getResources().getDrawable(R.drawable.paysdk_fastpayview_error));

        TextView tvStatus = (TextView)vg.findViewById(R.id.fastpay_simple_status);
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("支付失败");
        TextView tvContent = (TextView)vg.findViewById(R.id.fastpay_simple_content);
        tvContent.setText("正在跳转到收银台...");
        tvContent.setVisibility(View.VISIBLE);
        TextView tvFailed = (TextView)vg.findViewById(R.id.fastpay_simple_failed);
        if(TextUtils.isEmpty(cusTips)) {
            tvFailed.setVisibility(View.GONE);
        } else {
            tvFailed.setVisibility(View.VISIBLE);
            tvFailed.setText(cusTips);
        }

    }

    /**
     * Adds this fragment under tag in a new transaction and commits it. The commit runs
     * asynchronously, which is why showDialog flushes pending transactions before looking up the
     * previous dialog.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every custom text key is optional; a missing or empty value hides its line below.
        View view = inflater.inflate(com.mivaro.mobile.paysdk.pay.R.layout.paysdk_fastpay_simple_dialog, container, false);
        args = this.getArguments();
        String cusStatus = null;
        String cusContent = null;
        String cusTips = null;
        String payStatus = null;
        if(args != null) {
            if(args.containsKey("payStatus")) {
                payStatus = args.getString("payStatus");
            }

            if(args.containsKey("simpleStatus")) {
                cusStatus = args.getString("simpleStatus");
            }

            if(args.containsKey("simpleContent")) {
                cusContent = args.getString("simpleContent");
            }

            if(args.containsKey("simpletips")) {
                cusTips = args.getString("simpletips");
            }
        }

        ProgressBar pb = (ProgressBar)view.findViewById(R.id.fastpay_simple_loading);
        ImageView iv = (ImageView)view.findViewById(R.id.fastpay_simple_mark);
        PaySdkFastPaySuccessView psv = (PaySdkFastPaySuccessView)view.findViewById(R.id.fastpay_simple_success);
        // "0": loading, "1": success, "2": failure
        switch(payStatus == null ? "" : payStatus) {
            case "0":
                pb.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                psv.setVisibility(View.GONE);
                break;
            case "1":
                iv.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                psv.setVisibility(View.VISIBLE);
                break;
            case "2":
                pb.setVisibility(View.GONE);
                psv.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundDrawable(this.getResources().getDrawable(com.mivaro.mobile.paysdk.pay.R.drawable.paysdk_fastpayview_error));
                break;
            // Any other value, including a missing payStatus mapped to the empty string, leaves
            // the three indicator views as the layout declares them.
            default:
                break;
        }

        TextView tvStatus = (TextView)view.findViewById(R.id.fastpay_simple_status);
        if(!TextUtils.isEmpty(cusStatus)) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(cusStatus);
        } else {
            tvStatus.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView)view.findViewById(R.id.fastpay_simple_content);
        if(!TextUtils.isEmpty(cusContent)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(cusContent);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        TextView tvTips = (TextView)view.findViewById(R.id.fastpay_simple_tips);
        if(!TextUtils.isEmpty(cusTips)) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(cusTips);
        } else {
            tvTips.setVisibility(View.GONE);
        }

        return view;
    }
}
