/*
 * Runs password and fast-pay account actions for a calling fragment. Each action shows the shared
 * loading dialog, sends a request and reacts when the answer arrives. Password registration and
 * the JOT pay switch go through a PasswordRequest whose callback is set before sending, while
 * fast-pay activation goes through FastPayNetHelper. Each callback dismisses the dialog first,
 * then stops if the activity or fragment is no longer valid, so no UI is touched after the screen
 * has gone. Most outcomes end in SDKUtils.exitSDK with a SUCCESS code.
 */
package com.mivaro.mobile.paysdk.pay.password.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.password.manager.PasswordActionCallBackListener;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.SheetPaySuccessFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.PaySdkLotteryInfo;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;
import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdActivity;

/**
 * 支付密码辅助类
 */
public class PasswordActionHelper {

    /**
     * Replaced by each register or JOT call.
     */
    public PasswordRequest passwordRequest;

    /**
     * Set only by registerSimplePassword, so that showPasswordOpenTip can reach a fragment
     * manager. The other actions use their own parameter.
     */
    private Fragment fragment;

    private void showPasswordOpenTip() {
        Bundle args = new Bundle();
        CustomDialog2.setLeftBtnText(args, PayResourceUtils.getString3(R.string.paysdk_confrim));
        // The content is HTML built from the open title, two line breaks and the tip inside a
        // coloured font tag, then rendered by Html.fromHtml.
        CustomDialog2.setContent(args, Html.fromHtml(PayResourceUtils.
                getString3(R.string.paysdk_mobile_pwd_open_title) +
                "<br>" + "<br>" + "<font color=\"#bbbbbb\">" +
                PayResourceUtils.getString3(R.string.paysdk_mobile_pwd_open_tip) + "</font>"));
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);

            }
        });
        // The dialog is not cancelable, so the confirm button is the only way out, and it always
        // exits the SDK.
        CustomDialog2.showDialog(fragment.getFragmentManager(), args).setCancelable(false);
    }

    /**
     * 注册密码
     */
    public void registerSimplePassword(Bundle args, final Fragment fragment) {
        // The dialog is dismissed in both callbacks. Network errors never reach them, but
        // PasswordRequest's error listener dismisses the dialog itself.
        LoadingDialog2.getInstance().show(fragment.getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        this.fragment = fragment;
        passwordRequest = new PasswordRequest();
        // The callback must be in place before requestSimplePassword runs, because the response
        // listener calls it.
        passwordRequest.setCallBackListener(new PasswordActionCallBackListener() {
            @Override
            public void onSuccess() {
                LoadingDialog2.getInstance().dismiss();
                if (ActivityUtils.isActivityOrFragmentInvalid(fragment.getActivity(), fragment)) {
                    return;
                }
                showPasswordOpenTip();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog2.getInstance().dismiss();
                if (ActivityUtils.isActivityOrFragmentInvalid(fragment.getActivity(), fragment)) {
                    return;
                }
                ToastUtil.showMessage(msg);
                // On a sheet flow a failure still ends on the pay-success sheet. The host is cast
                // to PayBaseSheetActivity, so a BaseSheetFragment must live in one. Any other
                // fragment makes the SDK exit with SUCCESS.
                if (fragment instanceof BaseSheetFragment) {
                    ((PayBaseSheetActivity) fragment.getActivity()).addFragment(new SheetPaySuccessFragment(),
                            SheetPaySuccessFragment.class.getSimpleName(), true);
                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            }
        });
        passwordRequest.requestSimplePassword(args);
    }

    public void startPasswordActivity(Bundle args, Fragment fragment) {
        // Every entry in args travels as an extra to MobilePayPwdActivity, which is started from
        // the fragment.
        Intent intent = new Intent(fragment.getActivity(), MobilePayPwdActivity.class);
        args.putString("payOrderId", args.getString("payOrderId"));
        args.putString("uuid", args.getString("uuid"));
        intent.putExtras(args);
        fragment.startActivity(intent);

    }

    /**
     * 开通快捷支付
     */
    public void activateFastPay(final Fragment fragment) {
        LoadingDialog2.getInstance().show(fragment.getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        // The payOrderId comes from the SNPay singleton rather than from a parameter. The request
        // code 1036 and PaySdkLotteryInfo.class go to dispatchRequest together with the listener.
        FastPayNetHelper fastPayNetHelper = new FastPayNetHelper<>();
        Bundle args = new Bundle();
        args.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        fastPayNetHelper.dispatchRequest(args, 1036, new NetDataListener<SignedResponse>() {

            @Override
            public void onResponse2(SignedResponse obj) {
                LoadingDialog2.getInstance().dismiss();
                if (ActivityUtils.isActivityOrFragmentInvalid(fragment.getActivity(), fragment)) {
                    return;
                }
                SignedResponse response = obj;
                // A response that carries an error object ends here with no message, after the
                // dialog has already been dismissed.
                if (response.getError() != null) {
                    return;
                }

                PaySdkLotteryInfo data = (PaySdkLotteryInfo) response.getPayload();
                // Code "0000" counts as success. Any other code shows the server's message in a
                // dialog whose confirm button also exits with SUCCESS.
                if ("0000".equals(response.getResponseCode())) {
                    ToastUtil.showMessage("开通成功");
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                } else {
                    Bundle args = new Bundle();
                    CustomDialog2.setLeftBtnText(args, R.string.paysdk_confrim);
                    CustomDialog2.setContent(args, response.getResponseMsg());
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);

                        }
                    });
                    args.putBoolean("isCancelable", false);
                    CustomDialog2.showDialog(fragment.getFragmentManager(), args);

                }
            }
        }, PaySdkLotteryInfo.class);
    }

    /**
     * 开启关闭JOT支付
     */
    public void setJotPayEnabled(boolean checked, final Fragment fragment) {
        LoadingDialog2.getInstance().show(fragment.getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        passwordRequest = new PasswordRequest();
        passwordRequest.setCallBackListener(new PasswordActionCallBackListener() {
            @Override
            public void onSuccess() {
                LoadingDialog2.getInstance().dismiss();
                if (ActivityUtils.isActivityOrFragmentInvalid(fragment.getActivity(), fragment)) {
                    return;
                }
                // Success closes the SDK with SUCCESS. Failure only shows a toast and leaves the
                // user on the current screen.
                ToastUtil.showMessage("开启成功");
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);

            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog2.getInstance().dismiss();
                if (ActivityUtils.isActivityOrFragmentInvalid(fragment.getActivity(), fragment)) {
                    return;
                }
                ToastUtil.showMessage(msg);
            }
        });
        Bundle args = new Bundle();
        // The switch travels as a string: "1" for on, "0" for off.
        args.putString("openJotPay", checked ? "1" : "0");
        passwordRequest.requestJotPaySetting(args);
    }
}
