/*
 * Base fragment for the fast-pay screens. It sends a pay request and turns the response into
 * dialogs, SDK exits or the next screen. requestPay packs the fields set through setPayPwd, plus
 * the serial number, into a bundle for paymentRequest. The answer goes to whichever
 * responseListener a subclass has installed. PayResultListener maps the server's result scene onto
 * SingleClickPayManager dialogs and then, after a delay, exits the SDK, finishes the host or opens
 * SMS checking. SmsRouteListener either opens SMS checking or pushes FastPaySuccessFragment. Both
 * report failures through the onPayError hook. onAttach and onDetach keep the host on
 * ActivityStack.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.FastPaySmsCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.SingleClickPaySmsCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.FastPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayFailInfoList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SingleClickPayManager;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.RootActivity;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackHandler;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;
import com.mivaro.mobile.paysdk.pay.fastpay.newui.FastPayOpenPaySheetActivity;

/**
 * Base fragment for fast-pay flows, handling the pay result response.
 */
public class FastPayHandlerFragment extends BaseFragment implements FragmentBackHandler {

    /**
     * Set by the failure branch of PayResultListener from the result's call-cashier type, and
     * forwarded to the SMS check activity as "isEbuy".
     */
    protected boolean isEbuy;
    /**
     * When true, a failed single-click pay reports ABORT to SNFastPayManager and finishes only the
     * host instead of exiting the SDK; it is also forwarded to the SMS check activity.
     */
    protected boolean payToVerify;
    /**
     * Starts true so a subclass can show its keyboard on the first resume only, then clear the
     * flag.
     */
    protected boolean keyboardPending = true;
    /**
     * Evaluated per instance, so it holds the runtime subclass name that is used in the attach and
     * detach log lines.
     */
    private String simpleClassName = getClass().getSimpleName();
    /**
     * Sent with the pay request and forwarded to the SMS check screen by SmsRouteListener.
     */
    protected String singleClickPaySerialNo;
    protected FastPayNetHelper<FastPaymentResponse> paymentRequest;
    protected NetDataListener<SignedResponse> responseListener;
    /**
     * Filled by setPayPwd and read by requestPay; pwdType travels beside it under its own key.
     */
    protected String payPwd;
    protected String pwdType;
    /**
     * The host, cast in onAttach; both listeners check it before touching any UI.
     */
    protected RootActivity rootActivity;

    /**
     * Hands off to face verification. The SMS info from the result's security block goes into a
     * bundle flagged as front cashier and single pay, and FaceVerifyController continues from the
     * current activity.
     */
    private void launchFaceValidation(SingleClickPayResult singleClickPayResult) {
        Bundle smsBundle = new Bundle();
        ValidateFaceElement faceElement = singleClickPayResult.getValidateFaceElement();
        SingleClickPaySecurity ocpaySms = singleClickPayResult.getSecurity();
        smsBundle.putParcelable("singleClickPaySmsInfo", ocpaySms.getOcpaySms());
        smsBundle.putBoolean("isFrontCashier", true);
        smsBundle.putBoolean("isFromSinglePay", true);
        new FaceVerifyController().verifyFace(getActivity(), smsBundle, faceElement);
    }

    /**
     * This is an unchecked cast: T is inferred from the caller's assignment, so a view of another
     * type fails with ClassCastException at that assignment.
     */
    protected final <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * A null view is ignored; otherwise the sheet's tip text is emptied.
     */
    public void clearTipText(View fragmentView) {
        if (fragmentView != null) {
            TextView tipText = (TextView) fragmentView.findViewById(R.id.sheet_pay_iffa_tip);
            tipText.setText("");
        }
    }

    /**
     * Dispatches with request code 1026 and routes the answer to responseListener. A subclass must
     * set paymentRequest, responseListener and the password before calling this.
     */
    protected void requestPay() {
        Bundle payBundle = new Bundle();
        payBundle.putString("payPwd", payPwd);
        payBundle.putString("pwdType", pwdType);
        payBundle.putString("singleClickPaySerialNo", singleClickPaySerialNo);
        paymentRequest.dispatchRequest(payBundle, 1026, responseListener, FastPaymentResponse.class);
    }

    protected void setPayPwd(String password, String passwordType) {
        payPwd = password;
        pwdType = passwordType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RootActivity or this cast throws. Because onAttach runs before
        // onCreate, subclasses can already use rootActivity in onCreate.
        rootActivity = (RootActivity) activity;
        // Paired with the pop in onDetach, so the stack holds the host only while this fragment is
        // attached.
        ActivityStack.getInstance().pushActivity(activity);
        EpaLog.info("FastPayHandlerFragment", String.format("onAttach %s", simpleClassName));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ActivityStack.getInstance().popActivity(getActivity());
        EpaLog.info("FastPayHandlerFragment", String.format("onDetach %s", simpleClassName));
    }

    /**
     * Hook for subclasses. errorCode is empty for transport errors and holds the server response
     * code otherwise.
     */
    protected void onPayError(String errorCode, String errorMsg) {
    }

    @Override
    public boolean isBackIntercepted() {
        // By default the back press is not consumed; subclasses override this.
        return false;
    }

    /**
     * Maps a pay response onto the single-click pay dialog: a transport error, face verification,
     * one of the result scenes below, or a server failure.
     */
    public class PayResultListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(final SignedResponse result) {
            // Drops the response once the host or this fragment is no longer usable, so none of
            // the UI work below runs.
            if (ActivityUtils.isActivityOrFragmentInvalid(rootActivity, FastPayHandlerFragment.this)) {
                return;
            }
            // This stays empty, so a transport error reaches onPayError with an empty code.
            String errorCode = "";
            String cyclePayFailChannel = "";
            if (result.getError() != null) {
                onPayError(errorCode, PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                SingleClickPayManager.getInstance().dismissDialog();
            } else {
                final FastPaymentResponse response = (FastPaymentResponse) result.getPayload();
                // Only this response code enters scene handling; any other code takes the failure
                // branch at the end.
                if ("0000".equals(result.getResponseCode())) {
                    final String resultScene = response.getPayResultScene();
                    final SingleClickPayResult singleClickPayResult = response.getSingleClickPayResult();
                    // A face element takes priority over every scene: verification starts and
                    // nothing else runs.
                    if (singleClickPayResult != null && singleClickPayResult.getValidateFaceElement() != null) {
                        launchFaceValidation(singleClickPayResult);
                        return;
                    }
                    // An empty or unrecognised scene changes nothing.
                    if (!TextUtils.isEmpty(resultScene)) {
                        // On success, the success info (or null) is shown, and the SDK exits with
                        // SUCCESS 2000 ms later so the dialog is seen first.
                        if ("1".equals(resultScene)) {
                            //支付成功
                            SingleClickPayManager.getInstance().showSuccess(singleClickPayResult != null ? singleClickPayResult.getPaySuccessInfo() : null);
                            //先弹框提示，在关闭
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                }
                            }, 2000);
                        } else if ("3".equals(resultScene)) {
                            //支付失败
                            try {
                                // Builds the failure text from the first detail entry as channel
                                // followed by description; for example "Card" and " declined" give
                                // "Card declined". A null anywhere in the chain, or an empty list,
                                // leaves the text empty.
                                SingleClickPayFailInfoList singleClickPayFailInfoList = singleClickPayResult.getCyclePayFailInfo().getCyclePayFailDetailList().get(0);
                                cyclePayFailChannel = singleClickPayFailInfoList.getCyclePayFailChannel() + singleClickPayFailInfoList.getCyclePayFaiDesc();
                            } catch (NullPointerException | IndexOutOfBoundsException e) {
                                cyclePayFailChannel = "";
                            }
                            // The cashier serial is stored on the SNPay singleton only when
                            // present, so an earlier value survives an empty one.
                            if (!TextUtils.isEmpty(response.getShowCashierSerialNo())) {
                                SNPay.getInstance().showCashierSerialNo = response.getShowCashierSerialNo();
                            }
                            SingleClickPayManager.getInstance().showFailure(cyclePayFailChannel);
                            // After 1000 ms the dialog closes, and the exit path depends on the
                            // call-cashier type and payToVerify.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SingleClickPayManager.getInstance().dismissDialog();
                                    // For type "1": mark isEbuy, show the failure title (or the
                                    // default text when the title is missing), then finish only
                                    // the host activity.
                                    if (singleClickPayResult != null && "1".equals(singleClickPayResult.getCallCashierType())) {
                                        isEbuy = true;
                                        String toastContnt = PayResourceUtils.getString3(R.string.paysdk_fastpay_failed);
                                        SDKUtils.handleSingleClickError(singleClickPayResult.getCyclePayFailInfo() == null || TextUtils.isEmpty(singleClickPayResult.getCyclePayFailInfo().getCyclePayFailTiTle()) ? toastContnt : singleClickPayResult.getCyclePayFailInfo().getCyclePayFailTiTle(), true);
                                        getActivity().finish();
                                    } else {
                                        isEbuy = false;
                                        // For any other type: with payToVerify the result goes to
                                        // SNFastPayManager as ABORT and the host finishes; without
                                        // it the whole SDK exits with ABORT.
                                        if (payToVerify) {
                                            SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
                                            getActivity().finish();
                                        } else {
                                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                        }
                                    }
                                }
                            }, 1000);
                        } else if ("6".equals(resultScene)) {
                            //支付等待中
                            SingleClickPayManager.getInstance().showProcessing("");
                            // For the pending scene: after 1000 ms the processing dialog closes
                            // and the SDK exits with CONTINUE_PAY_TIMEOUT.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SingleClickPayManager.getInstance().dismissDialog();
                                    SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
                                }
                            }, 1000);
                        } else if ("4".equals(resultScene)) {
                            //调用短信验证页面
                            SingleClickPayManager.getInstance().showProcessing(PayResourceUtils.getString3(R.string.paysdk_fastpay_loading_verify));
                            // For SMS checking: after 1000 ms this fragment is popped and
                            // SingleClickPaySmsCheckActivity opens with the success URL, the SMS
                            // info and both flags.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SingleClickPayManager.getInstance().dismissDialog();
                                    getFragmentManager().popBackStack();
                                    Intent intent = new Intent(getActivity(), SingleClickPaySmsCheckActivity.class);
                                    Bundle sms = new Bundle();
                                    // The URL and the SMS info are added only when their sources
                                    // are non-null.
                                    if (response.getSingleClickPayInfo() != null) {
                                        sms.putString("url", response.getSingleClickPayInfo().getSinglePaySuccessUrl());
                                    }
                                    if (singleClickPayResult != null) {
                                        sms.putParcelable("singleClickPaySmsInfo", singleClickPayResult.getSecurity().getOcpaySms());
                                    }
                                    sms.putBoolean("payToVerify", payToVerify);
                                    sms.putBoolean("isEbuy", isEbuy);
                                    intent.putExtras(sms);
                                    startActivity(intent);
                                    // The host is finished only when it is the open-pay sheet; any
                                    // other host stays beneath the new activity.
                                    if (getActivity() instanceof FastPayOpenPaySheetActivity) {
                                        getActivity().finish();
                                    }

                                }
                            }, 1000);
                        }
                    }
                } else {//支付失败
                    // On a server failure, the same first-detail text is built, this time from the
                    // payload.
                    try {
                        SingleClickPayFailInfoList singleClickPayFailInfoList = response.getSingleClickPayResult().getCyclePayFailInfo().getCyclePayFailDetailList().get(0);
                        cyclePayFailChannel = singleClickPayFailInfoList.getCyclePayFailChannel() + singleClickPayFailInfoList.getCyclePayFaiDesc();
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        cyclePayFailChannel = "";
                    }
                    SingleClickPayManager.getInstance().showFailure(cyclePayFailChannel);
                    // onPayError runs only after the 1000 ms delay and the dialog dismissal, with
                    // the server's code and message.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SingleClickPayManager.getInstance().dismissDialog();
                            String errorCode = result.getResponseCode();
                            String errorMessage = result.getResponseMsg();
                            onPayError(errorCode, errorMessage);
                        }
                    }, 1000);

                }
            }
        }
    }

    /**
     * Routes a password pay response either to SMS verification or to the success screen; errors
     * go to onPayError.
     */
    public class SmsRouteListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse result) {
            if (ActivityUtils.isActivityOrFragmentInvalid(rootActivity, FastPayHandlerFragment.this)) {
                return;
            }
            if (result.getError() != null) {
                String errorMessage = PayResourceUtils.getString3(R.string.paysdk2_server_wrong);
                // The empty code marks this as a transport error for subclasses.
                onPayError("", errorMessage);
            } else {
                FastPaymentResponse response = (FastPaymentResponse) result.getPayload();

                if ("0000".equals(result.getResponseCode())) {
                    if (response.isNeedSms()) {
                        // This fragment leaves the back stack before the SMS activity starts.
                        getFragmentManager().popBackStack();
                        Intent intent = new Intent(getActivity(), FastPaySmsCheckActivity.class);
                        Bundle sms = new Bundle();
                        // The SMS screen gets the serial number, the SMS info and, when present,
                        // the success URL.
                        sms.putString("singleClickPaySerialNo", singleClickPaySerialNo);
                        sms.putParcelable("fastPaymentSms", response.getSmsInfo());
                        if (response.getSingleClickPayInfo() != null) {
                            sms.putString("url", response.getSingleClickPayInfo().getSinglePaySuccessUrl());
                        }
                        intent.putExtras(sms);
                        startActivity(intent);
                    } else {
                        //闪付console成功
                        FastPaySuccessFragment fragment = new FastPaySuccessFragment();
                        Bundle sucbundle = new Bundle();
                        if (response.getSingleClickPayInfo() != null) {
                            sucbundle.putString("url", response.getSingleClickPayInfo().getSinglePaySuccessUrl());
                        }
                        fragment.setArguments(sucbundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // The success screen is added on top in the full-screen container and
                        // recorded on the back stack, so this fragment stays underneath it.
                        transaction.add(R.id.layout_fullscreen_fragment, fragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } else {
                    String errorCode = result.getResponseCode();
                    String errorMessage = result.getResponseMsg();
                    onPayError(errorCode, errorMessage);
                }
            }
        }
    }

}
