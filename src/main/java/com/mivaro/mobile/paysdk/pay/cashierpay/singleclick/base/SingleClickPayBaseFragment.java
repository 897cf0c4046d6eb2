/*
 * Shared payment logic for one-click pay fragments. The order, flags and credentials are filled by
 * readArguments and the subclass, requestPayment sends them with request code 1040 while showing
 * the manager's dialog, and PaymentResponseListener turns the signed response into the next step.
 * A "0000" response may open an unfreeze dialog or start face verification, or, depending on
 * payResultScene, show success, failure, processing or an SMS check, each after a posted delay.
 * Any other response code reaches onPayResult after one second. Subclasses must assign
 * payRequester and paymentListener before requestPayment, and they receive outcomes by overriding
 * onPayResult.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.singleclick.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.SingleClickPaySmsCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayFailInfoList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayPwdInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySuccessInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SingleClickPayManager;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

import java.util.HashMap;
import java.util.Map;

/**
 * the single click pay base
 *
 */
public class SingleClickPayBaseFragment extends BaseSheetFragment {

    /**
     * Set by the subclass; abortPay writes preSingleClickPay into this same bundle before
     * reporting it.
     */
    protected Bundle arguments;

    /**
     * requestPayment reads the pay order id from it without a null check, so getOrderInfo must be
     * non-null by then.
     */
    protected CashierResponseInfoBean cashierInfo;

    protected SingleClickPayPwdInfo pwdInfo;

    /**
     * Assigned by the subclass; requestPayment passes it as the callback for payRequester's
     * dispatch.
     */
    protected NetDataListener<SignedResponse> paymentListener;

    protected CashierRequestBase<SingleClickPaymentResponse> payRequester;

    /**
     * Chooses abortPay's path: when true, ABORT is reported through SNFastPayManager and the
     * activity is finished; when false, the SDK exits. It is also forwarded to the SMS check
     * screen.
     */
    protected boolean payToVerify;

    /**
     * Read from isPreEbuy. When true, a success URL in the response becomes SNPay's callback URL;
     * it is also passed as isFrontCashier to face verification.
     */
    protected boolean preEbuy;

    protected boolean isEbuy;

    /**
     * When non-empty, requestPayment sends it in place of payPwd and simplePass.
     */
    protected String ifaaMessage;

    /**
     * Set through setPwdCredentials. Besides going into the request, an empty value makes the
     * unfreeze dialog's exit and unfreeze result end the SDK with ABORT.
     */
    private String payPwd;
    private String simplePass;

    /**
     * Starts true; subclasses clear it after their first keyboard reset.
     */
    protected boolean shouldShowKeyboard = true;

    /**
     * Builds the bundle face verification needs: SMS info from the security block plus flags for
     * front cashier and single-pay origin. It is called only when the result has a face element,
     * and getSecurity must be non-null.
     */
    private void startFaceValidation(SingleClickPayResult payResult) {
        ValidateFaceElement validateFaceElement = payResult.getValidateFaceElement();
        SingleClickPaySecurity security = payResult.getSecurity();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putParcelable("singleClickPaySmsInfo",security.getOcpaySms());
        fragmentBundle.putBoolean("isFrontCashier", preEbuy);
        fragmentBundle.putBoolean("isFromSinglePay", true);
        FaceVerifyController faceVerifyController = new FaceVerifyController();
        faceVerifyController.verifyFace(getActivity(), fragmentBundle, validateFaceElement);
    }

    /**
     * the fragment read the arguments
     *
     * @param bundle
     */
    protected void readArguments(Bundle bundle) {
        // A missing key leaves the matching field null, and preEbuy falls back to false.
        cashierInfo = (CashierResponseInfoBean) bundle.getParcelable("cashierPrepaResponseInfoBean");
        pwdInfo = (SingleClickPayPwdInfo) bundle.getParcelable("singleClickPayPwdInfo");
        preEbuy = bundle.getBoolean("isPreEbuy", false);
    }

    /**
     * Returns true and shows a non-cancelable two-button dialog only when the info has both a URL
     * and a message; otherwise it returns false and the caller continues its success flow.
     */
    public boolean showUnfreezeDialog(UnfreezeInfo unfreezeInfo){
        if (unfreezeInfo != null && !TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl()) && !TextUtils.isEmpty(unfreezeInfo.getUnfreezeMsg())) {
            // 埋点
            AnalyticsHelper.updateStatistics(buildBaseTrackParams());
            // Captured as final so the unfreeze listener can still use it after the dialog is
            // dismissed.
            final Activity activity = getActivity();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_card_sign_dialog_exit);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_dialog_user_unfreeze);
            CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);
            CustomDialog2.setContent(bundle, unfreezeInfo.getUnfreezeMsg());
            // 退出
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(buildUnfreezeExitParams());
                    CustomDialog2.dismissDialog();
                    // The SDK ends only when no password is held; with a password set, the dialog
                    // just closes and the sheet stays.
                    if (TextUtils.isEmpty(payPwd)) {
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                }
            });
            //解冻资金
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 埋点
                    AnalyticsHelper.initStatistics(buildUnfreezeConfirmParams());
                    CustomDialog2.dismissDialog();
                    // The unfreeze result value is ignored; only the same empty-payPwd rule
                    // decides whether to exit.
                    SNFundUnfreezeManager.getInstance().startUnfreezeH5(activity, unfreezeInfo.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {

                        @Override
                        public void onResult(KernelConfig.CashierResult result) {

                            if (TextUtils.isEmpty(payPwd)) {
                                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                            }
                        }
                    });
                }
            });
            CustomDialog2.showDialog(getFragmentManager(), bundle);
            return true;
        }
        return false;
    }

    /**
     * Handles the payment response in one pass: it drops responses for dead screens, maps null or
     * errored responses to an empty-code result, and branches a "0000" response by unfreeze info,
     * face element and payResultScene.
     */
    public class PaymentResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            // Without a base activity, a response that arrives after the activity or fragment is
            // no longer valid is dropped before any UI is touched.
            if (baseActivity == null && ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, SingleClickPayBaseFragment.this)) {
                return;
            }
            // Null and errored responses are handled alike: an empty code with a server-error
            // message, then the manager dialog closes.
            if (response == null) {
                onPayResult("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                SingleClickPayManager.getInstance().dismissDialog();
                return;
            }
            if (response.getError() != null) {
                onPayResult("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                SingleClickPayManager.getInstance().dismissDialog();
                return;
            }
            final SingleClickPaymentResponse singleClickPaymentResponse = (SingleClickPaymentResponse) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {
                String paySuccessUrl = singleClickPaymentResponse.getPaySuccessUrl();
                // An open unfreeze dialog takes over: the empty result resets the subclass's
                // input, and nothing else in the success flow runs.
                if (showUnfreezeDialog(singleClickPaymentResponse.getUnfreezeInfo())) {
                    onPayResult("", "");
                    SingleClickPayManager.getInstance().dismissDialog();
                    return;
                }
                if (preEbuy) {
                    if (!TextUtils.isEmpty(paySuccessUrl)) {
                        SNPay.getInstance().setCallbackUrl(paySuccessUrl);
                    }
                }
                if (cashierInfo.getOrderInfo() != null) {
                    SNPay.getInstance().setPayOrderId(cashierInfo.getOrderInfo().getPayOrderId());
                }
                String payResultScene = singleClickPaymentResponse.getPayResultScene();
                final SingleClickPayResult payResult = singleClickPaymentResponse.getSingleClickPayResult();
                // A face element short-circuits scene handling, and the manager dialog is not
                // dismissed here.
                if (payResult != null && payResult.getValidateFaceElement() != null) {
                    startFaceValidation(payResult);
                    return;
                }
                // An empty or unmatched scene value does nothing further in this method.
                if (!TextUtils.isEmpty(payResultScene)) {
                    // Scene "1" shows the success view, then after 2000 ms chooses how to leave.
                    if ("1".equals(payResultScene)) {
                        SingleClickPayManager manager = SingleClickPayManager.getInstance();
                        if (payResult != null && payResult.getPaySuccessInfo() != null) {
                            manager.showSuccess(payResult.getPaySuccessInfo());
                        } else {
                            manager.showSuccess((SingleClickPaySuccessInfo) null);
                        }
                        if (!TextUtils.isEmpty(singleClickPaymentResponse.getShowCashierSerialNo())) {
                            SNPay.getInstance().showCashierSerialNo = singleClickPaymentResponse.getShowCashierSerialNo();
                        }
                        // new Handler() binds to the calling thread's Looper, so this callback
                        // must run on a thread that has one.
                        Handler handler = new Handler();
                        final Runnable pauseTask = new Runnable() {
                            @Override
                            public void run() {
                                // With a base activity, a null result exits with SUCCESS.
                                // Otherwise, lead info starts either the ID-card freeze flow or
                                // the fast-pay lead, and no lead info exits with SUCCESS. The two
                                // paySuccessInfo branches below do the same thing.
                                if (baseActivity != null) {
                                    SingleClickPayResult singleClickPayResult = payResult;
                                    if (singleClickPayResult == null) {
                                        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                        return;
                                    }
                                    SingleClickPaySuccessInfo paySuccessInfo = singleClickPayResult.getPaySuccessInfo();
                                    SingleClickPayNewLeadInfo singleClickPayLeadInfo = singleClickPayResult.getSingleClickPayLeadInfo();
                                    if (paySuccessInfo != null) {
                                        if (singleClickPayLeadInfo != null) {
                                            if (PayLeadChecker.getInstance().isSingleClickIdCardGuide(singleClickPayLeadInfo)) {
                                                // Only a SUCCESS result from the freeze flow exits;
                                                // any other result leaves the SDK open.
                                                SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), singleClickPayLeadInfo.getNineElementGuideUrl(),"", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                                                    @Override
                                                    public void onResult(KernelConfig.CashierResult result) {
                                                        switch (result) {
                                                            case SUCCESS:
                                                                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else{
                                                SNFastPayManager.getInstance().openNewFastPay(getActivity(), singleClickPayLeadInfo.getLeadType(), singleClickPayLeadInfo);
                                            }
                                        } else {
                                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                        }
                                    } else {
                                        if (singleClickPayLeadInfo != null) {
                                            if (PayLeadChecker.getInstance().isSingleClickIdCardGuide(singleClickPayLeadInfo)) {
                                                SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), singleClickPayLeadInfo.getNineElementGuideUrl(),"", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                                                    @Override
                                                    public void onResult(KernelConfig.CashierResult result) {
                                                        switch (result) {
                                                            case SUCCESS:
                                                                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else{
                                                SNFastPayManager.getInstance().openNewFastPay(getActivity(), singleClickPayLeadInfo.getLeadType(), singleClickPayLeadInfo);
                                            }
                                        } else {
                                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                        }
                                    }
                                } else {
                                    // Without a base activity, only a result that has success info
                                    // acts; otherwise the task ends without exiting the SDK.
                                    if (payResult != null && payResult.getPaySuccessInfo() != null) {
                                        SingleClickPayNewLeadInfo singleClickPayLeadInfo = payResult.getSingleClickPayLeadInfo();
                                        if (singleClickPayLeadInfo != null) {
                                            if (PayLeadChecker.getInstance().isSingleClickIdCardGuide(singleClickPayLeadInfo)) {
                                                SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), singleClickPayLeadInfo.getNineElementGuideUrl(),"", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                                                    @Override
                                                    public void onResult(KernelConfig.CashierResult result) {
                                                        switch (result) {
                                                            case SUCCESS:
                                                                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else{
                                                SNFastPayManager.getInstance().openNewFastPay(getActivity(), singleClickPayLeadInfo.getLeadType(), singleClickPayLeadInfo);
                                            }
                                        } else {
                                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                        }
                                    }

                                }
                            }
                        };
                        handler.postDelayed(pauseTask, 2000);
                    } else if ("3".equals(payResultScene)) {
                        // Scene "3" builds the failure text from the first fail detail, channel
                        // followed by description: for example "A" and "B" give "AB". A missing
                        // part or an empty list leaves the text empty.
                        String failMsg = "";
                        try {
                            SingleClickPayFailInfoList failInfoList = payResult.getCyclePayFailInfo().getCyclePayFailDetailList().get(0);
                            failMsg = failInfoList.getCyclePayFailChannel() + failInfoList.getCyclePayFaiDesc();
                        } catch (NullPointerException | IndexOutOfBoundsException e) {}

                        if (!TextUtils.isEmpty(singleClickPaymentResponse.getShowCashierSerialNo())) {
                            SNPay.getInstance().showCashierSerialNo = singleClickPaymentResponse.getShowCashierSerialNo();
                        }
                        // The failure view is shown at once; after 1000 ms it is dismissed and the
                        // error is handled.
                        SingleClickPayManager.getInstance().showFailure(failMsg);
                        Handler handler = new Handler();
                        final Runnable pauseTask = new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                // Call-cashier type "1" hands a title to handleSingleClickError,
                                // using the fail info's title when it is non-empty and the default
                                // otherwise; any other type aborts through abortPay.
                                if (payResult != null && "1".equals(payResult.getCallCashierType())) {
                                    String title = "一键付支付失败";
                                    if (payResult.getCyclePayFailInfo() != null && !TextUtils.isEmpty(payResult.getCyclePayFailInfo().getCyclePayFailTiTle())) {
                                        title = payResult.getCyclePayFailInfo().getCyclePayFailTiTle();
                                    }
                                    SDKUtils.handleSingleClickError(title, true);
                                } else {
                                    abortPay(arguments);
                                }
                            }
                        };
                        handler.postDelayed(pauseTask, 1000);
                    } else if ("6".equals(payResultScene)) {
                        // Scene "6" shows processing with no text, then after 1000 ms exits with
                        // CONTINUE_PAY_TIMEOUT.
                        SingleClickPayManager.getInstance().showProcessing("");
                        Handler handler = new Handler();
                        final Runnable pauseTask = new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
                            }
                        };
                        handler.postDelayed(pauseTask, 1000);
                    } else if ("4".equals(payResultScene)) {
                        // Scene "4" shows a verify message, then after 1000 ms opens the SMS check
                        // screen with the three flags and the SMS info, so getSecurity must be
                        // non-null.
                        SingleClickPayManager.getInstance().showProcessing(PayResourceUtils.getString3(R.string.paysdk_fastpay_loading_verify));
                        Handler handler = new Handler();
                        final Runnable pauseTask = new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                Intent intent = new Intent(getActivity(), SingleClickPaySmsCheckActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isPreEbuy", preEbuy);
                                bundle.putBoolean("payToVerify", payToVerify);
                                bundle.putBoolean("isEbuy", isEbuy);
                                SingleClickPaySecurity singleClickPaySecurity = payResult.getSecurity();
                                bundle.putParcelable("singleClickPaySmsInfo",singleClickPaySecurity.getOcpaySms());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        };
                        handler.postDelayed(pauseTask, 1000);
                    }
                }
            } else {
                // For any other response code, the dialog closes at once and the code and message
                // reach onPayResult after 1000 ms.
                SingleClickPayManager.getInstance().dismissDialog();
                Handler handler = new Handler();
                final Runnable pauseTask = new Runnable() {
                    @Override
                    public void run() {
                        String errorCode = response.getResponseCode();
                        String errorMessage = response.getResponseMsg();
                        onPayResult(errorCode, errorMessage);
                    }
                };
                handler.postDelayed(pauseTask, 1000);
            }
        }
    }

    /**
     * In verify mode, preSingleClickPay "0" is written into the arguments before onPayFinished,
     * and the activity is finished unless it is a CashierPrepareActivity.
     */
    private void abortPay(Bundle arguments) {
        if (payToVerify) {
            // 验证模式下,取消支付
            arguments.putString("preSingleClickPay", "0");
            KernelConfig.CashierResult result = KernelConfig.CashierResult.ABORT;
            SNFastPayManager.getInstance().onPayFinished(result, arguments);
            if (!(getActivity() instanceof CashierPrepareActivity)) {
                getActivity().finish();
            }
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    /**
     * Base tracking fields with the element id for the confirm button of the unfreeze dialog.
     */
    private Map<String, String> buildUnfreezeConfirmParams() {
        Map<String, String> trackParams = buildBaseTrackParams();
        trackParams.put("eleid", "pit20200220130303095");
        return trackParams;
    }

    /**
     * Base tracking fields with the element id for the exit button of the unfreeze dialog.
     */
    private Map<String, String> buildUnfreezeExitParams() {
        Map<String, String> trackParams = buildBaseTrackParams();
        trackParams.put("eleid", "pit20200220140425376");
        return trackParams;
    }

    /**
     * fire payment request
     */
    protected void requestPayment() {
        // The order id is always sent, so cashierInfo and its order info must be set before this
        // call.
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", cashierInfo.getOrderInfo().getPayOrderId());
        // ifaaMessage takes precedence: when it is set, the password fields are left out of the
        // request.
        if (TextUtils.isEmpty(ifaaMessage)) {
            bundle.putString("payPwd", payPwd);
            bundle.putString("simplePass", simplePass);
        } else {
            bundle.putString("ifaaMessage", ifaaMessage);
        }
        // The dialog goes up before dispatch so it covers the wait; several listener branches
        // later close or replace it.
        SingleClickPayManager.getInstance().showSimpleDialog(getFragmentManager());
        // Sent with request code 1040, and the payload is parsed as SingleClickPaymentResponse.
        payRequester.dispatchRequest(bundle, 1040, paymentListener, SingleClickPaymentResponse.class);
    }

    /**
     * Sets the tip's text to a fixed message when an account id is stored and to empty otherwise;
     * a view without the tip is left unchanged.
     */
    public void bindIfaaTip(View view) {
        if (view != null) {
            TextView tip = (TextView) view.findViewById(R.id.sheet_pay_iffa_tip);
            if (tip != null && !TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                tip.setText("\u672c\u6b21\u6821\u9a8c\u6307\u7eb9\u4e0e\u5f00\u901a\u65f6\u5f55\u5165\u6307\u7eb9\u4e0d\u4e00\u81f4\uff0c\u6307\u7eb9\u652f\u4ed8\u6682\u65f6\u9501\u5b9a\uff0c\u652f\u4ed8\u6210\u529f\u540e\u91cd\u65b0\u542f\u7528");
            } else if (tip != null) {
                tip.setText("");
            }
        }
    }

    /**
     * Must be called before requestPayment, which reads both values when ifaaMessage is empty.
     */
    protected void setPwdCredentials(String payPwd, String simplePass) {
        this.payPwd = payPwd;
        this.simplePass = simplePass;
    }

    /**
     * No-op hook that subclasses override; the listener calls it with an empty code for null,
     * errored and unfreeze cases, and with the server code otherwise.
     */
    protected void onPayResult(String errorCode, String errorMessage) { }

    /**
     * 基础埋点,按需添加其他字段
     *
     * @return
     */
    public Map<String, String> buildBaseTrackParams() {
        // A new mutable map each call, so callers can add or overwrite fields; eleid starts empty
        // and the unfreeze builders replace it.
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("pageid", "JR010101003100010001");
        trackParams.put("modid", "div20200220130112235");
        trackParams.put("eleid", "");
        return trackParams;
    }
}
