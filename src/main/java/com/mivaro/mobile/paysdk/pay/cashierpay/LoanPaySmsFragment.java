/*
 * Runs the SMS check step of a loan payment. onCreate reads the cashier data, the loan payment
 * response and a pay-mode key from the arguments. The get-code button sends request 1025 with the
 * order id and pay-mode key, with results going to the base class's SmsSendListener. The next
 * button checks the typed code, and submitSmsPay sends request 1024, adding a certificate
 * signature when the cashier data asks for one and a matching serial is found. The shared
 * voiceCallDone flag picks validation type "1" or "2" on both requests, and the pop window's
 * switch flips it. Failures go to CashierPayErrorHandler together with the code input field.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cfca.mobile.constant.CFCAPublicConstant;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.scap.service.CertService;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.LoanPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.LoanSmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PersonalLoanRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SdkPopWindow;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

/**
 * @desc 短信校验页面
 */
public class LoanPaySmsFragment extends SmsVerifyFragment implements View.OnClickListener {
    /**
     * 支付方式标识
     */
    private String payModeKey;
    /**
     * Its security section decides whether the payment submission gets a certificate signature.
     */
    private CashierLoanResponseInfoBean cashierBean;
    private NetDataListener<SignedResponse> listener;
    /**
     * Supplies the order id, SMS type, signing fields and SMS info. onCreate dereferences
     * getSmsInfo() directly, so the argument and its SMS info are expected to be present.
     */
    private LoanPaymentResponse loanPaymentResponse;
    /**
     * 处理语音验证码提示
     */
    private void showVoiceCallTip() {
        // Non-empty values overwrite hidePhone and verifyType. Unlike the fast-pay flow, the
        // validation type here leaves voiceCallDone as it is.
        if (loanPaymentResponse != null && loanPaymentResponse.getSmsInfo() != null) {
            if (!TextUtils.isEmpty(loanPaymentResponse.getSmsInfo().getHidePhone())) {
                hidePhone = loanPaymentResponse.getSmsInfo().getHidePhone();
            }

            if (!TextUtils.isEmpty(loanPaymentResponse.getSmsInfo().getSmsValidateType())) {
                verifyType = loanPaymentResponse.getSmsInfo().getSmsValidateType();
            }
        }

        // The hint is refreshed even when no SMS info is present.
        showSmsHint();
    }

    /**
     * Request helper shared by the code request and the payment submission; it is assigned in
     * onCreate.
     */
    private CashierRequestBase paymentService;

    @Override
    protected void setupSmsMode() {
        // The base setup runs first; then this flow applies its hint and binds the three views.
        super.setupSmsMode();
        showVoiceCallTip();
        getSmsCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsProtocolView.setOnClickListener(this);
    }

    private void requestSmsCode() {
        // Keeps the channel switch off while a new code is pending; onTimerExpired turns it back
        // on.
        if (popWindow != null) {
            popWindow.setSwitchEnabled(false);
        }
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        Bundle params = new Bundle();
        // The code request names the order and pay mode, so the code is tied to this payment.
        params.putString("payOrderId", loanPaymentResponse.getPayOrderId());
        params.putString("payModeKey", payModeKey);
        // voiceCallDone true maps to "1" and false maps to "2", matching submitSmsPay.
        if (voiceCallDone) {
            params.putString("smsValidateType", "1");
        } else {
            params.putString("smsValidateType", "2");
        }
        // The inherited token is added only when it is non-empty.
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            params.putString("loanPayWhiteToken", loanPayWhiteToken);
        }
        params.putString("smsType", loanPaymentResponse.getSmsType());
        paymentService.dispatchRequest(params, 1025, smsListener, SmsResponseInfo.class);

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
        cashierBean = getArguments().getParcelable("cashierBean");
        loanPaymentResponse = getArguments().getParcelable("loanPaymentResponse");
        payModeKey = getArguments().getString("payModeKey");
        // The send status from the SMS info goes into the inherited autoStartTimer flag.
        autoStartTimer = loanPaymentResponse.getSmsInfo().isSendSmsStatus();
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        paymentService = new PersonalLoanRequest<>();
        listener = new LoanPayResponseListener();
        smsListener = new SmsVerifyFragment.SmsSendListener();
    }

    class LoanPayResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse signedResponse) {
            // The loading dialog is dismissed first, so it closes even when the screen is no
            // longer valid.
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), LoanPaySmsFragment.this)) {
                return;
            }
            if (signedResponse == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            // "0000" exits the SDK with SUCCESS. Other codes go to the error handler together with
            // the input field, unlike the fast-pay flow.
            if ("0000".equals(signedResponse.getResponseCode())) {
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
            } else {
                String stateCode = signedResponse.getResponseCode();
                String resultMessage = signedResponse.getResponseMsg();
                CashierPayErrorHandler errorHandler = new CashierPayErrorHandler(LoanPaySmsFragment.this, baseActivity);
                errorHandler.handlePayErrorWithInput(stateCode, resultMessage,smsCodeInput);
            }
        }
    }

    /**
     * Builds the submission from the response's signing fields, the pay mode, the trimmed code and
     * the validation type, then sends request 1024 to LoanPayResponseListener.
     */
    private void submitSmsPay() {
        Bundle bundle = new Bundle();
        bundle.putString("uuidStr", loanPaymentResponse.getUuidStr());
        bundle.putString("signature", loanPaymentResponse.getSignature());//签名
        bundle.putString("signTime", loanPaymentResponse.getSignTime());//签名时间戳
        bundle.putString("payOrderId", loanPaymentResponse.getPayOrderId());
        bundle.putString("payModeKey", payModeKey);
        bundle.putString("smsType", loanPaymentResponse.getSmsType());
        bundle.putString("smsCode", tempToken);
        if (voiceCallDone) {
            bundle.putString("smsValidateType", "1");
        } else {
            bundle.putString("smsValidateType", "2");
        }
        // When security data exists, needCert is always copied. Only when it is true is a serial
        // looked up among the listed numbers.
        if (cashierBean.getSecurity() != null) {//是否需要证书验签
            bundle.putBoolean("needCert", cashierBean.getSecurity().isNeedCert());
            if (cashierBean.getSecurity().isNeedCert()) {
                String[] cerSeirlNumberList = cashierBean.getSecurity().getCerSeirlNumberList();
                String sn = FunctionUtils2.getCertSerialNumber(getActivity(), cerSeirlNumberList);
                // Signature fields are added only for a non-empty serial. With an empty serial the
                // request still goes out, carrying needCert true but no sn or signature.
                if (!sn.equals("")) {
                    bundle.putBoolean("isNeedCert", true);
                    bundle.putString("sn", sn);
                    // signData is built from the order id and must be stored before the next line,
                    // which reads it back from the bundle to sign it.
                    bundle.putString("signData", CertService.getInstance().buildQueryParams(loanPaymentResponse.getPayOrderId()));
                    // Signs the stored signData with SHA-1 hashing in PKCS#1 format, using the
                    // found serial.
                    bundle.putString("signValue", CertService.getInstance().signHash(getActivity(), "CERT_PIN_PLACEHOLDER", sn, bundle.getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1));
                }
            }
        }
        paymentService.dispatchRequest(bundle, 1024, listener, LoanSmsAndPayResponse.class);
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
            // Non-digit input gets one toast and stops; input that then fails isValidUsername gets
            // a different toast, and nothing is sent.
            if (!InputValidator.isAllDigits(tempToken)) {
                ToastUtil.showMessage(R.string.paysdk_sms_error_tip);
                return;
            }
            if (InputValidator.isValidUsername(tempToken)) {
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                // On an EPA host the submission, including any certificate signing, runs on a new
                // thread. Otherwise it runs on the click thread.
                if (PayKernelApplication.isEpaHost()) {
                    new Thread() {
                        @Override
                        public void run() {
                            submitSmsPay();
                        }
                    }.start();
                } else {
                    submitSmsPay();
                }
            } else {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_sms_error_tip));
            }
        } else if (id == R.id.paysdk2_no_sms_protoy) {

            // The pop window is built once, with the verify type, voice state and button state as
            // they are at first tap, and is reused afterwards.
            if (popWindow == null) {
                popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popWindow.showPage(EnvironmentConfig.getInstance2().noSmsProtocolUrl, PayResourceUtils.getString3(R.string.paysdk_no_sms_tip), "3".equals(verifyType),
                        voiceCallDone, getSmsCodeButton.isEnabled(), new SdkPopWindow.SdkPopWindowSwitchListener() {
                            @Override
                            public void onSwitchClick() {
                                // A switch tap flips voiceCallDone, sets verifyType to "1" or "2"
                                // to match, asks for a new code on that channel, then updates the
                                // window and the hint.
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
}
