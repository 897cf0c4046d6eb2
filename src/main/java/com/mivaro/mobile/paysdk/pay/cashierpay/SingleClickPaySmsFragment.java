/*
 * Drives the SMS-code step of a single-click payment inside the SMS verification screen it
 * extends. onCreate reads the order id, the SMS info parcel and the flow flags, and builds the two
 * response listeners and one request helper. Clicks either request a fresh code (request 1039,
 * answered by smsListener2) or check the typed code and submit the payment (request 1041, answered
 * by PaymentResultListener). The payment listener branches on the response code and the result
 * scene to show tips, success or error dialogs, start face verification, or leave the SDK after a
 * short delay. voiceCallDone and verifyType are shared by the hint, the pop-up switch and both
 * requests, and they choose the smsValidateType value that is sent.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayFailInfoList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySmsInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SingleClickPayManager;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierSingleClickPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SdkPopWindow;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper2;

public class SingleClickPaySmsFragment extends SmsVerifyFragment implements View.OnClickListener {
    /**
     * Order id taken from the SNPay singleton in onCreate and sent with both the code request and
     * the payment submit.
     */
    private String payOrderId;
    private NetDataListener<SignedResponse> payListener;
    /**
     * SMS info parcel from the arguments; onCreate calls isSendSmsStatus on it without a null
     * check, so the singleClickPaySmsInfo argument must be present.
     */
    private SingleClickPaySmsInfo smsInfo;
    private CashierRequestBase payService;
    /**
     * When set, a non-empty pay success URL from a successful response becomes the SNPay callback
     * URL; it is also passed to the error dialog.
     */
    protected boolean isPreEbuy;
    protected Bundle arguments;
    /**
     * In this mode handleAbort finishes the host activity instead of exiting the SDK; the flag is
     * also passed to the error dialog.
     */
    protected boolean payToVerify;
    protected NetDataListener<SignedResponse> smsListener2;
    /**
     * Only consulted by handleAbort when payToVerify is set, where it chooses an error dialog over
     * reporting ABORT to the cashier.
     */
    protected boolean isEbuy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.payOrderId = SNPay.getInstance().getPayOrderId();
        this.smsInfo = getArguments().getParcelable("singleClickPaySmsInfo");
        this.isPreEbuy = getArguments().getBoolean("isPreEbuy", false);
        this.isEbuy = getArguments().getBoolean("isEbuy", false);
        // The bundle is kept so that later steps can add isFromSinglePay and callCashierType to it
        // before handing it on.
        this.arguments = getArguments();
        payToVerify = arguments.getBoolean("payToVerify", false);
        // The timer starts on its own only when the SMS info reports the code as already sent.
        autoStartTimer = smsInfo.isSendSmsStatus();
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        this.baseActivity = (BaseActivity) getActivity();
        payListener = new PaymentResultListener();
        smsListener2 = new SmsSendListener();
        // One helper serves both requests, which differ only in the id and response class passed
        // to dispatchRequest.
        payService = new FastPayNetHelper2<>();
    }

    /**
     * Handles the payment submit, request 1041, sent by submitSmsPay.
     */
    private class PaymentResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {

            // Responses that arrive after the screen is gone are dropped, so no dialog or
            // navigation runs on a detached fragment.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), SingleClickPaySmsFragment.this)) {
                return;
            }

            // The loading indicator is stopped before any branch, so in face mode it is cleared
            // even on the null and error returns below.
            if (faceMode) {
                stopLoading();
            }

            // A null response, or one that carries an error, only closes the pay dialog: no result
            // is reported and nothing navigates away.
            if (response == null) {
                SingleClickPayManager.getInstance().dismissDialog();

                return;
            }
            if (response.getError() != null) {
                SingleClickPayManager.getInstance().dismissDialog();
                return;
            }

            // The cast matches the SingleClickPaymentResponse class that submitSmsPay passes to
            // dispatchRequest.
            SingleClickPaymentResponse payResponse = (SingleClickPaymentResponse) response.getPayload();

            if ("0000".equals(response.getResponseCode())) {
                String paySuccessUrl = payResponse.getPaySuccessUrl();
                if (isPreEbuy && !TextUtils.isEmpty(paySuccessUrl)) {
                    SNPay.getInstance().setCallbackUrl(paySuccessUrl);
                }
                // When showUnfreezeDialog reports that it handled the unfreeze info, the scene is
                // ignored and only the pay dialog closes.
                if (showUnfreezeDialog(payResponse.getUnfreezeInfo())) {
                    SingleClickPayManager.getInstance().dismissDialog();
                    return;
                }
                String payResultScene = payResponse.getPayResultScene();
                SingleClickPayResult payResult = payResponse.getSingleClickPayResult();
                // An empty scene, or any value other than 1, 3, 6 or 4, takes no branch and leaves
                // the pay dialog open.
                if (!TextUtils.isEmpty(payResultScene)) {
                    if ("1".equals(payResultScene)) {
                        // 完全成功
                        if (payResult == null) {
                            SingleClickPayManager.getInstance().dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                        } else if (payResult.getPaySuccessInfo() != null) {
                            SingleClickPayManager.getInstance().showSuccess(payResult.getPaySuccessInfo());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);

                                }
                            }, 2000);
                        } else {

                            SingleClickPayManager.getInstance().dismissDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);

                                }
                            }, 1000);
                        }
                    } else if ("3".equals(payResultScene)) {
                        // 确认支付失败
                        String failMessage = "";
                        try {
                            // A missing link in this chain, or an empty detail list, leaves the
                            // fail message empty, so the dialog shows no detail.
                            SingleClickPayFailInfoList sInfo = payResult.getCyclePayFailInfo().getCyclePayFailDetailList().get(0);
                            failMessage = sInfo.getCyclePayFailChannel() + sInfo.getCyclePayFaiDesc();
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            failMessage = "";
                        }

                        // A non-empty serial number is stored on the SNPay singleton before the
                        // tips are shown.
                        if (!TextUtils.isEmpty(payResponse.getShowCashierSerialNo())) {
                            SNPay.getInstance().showCashierSerialNo = payResponse.getShowCashierSerialNo();
                        }

                        SingleClickPayManager.getInstance().showTips(failMessage);
                        // After 1000 ms, a callCashierType of 1 shows an error dialog with the
                        // fail title, or with the fast-pay failure string when there is no title;
                        // any other type reports ABORT to the cashier. Either way the host
                        // activity then finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                if (payResult != null && "1".equals(payResult.getCallCashierType())) {
                                    String errorMsg = PayResourceUtils.getString3(R.string.paysdk_fastpay_failed);
                                    SDKUtils.handleSingleClickError(payResult.getCyclePayFailInfo() == null
                                            || TextUtils.isEmpty(payResult.getCyclePayFailInfo()
                                            .getCyclePayFailTiTle()) ? errorMsg : payResult
                                            .getCyclePayFailInfo().getCyclePayFailTiTle(), true);

                                } else {
                                    // 回去收银台
                                    SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, arguments);
                                }
                                getActivity().finish();

                            }
                        }, 1000);
                    } else if ("6".equals(payResultScene)) {
                        // 倒计时结束
                        SingleClickPayManager.getInstance().showTips("");
                        // Empty tips are shown first; 1000 ms later the dialog closes and the SDK
                        // exits with CONTINUE_PAY_TIMEOUT.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
                            }
                        }, 1000);
                    } else if ("4".equals(payResultScene)) {
                        SingleClickPayManager.getInstance().dismissDialog();
                        // Without a face element the result is treated as an abort and goes
                        // through handleAbort.
                        if (payResult == null || payResult.getValidateFaceElement() == null) {

                            handleAbort(arguments);
                        } else if (payResult.getValidateFaceElement() != null) {
                            // A face flag of exactly 1 starts face verification with the
                            // arguments. Otherwise a face status of 0 shows the
                            // failed-verification view, and any other combination does nothing
                            // beyond closing the dialog.
                            if (!TextUtils.isEmpty(payResult.getValidateFaceElement().getFaceVerifyFlag()) && "1".equals(payResult.getValidateFaceElement().getFaceVerifyFlag())) {

                                FaceVerifyController controller = new FaceVerifyController();
                                controller.verifyFace(getActivity(), getArguments(), payResult.getValidateFaceElement());
                            } else if ("0".equals(payResult.getValidateFaceElement().getFaceVerifyStatus())) {
                                // arguments holds the bundle that getArguments returned in
                                // onCreate, so these flags reach showFaceVerifyFailed through the
                                // bundle passed on the next line.
                                arguments.putBoolean("isFromSinglePay", true);
                                arguments.putString("callCashierType", payResult.getCallCashierType());
                                showFaceVerifyFailed(getActivity(), payResult.getValidateFaceElement(), getArguments());
                            }
                        }
                    }
                }
            } else {
                // Any response code other than 0000 closes the dialog. 1000 ms later the code and
                // message go to CashierSingleClickPayErrorHandler together with isPreEbuy and
                // payToVerify.
                SingleClickPayManager.getInstance().dismissDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String errorCode = response.getResponseCode();
                        String errorMsg = response.getResponseMsg();
                        CashierSingleClickPayErrorHandler errorHandler = new CashierSingleClickPayErrorHandler(getActivity());
                        errorHandler.showErrorDialog(getFragmentManager(), "", errorCode, errorMsg, isPreEbuy, payToVerify);
                    }
                }, 1000);
            }
        }


    }

    /**
     * Ends an aborted flow. In payToVerify mode it shows the paysdk_gitup_pay error when isEbuy is
     * set, or reports ABORT to the cashier with the arguments otherwise, and then finishes the
     * activity. Outside that mode it exits the SDK with ABORT.
     */
    private void handleAbort(Bundle arguments) {
        if (payToVerify) {

            if (isEbuy) {
                SDKUtils.handleSingleClickError(PayResourceUtils.getString3(R.string.paysdk_gitup_pay), true);
            } else {
                SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, arguments);
            }
            getActivity().finish();
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }

    }

    /**
     * Copies the masked phone and the validation type from smsInfo into the inherited state before
     * showSmsHint renders the hint. Type 2 clears voiceCallDone and any other non-empty type sets
     * it; an empty type leaves the inherited value.
     */
    private void showVoiceCallTip() {
        if (smsInfo != null) {
            if (!TextUtils.isEmpty(smsInfo.getHidePhone())) {
                hidePhone = smsInfo.getHidePhone();
            }
            if (!TextUtils.isEmpty(smsInfo.getSmsValidateType())) {
                verifyType = smsInfo.getSmsValidateType();
                if ("2".equals(verifyType)) {
                    voiceCallDone = false;
                } else {
                    voiceCallDone = true;
                }
            }
        }
        showSmsHint();
    }

    /**
     * Builds request 1041 from the typed code and the signing fields of smsInfo. It adds the face
     * token pair only in faceMode and the loan token only when it is non-empty; the result arrives
     * in PaymentResultListener.
     */
    private void submitSmsPay() {
        Bundle params = new Bundle();
        params.putString("payOrderId", payOrderId);
        // tempToken must already hold the code: onClick sets it before submitting, while
        // retryFaceVerify reuses the last value.
        params.putString("smsCode", tempToken);

        // A true voiceCallDone sends 1 and a false one sends 2, matching showVoiceCallTip, where
        // type 2 clears the flag.
        if (voiceCallDone) {
            params.putString("smsValidateType", "1");
        } else {
            params.putString("smsValidateType", "2");
        }
        params.putString("uuidStr", smsInfo.getUuidStr());
        params.putString("signature", smsInfo.getSignature());
        params.putString("signTime", smsInfo.getSignTime());
        params.putString("cyclePayModeKey", smsInfo.getCyclePayModeKey());
        if (faceMode) {
            params.putString("faceVerifyToken", faceVerifyToken);
            params.putString("faceVerifySerialNo", faceVerifySerialNo);
        }
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            params.putString("loanPayWhiteToken", loanPayWhiteToken);
        }
        payService.dispatchRequest(params, 1041, payListener, SingleClickPaymentResponse.class);
    }

    /**
     * Disables the pop-up's channel switch and shows loading before sending request 1039;
     * onTimerExpired is where the switch is enabled again.
     */
    private void requestSmsCode() {

        if (popWindow != null) {
            popWindow.setSwitchEnabled(false);
        }

        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));

        Bundle params = new Bundle();
        params.putString("cyclePayModeKey", smsInfo.getCyclePayModeKey());
        if (voiceCallDone) {
            params.putString("smsValidateType", "1");
        } else {
            params.putString("smsValidateType", "2");
        }
        params.putString("payOrderId", payOrderId);
        payService.dispatchRequest(params, 1039, smsListener2, SmsResponseInfo.class);
    }

    @Override
    protected void setupSmsMode() {
        super.setupSmsMode();
        // Runs after the base setup, then routes the get-code, next and no-SMS views to onClick
        // below.
        showVoiceCallTip();

        getSmsCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsProtocolView.setOnClickListener(this);
    }

    @Override
    public void onTimerExpired() {
        // A local copy is read once, so the null check and the call act on the same window.
        SdkPopWindow popWindow = this.popWindow;
        if (popWindow != null) {
            popWindow.setSwitchEnabled(true);
        }
    }

    @Override
    public void retryFaceVerify() {
        // The retry resubmits the previous SMS code, so the pay dialog is shown first, as onClick
        // does before submitting.
        SingleClickPayManager.getInstance().showSimpleDialog(getFragmentManager());
        submitSmsPay();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.epp_getsms_code) {
            // 重新获取短信验证码
            dismissKeyboard();
            requestSmsCode();
        } else if (id == R.id.next) {
            // 提交
            dismissKeyboard();
            // The trimmed code must be all digits and must then pass isValidUsername before the
            // dialog opens and the submit runs; each failure shows its own toast and sends
            // nothing.
            tempToken = smsCodeInput.getText().toString().trim();

            FunctionUtils2.hideSoftKeyboard(baseActivity);
            if (!InputValidator.isAllDigits(tempToken)) {
                ToastUtil.showMessage(R.string.paysdk_sms_error_tip);
                return;
            }
            if (InputValidator.isValidUsername(tempToken)) {

                SingleClickPayManager.getInstance().showSimpleDialog(getFragmentManager());

                submitSmsPay();

            } else {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_sms_error_tip));
            }
        } else if (id == R.id.paysdk2_no_sms_protoy) {
            dismissKeyboard();
            // The pop-up is built once and reused. Its initial switch state comes from verifyType,
            // voiceCallDone and whether the get-code button is currently enabled.
            if (popWindow == null) {
                popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                popWindow.showPage(EnvironmentConfig.getInstance2().protocolUrl,
                        PayResourceUtils.getString3(R.string.paysdk_no_sms_tip), "3".equals(verifyType), voiceCallDone, getSmsCodeButton
                        .isEnabled(), new SdkPopWindow.SdkPopWindowSwitchListener() {
                    @Override
                    public void onSwitchClick() {
                        // Flipping the channel also resets verifyType to 1 or 2 to match, so the
                        // new code request and the hint use the new channel.
                        voiceCallDone = !voiceCallDone;
                        if (voiceCallDone) {
                            verifyType = "1";
                        } else {
                            verifyType = "2";
                        }

                        // requestSmsCode disables the switch again until onTimerExpired enables
                        // it.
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
