/*
 * Base class for the screens that open single-click payment. It holds the hosting activity, the
 * request helper and listener, and the credentials to send. Subclasses assign netRequest and
 * responseListener in onCreate, store either a password with setPayCredentials or an ifaaMessage,
 * and then call requestOpenSc. OpenResultListener closes the assist flow on success or passes
 * failures to the overridable onServerError. Back interception follows isProcessing, which
 * subclasses override, and onAttach and onDetach keep the global activity stack in step with this
 * fragment.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPayAssist;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.singleclick.OpenSingleClickResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.SingleClickAssistHelper;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackHandler;

public class OpenScHandlerFragment extends BaseFragment implements FragmentBackHandler {

    protected BaseActivity activity;
    protected NetDataListener<SignedResponse> responseListener;
    protected SingleClickAssistHelper<OpenSingleClickResponse> netRequest;
    /**
     * Holds the runtime subclass name, so the logs show which screen attached or detached.
     */
    private String tag = getClass().getSimpleName();
    protected boolean active = true;
    protected String payPwd;
    protected String pwdType;
    protected String ifaaMessage;

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(View rootView, int resId) {
        // The cast is unchecked, so a wrong view type shows up as a ClassCastException where the
        // result is used.
        return (T) rootView.findViewById(resId);
    }

    public void showFingerprintTip(View rootView) {
        if (rootView != null) {
            TextView fingerTipText = (TextView) rootView.findViewById(R.id.sheet_pay_iffa_tip);
            // The tip text is set only when an account id exists; otherwise it is cleared. Layouts
            // without the tip view are skipped.
            if (fingerTipText != null && !TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                fingerTipText.setText("本次校验指纹与开通时录入指纹不一致，指纹支付暂时锁定，支付成功后重新启用");
            }else if (fingerTipText != null){
                fingerTipText.setText("");
            }
        }
    }

    protected void setPayCredentials(String payPwd, String pwdType) {
        this.payPwd = payPwd;
        this.pwdType = pwdType;
    }

    protected void requestOpenSc() {
        Bundle params = new Bundle();
        // ifaaMessage takes priority: when it is non-empty, the password fields are not sent at
        // all.
        if(TextUtils.isEmpty(ifaaMessage)){
            params.putString("payPwd", payPwd);
            params.putString("pwdType", pwdType);
        }else{
            params.putString("ifaaMessage", ifaaMessage);
        }
        // netRequest and responseListener must have been set by the subclass before this call.
        netRequest.dispatchRequest(params, 1044, responseListener,
                OpenSingleClickResponse.class);
    }


    /**
     * Empty by default. Both subclasses override it and call super first.
     */
    protected void onServerError(String errorCode, String errorMessage) {
    }

    public boolean isProcessing() {
        return false;
    }

    public class OpenResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            // Responses that arrive after the activity or fragment has become invalid are dropped.
            if (ActivityUtils.isActivityOrFragmentInvalid(activity, OpenScHandlerFragment.this)) {
                return;
            }

            if (response == null) {
                // A missing response reports an empty code, which both subclasses treat as a
                // reason to show no error dialog.
                onServerError("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            // Only code "0000" counts as success. It shows a toast and closes the assist flow, so
            // no UI reset follows.
            if ("0000".equals(response.getResponseCode())) {
                ToastUtil.showMessage(R.string.paysdk2_open_scp_success_tip);
                SDKUtils.closeAssist(SNPayAssist.AssistResult.SUCCESS);
            } else {
                String errorCode = response.getResponseCode();
                String errorMessage = response.getResponseMsg();
                onServerError(errorCode, errorMessage);
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast throws. Subclasses use this field from
        // onCreate onward.
        this.activity = (BaseActivity) activity;

        //put to stack
        ActivityStack.getInstance().pushActivity(activity);
        EpaLog.info("PayAssistScpHandlerFragment", String.format("onAttach %s", tag));
    }


    @Override
    public void onDetach() {
        super.onDetach();

        //remove from stack
        ActivityStack.getInstance().popActivity(getActivity());
        EpaLog.info("PayAssistScpHandlerFragment", String.format("onDetach %s", tag));
    }

    /**
     * Back is held while the open request is being processed.
     */
    @Override
    public boolean isBackIntercepted() {
        return isProcessing();
    }
}
