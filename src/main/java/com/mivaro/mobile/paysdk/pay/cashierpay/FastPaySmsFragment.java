/*
 * Runs the SMS check step of a one-click payment. onCreate reads a serial number and an SMS model
 * from the arguments. The setup hook copies the model's masked phone and validation type into
 * inherited fields and makes this fragment the click handler. The get-code button sends request
 * 1030, with results going to the base class's SmsSendListener. The next button checks the typed
 * code and sends request 1029, whose result FastPayResponseListener turns into an SDK success exit
 * or an error-handler call. The shared voiceCallDone flag chooses validation type "1" (true) or
 * "2" (false) on both requests, and the pop window's switch flips it.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.FastPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.FastPaymentSms;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SdkPopWindow;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;

/**
 * @desc 极速支付短信验证
 */
public class FastPaySmsFragment extends SmsVerifyFragment implements View.OnClickListener {

    /**
     * 流水号
     */
    private String serialNo;
    /**
     * 获取单笔支付请求地址
     */
    private String url;
    /**
     * Receives the result of the payment submission sent from the next button; it is created in
     * onCreate, so it is null until then.
     */
    private NetDataListener<SignedResponse> listener;

    /**
     * Taken from the "fastPaymentSms" argument and dereferenced without a null check in onCreate
     * and in both requests, so the arguments are expected to carry it. It supplies the masked
     * phone, validation type, SMS type, uuid, signature and sign time.
     */
    private FastPaymentSms fastPaymentSms;

    /**
     * 处理语音验证码提示
     */
    private void showVoiceCallTip() {
        // Only non-empty values overwrite the inherited fields, so the base class's defaults stay
        // in place when the model leaves them blank.
        if (fastPaymentSms != null) {
            if (!TextUtils.isEmpty(fastPaymentSms.getHidePhone())) {
                hidePhone = fastPaymentSms.getHidePhone();
            }

            if (!TextUtils.isEmpty(fastPaymentSms.getSmsValidateType())) {
                verifyType = fastPaymentSms.getSmsValidateType();
                // Type "2" sets voiceCallDone to false and any other non-empty type sets it to
                // true. For example, "3" gives true, so later requests carry smsValidateType "1".
                if ("2".equals(fastPaymentSms.getSmsValidateType())) {
                    //默认发送短信验证码
                    voiceCallDone = false;
                } else {
                    voiceCallDone = true;
                }
            }
        }
        // Runs even when the model is null, so the hint is always refreshed from whatever
        // hidePhone and verifyType hold.
        showSmsHint();
    }

    /**
     * Request helper shared by the code request and the payment submission; it is assigned in
     * onCreate.
     */
    private CashierRequestBase paymentService;

    @Override
    protected void setupSmsMode() {
        // The base setup runs first, then this flow applies its own hint, sets the button label
        // and binds this fragment as click handler for the get-code, next and no-SMS views.
        super.setupSmsMode();
        showVoiceCallTip();
        nextButton.setText("确定");
        getSmsCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsProtocolView.setOnClickListener(this);
    }

    private void requestSmsCode() {
        // The channel switch stays disabled while a new code is pending; onTimerExpired turns it
        // back on.
        if (popWindow != null) {
            popWindow.setSwitchEnabled(false);
        }
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        Bundle params = new Bundle();
        // Uses the same mapping as the submission, true to "1" and false to "2", so the send and
        // the check name the same channel.
        if (voiceCallDone) {
            params.putString("smsValidateType", "1");
        } else {
            params.putString("smsValidateType", "2");
        }
        // The inherited token is sent only when it is non-empty; otherwise the key is left out of
        // the request.
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            params.putString("loanPayWhiteToken", loanPayWhiteToken);
        }
        params.putString("smsType", fastPaymentSms.getSmsType());
        paymentService.dispatchRequest(params, 1030, smsListener, SmsResponseInfo.class);

    }

    @Override
    public void onTimerExpired() {
        if (popWindow != null) {
            popWindow.setSwitchEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serialNo = getArguments().getString("singleClickPaySerialNo");
        fastPaymentSms = getArguments().getParcelable("fastPaymentSms");
        url = getArguments().getString("url");
        // Copies the model's send status into the inherited autoStartTimer flag before the view is
        // set up.
        autoStartTimer = fastPaymentSms.isSendSmsStatus();
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        paymentService = new FastPayNetHelper<>();
        listener = new FastPayResponseListener();
        smsListener = new SmsVerifyFragment.SmsSendListener();
    }

    class FastPayResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse signedResponse) {
            // The loading dialog is dismissed before any other check, so it is closed even when
            // the screen has gone away.
            LoadingDialog2.getInstance().dismiss();
            // Stops here if the activity or fragment is no longer usable, so no toast or exit acts
            // on a dead screen.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), FastPaySmsFragment.this)) {
                return;
            }
            if (signedResponse == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            // Only response code "0000" counts as success. Any other code, together with its
            // message, goes to the fast-pay branch of CashierPayErrorHandler.
            if ("0000".equals(signedResponse.getResponseCode())) {
                exitWithSuccess();
            } else {
                String stateCode = signedResponse.getResponseCode();
                String resultMessage = signedResponse.getResponseMsg();
                CashierPayErrorHandler errorHandler = new CashierPayErrorHandler(FastPaySmsFragment.this, baseActivity);
                errorHandler.handleFastPayError(stateCode, resultMessage);
            }
        }
    }

    private void exitWithSuccess() {
        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.epp_getsms_code) {
            dismissKeyboard();
            requestSmsCode();
        } else if (id == R.id.next) {
            dismissKeyboard();
            //输入框去掉空格
            tempToken = smsCodeInput.getText().toString().trim();
            // Input that is not all digits gets one toast and returns. Input that passes but then
            // fails isValidUsername gets a different toast, and no request is sent.
            if (!InputValidator.isAllDigits(tempToken)) {
                ToastUtil.showMessage(R.string.paysdk_sms_error_tip);
                return;
            }
            if (InputValidator.isValidUsername(tempToken)) {
                // The paying dialog stays up until FastPayResponseListener dismisses it.
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                Bundle params = new Bundle();
                // The submission echoes the serial number, the signature and sign time from the
                // model, and the trimmed code.
                params.putString("singleClickPaySerialNo", serialNo);
                params.putString("uuidStr", fastPaymentSms.getUuidStr());
                params.putString("signature", fastPaymentSms.getSignature());//签名
                params.putString("signTime", fastPaymentSms.getSignTime());//签名时间戳
                params.putString("smsType", fastPaymentSms.getSmsType());
                params.putString("smsCode", tempToken);
                if (voiceCallDone) {
                    params.putString("smsValidateType", "1");
                } else {
                    params.putString("smsValidateType", "2");
                }
                paymentService.dispatchRequest(params, 1029, listener, FastPaymentResponse.class);
            } else {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_sms_error_tip));
            }
        } else if (id == R.id.paysdk2_no_sms_protoy) {
            // The pop window is built once and reused. Its verify-type "3" check, voice state and
            // button-enabled arguments are read only at creation, and later taps just show it
            // again.
            if (popWindow == null) {
                popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popWindow.showPage(EnvironmentConfig.getInstance2().noSmsProtocolUrl, PayResourceUtils.getString3(R.string.paysdk_no_sms_tip), "3".equals(verifyType),
                        voiceCallDone, getSmsCodeButton.isEnabled(), new SdkPopWindow.SdkPopWindowSwitchListener() {
                            @Override
                            public void onSwitchClick() {
                                // A switch tap flips the channel and sends a new code on it. For
                                // example, false becomes true, verifyType becomes "1" and the
                                // request carries smsValidateType "1". It then updates the window
                                // and the hint.
                                voiceCallDone = !voiceCallDone;
                                if (voiceCallDone) {
                                    verifyType = "1";
                                } else {
                                    verifyType = "2";
                                }
                                requestSmsCode();
                                popWindow.setUseVoiceCode(voiceCallDone);
                                showSmsHint();
                            }
                        });
            }
            popWindow.showAtCenter(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the secure keyboard on the first resume only; clearing keyboardPending keeps later
        // resumes from opening it again.
        if (null != safeKeyboard && keyboardPending) {
            keyboardPending = false;
            safeKeyboard.show();
        }
    }


    /**
     * Starts as true, so the first onResume with a keyboard present opens it.
     */
    protected boolean keyboardPending = true;

}
