/*
 * Submits cashier payment requests and turns each server reply into the next screen or dialog of
 * the payment flow. Callers fill shared state with setCashierData, setAuthFlags or
 * setLoanCashierBean, and a subclass must assign paymentRequest and paymentListener (or the loan
 * pair) before requestCashierPayment, requestPayment or requestLoanPayment dispatch.
 * PaymentResultListener tests each reply in a fixed order and branches to unfreeze, face, SMS,
 * re-sign, CVV2, certificate, continue-pay or success steps, several of which resubmit through the
 * same request methods using flags kept in payStatusMap, cvv2, expDate and reqSource. Failures
 * reach the onPayFailed hook; subclass view state survives view destruction inside the arguments
 * bundle.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cfca.mobile.constant.CFCAPublicConstant;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.scap.service.CertService;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.FraudFaceDialog;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.DirectPayPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.FrontSmsCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.LoanSmsActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.ScapInstallActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.LeadCompletionInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.directpay.DirectPayModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.LoanPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.OriginaPricePayElement;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PayLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SecSignSmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.AddCardRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.NoCardPayManager;
import com.mivaro.mobile.paysdk.pay.common.ContinuePayDialog;
import com.mivaro.mobile.paysdk.pay.common.SdkToastDialog;
import com.mivaro.mobile.paysdk.pay.common.SourcePriceDialog;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.password.GuideSetPayPwdActivity;
import com.mivaro.mobile.paysdk.pay.password.fastpay.FastPayGuideActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPaySignCardInfoFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpaysec.QPaySecActivity;
import com.mivaro.mobile.paysdk.pay.sdkllogin_pay.LoginPaySuccessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for payment sheet fragments: subclasses supply the request objects and listeners, override
 * onPayFailed, onPutExtras and onRestoreExtras, and call the request methods here. Two hosts are
 * handled: when baseActivity is set or the host is DirectPayEnteryActivity the flow is the front
 * cashier (isFrontCashier), otherwise it runs inside sheetActivity and reads the selected channel
 * from payChannelInfo.
 */
public class PayHandlerFragment extends BaseSheetFragment {
    /**
     * Key under which the subclass view-state bundle is stored inside the fragment arguments;
     * saveViewState writes it and restoreViewState reads it, so both must use this same key.
     */
    private static final String EXT_TAG = "internalSavedViewState8954201239547";
    /**
     * Set to this fragment in onCreate so subclasses can refer to it from nested callbacks.
     */
    protected BaseSheetFragment self;
    /**
     * Replaced by a new AddCardRequest on every queryCashierInfo call; its reply goes to
     * cashierListener.
     */
    protected CashierRequestBase<CashierResponseInfoBean> cashierRequest;
    private NetDataListener<SignedResponse> cashierListener;
    /**
     * Current cashier data. An empty getPayModeKey selects the sheet path (requestCashierPayment,
     * putPaymentExtras, SMSCheckActivity) and a non-empty one the front path (requestPayment,
     * putFrontPaymentExtras, FrontSmsCheckActivity) throughout the listeners.
     */
    protected CashierResponseInfoBean cashierBean;
    /**
     * Sent with payment and sign requests when ifaaMessage is empty; setAuthFlags turns isPayPwd
     * on when it equals "2".
     */
    protected String simplePass;
    /**
     * When non-empty it replaces payPwd and simplePass in every payment bundle built here.
     */
    protected String ifaaMessage;
    /**
     * Passed unchanged into both re-sign requests (sendQuickSignRequest and
     * sendRepeatSignRequest).
     */
    protected String signTypeFlag;
    protected RelativeLayout cashierLayout;
    /**
     * Shared by requestPayment and requestCashierPayment; not created in this class, so it must be
     * assigned before either request method runs.
     */
    protected CashierRequestBase<PaymentResponse> paymentRequest;
    /**
     * Receives the replies to paymentRequest; normally a PaymentResultListener so the branching
     * below applies.
     */
    protected NetDataListener<SignedResponse> paymentListener;
    protected CashierRequestBase<PaymentResponse> payRequest;
    /**
     * Used only by requestLoanPayment together with loanListener; must be assigned before that
     * call.
     */
    protected CashierRequestBase<LoanPaymentResponse> loanPaymentRequest;
    /**
     * Recreated on every dispatchUnfreezeRequest call.
     */
    protected CashierRequestBase<UnfreezeResponseInfoBean> unfreezeRequest;
    protected NetDataListener<SignedResponse> loanListener;
    /**
     * The entry of cashierBean.getPayModeStamp() at index checkedModel, set by setCashierData;
     * sheet-path methods read channel codes, amounts and the quick-pay stamp from it.
     */
    PayChannelInfoBean payChannelInfo;
    /**
     * Payment password forwarded in payment, re-sign and certificate bundles when no ifaaMessage
     * is present.
     */
    protected String payPwd;

    /**
     * Promotion of the selected channel; for credit or loan pay types its rxf promotion replaces
     * the normal one, and it supplies sales modes, coupons, combined pay and interest discount to
     * every request bundle.
     */
    private Promotion promotion;

    /**
     * Merchant order ids from setCashierData; only added to bundles when the array is non-null and
     * non-empty.
     */
    private String[] merchantOrderIds;
    /**
     * Index into payModeStamp; also handed to the pay entry screens so they can reopen with the
     * same channel selected.
     */
    private int checkedModel;
    /**
     * Installment period string; requests filter installment coupons by equality with it, so it
     * must be non-null whenever hasCouponInstallment is true.
     */
    private String installment;
    /**
     * Card CVV2 captured by the card info fragment; once set it is attached to every later payment
     * request while non-empty.
     */
    private String cvv2;
    private String expDate;
    /**
     * Request source tag: set to "10" when the original-price dialog is confirmed and cleared by
     * clearPayFailFlag before a continue-pay attempt.
     */
    private String reqSource;
    /**
     * Handler supplied by QPaySignCardInfoFragment.onConfirm; sendPayMessage posts results to it
     * so the card info screen can show an error or close.
     */
    private Handler messageHandler;

    /**
     * Built by buildPayResultBundle from the latest successful reply; handlePaymentLead reads its
     * leadInfo and PaySuccessFragment receives it as arguments.
     */
    private Bundle payResultBundle;

    /**
     * Last bundle produced by onPutExtras; kept even after the view is gone so a later save still
     * has data to store.
     */
    protected Bundle savedViewState;
    /**
     * Time the last payment request was sent; PaymentResultListener subtracts it from the reply
     * time to report request cost.
     */
    private long lastRequestTime = 0L;
    private String logTag;
    private CashierLoanResponseInfoBean loanCashierBean;
    private boolean isPayPwd = false;
    private String loanPayWhiteToken;
    /**
     * Amount in the smallest unit parsed with Long.parseLong from server strings; recalculated by
     * each request builder and forwarded to SMS, success and sign screens.
     */
    private long payMoney;
    protected boolean cashierEnabled = true;
    /**
     * Retry flags keyed "payFailGoPay" and "csiAntiFraudGoPay"; request builders send a missing
     * key as false, and once set a flag stays in the map for later submissions until reset.
     */
    private Map<String, Boolean> payStatusMap = new HashMap<>();
    /**
     * Shared error callback for queryCashierInfo: hides the loading dialog and toasts a message
     * derived from the Volley error.
     */
    private Response.ErrorListener volleyErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LoadingDialog2.getInstance().dismiss();
            ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(volleyError));
        }
    };

    /**
     * Ensures an arguments bundle exists so saveViewState and restoreViewState always have a
     * Bundle to write the view state into and read it back from.
     */
    public PayHandlerFragment() {
        if (getArguments() == null) {
            Bundle args = new Bundle();
            setArguments(args);
        }
    }


    /**
     * Handles the loan payment reply: on "0000" it goes to certificate install, loan SMS check or
     * the success fragment, in that priority; any other code ends in onPayFailed.
     */
    public class LoanPaymentListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response2) {
            // Stops before any UI work once the sheet activity or this fragment is no longer
            // usable.
            if (ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, PayHandlerFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            // A null reply is reported as a generic server error with an empty result code.
            if (response2 == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            // The payload is read on both branches, so a reply without a LoanPaymentResponse
            // payload would fail on the success checks and on the failure branch alike.
            final LoanPaymentResponse loanResponse = (LoanPaymentResponse) response2.getPayload();

            if ("0000".equals(response2.getResponseCode())) {
                // Certificate installation wins over SMS: when both are flagged the SMS step is
                // not reached from this reply.
                if (loanResponse.isNeedCert()) {
                    String payId = loanResponse.getPayOrderId();
                    SNPay.getInstance().setPayOrderId(payId);
                    // Shows the install message for 4000 ms; only when the toast ends does
                    // ScapInstallActivity start, with the sign fields plus the loan cashier bean.
                    SdkToastDialog.showToast(getFragmentManager(), loanResponse.getCertInstallMsg(), 4000L, new SdkToastDialog.TimeEndListener() {
                        @Override
                        public void onTimeEnd() {
                            Activity activity = getActivity();
                            Intent intent = new Intent(activity, ScapInstallActivity.class);
                            // buildSignParams also recomputes payMoney from payChannelInfo when
                            // that is set.
                            Bundle bundle = buildSignParams(loanResponse.getUuidStr(), loanResponse.getSignature(), loanResponse.getSignTime());
                            bundle.putParcelable("loanCashierBean", loanCashierBean);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    });
                } else if (loanResponse.isNeedSms()) {
                    Intent intent = new Intent(getActivity(), LoanSmsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("loanPaymentResponse", loanResponse);
                    bundle.putString("payModeKey", loanCashierBean.getPayModeKey());
                    bundle.putParcelable("cashierBean", loanCashierBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(loanResponse.getPayOrderId())) {
                        SNPay.getInstance().setPayOrderId(loanResponse.getPayOrderId());
                    }
                    // Neither certificate nor SMS needed: the order id is recorded and the success
                    // fragment is pushed on the sheet.
                    sheetActivity.addFragment(new SheetPaySuccessFragment(),
                            SheetPaySuccessFragment.class.getSimpleName(), true);
                }
            } else {
                // Keeps the server order id on the loan bean so a retry or the failure handler
                // refers to the same payment order.
                if (!TextUtils.isEmpty(loanResponse.getPayOrderId())) {
                    loanCashierBean.getOrderInfo().setPayOrderId(loanResponse.getPayOrderId());
                }
                String resultCode = response2.getResponseCode();
                String msg = response2.getResponseMsg();
                onPayFailed(resultCode, msg);
            }
        }
    }

    /**
     * Central dispatcher for payment submission replies from requestPayment and
     * requestCashierPayment, including their retries from dialogs opened here.
     */
    public class PaymentResultListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response2) {
            // The validity check only applies to the sheet host; with a baseActivity the reply is
            // always processed.
            if (baseActivity == null && ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, PayHandlerFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            // A null reply puts every dialog still in its paying state back to idle so the user
            // can try again, and forwards the error text to an open card info screen.
            if (response2 == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                if (CustomDialog2.getInstance() != null && CustomDialog2.getInstance().isRightButtonDisabled()) {
                    CustomDialog2.getInstance().resetButtons();
                }

                if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                    ContinuePayDialog.getInstance().showIdleState();
                }

                if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                    SourcePriceDialog.getInstance().showIdleState();
                }

                if (isCvv2DialogShowing()) {
                    sendPayMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                }

                return;
            }

            // Transport errors get the same dialog reset plus an analytics report carrying the
            // submit URL, the error class name and its message.
            if (response2.getError() != null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                VolleyError volleyError = response2.getError();
                String url = EnvironmentConfig.getInstance2().payServiceBaseUrl +
                        "pays/submitPays.do";
                if (CustomDialog2.getInstance() != null && CustomDialog2.getInstance().isRightButtonDisabled()) {
                    CustomDialog2.getInstance().resetButtons();
                }

                if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                    ContinuePayDialog.getInstance().showIdleState();
                }

                if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                    SourcePriceDialog.getInstance().showIdleState();
                }

                if (isCvv2DialogShowing()) {
                    sendPayMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                }

                AnalyticsHelper.reportResult(logTag, url, volleyError.getClass().getSimpleName(),
                        " $ " + volleyError.getMessage());
                return;
            }

            String responseCode;
            String responseMsg;
            // Cost is measured from lastRequestTime, which each request method sets just before
            // dispatching.
            long cost = System.currentTimeMillis() - lastRequestTime;
            AnalyticsHelper.reportCost(logTag, cost);
            final PaymentResponse paymentResponse = (PaymentResponse) response2.getPayload();

            String perfTime = "";
            // perfTime stays empty unless CashierConfig is enabled; then it is the time since
            // SNPay recorded its start, passed later to the T/F pay statistics.
            if (CashierConfig.getInstance().isEnabled()) {
                long systemTime = System.currentTimeMillis() - SNPay.getInstance().getStartTime();
                perfTime = String.valueOf(systemTime);
            }

            // A reply has arrived, so continue-pay and original-price dialogs still showing their
            // paying state are closed before choosing the next step.
            if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                ContinuePayDialog.getInstance().dismissDialog();
            }

            if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                SourcePriceDialog.getInstance().dismissDialog();
            }

            // Success code: the checks below run in a fixed order and the first match returns, so
            // an earlier condition (for example the unfreeze dialog) hides every later one in the
            // same reply.
            if ("0000".equals(response2.getResponseCode())) {
                // When the account must be unfrozen the dialog is shown and the failure hook is
                // called with empty code and message.
                if (showUnfreezeDialog(paymentResponse.getUnfreezeInfo())) {
                    onPayFailed("", "");
                    return;
                }
                if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                    SNPay.getInstance().setPayOrderId(paymentResponse.getPayOrderId());
                }
                //获取收银台回跳地址
                if (isFrontCashier() && !TextUtils.isEmpty(paymentResponse.getPaySuccessUrl())) {
                    SNPay.getInstance().setCallbackUrl(paymentResponse.getPaySuccessUrl());
                }
                // Anti-fraud plus face check: a non-cancelable dialog where the left button starts
                // face verification with a risk dialog and the right one exits the SDK with ABORT.
                if (paymentResponse.isNeedCsiAntiFraudAndFace()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCancelable", false);
                    bundle.putBoolean("mIsTipsShow", true);
                    bundle.putBoolean("mIsMarkShow", true);
                    bundle.putString("mTitle", "安全提醒");
                    bundle.putString("mContent", paymentResponse.getCsiAntiFraudAndFaceMsg());
                    bundle.putString("mTips", "继续支付将获取设备相机权限进行人脸识别以核验身份");
                    bundle.putString("mLeftBtnTxt", "继续支付");
                    bundle.putString("mRightBtnTxt", "我再想想");
                    FraudFaceDialog.showDialog(getFragmentManager(), bundle, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FraudFaceDialog.close();
                            Bundle bundle = new Bundle();
                            // The extras depend on the cashier path: empty payModeKey uses the
                            // sheet extras with isFrontCashier false, otherwise the front extras
                            // with isFrontCashier true.
                            if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                                putPaymentExtras(bundle, paymentResponse);
                                bundle.putBoolean("isFrontCashier", false);
                                bundle.putBoolean("isFromSinglePay", false);
                            } else {
                                putFrontPaymentExtras(bundle, paymentResponse);
                                bundle.putBoolean("isFrontCashier", true);
                                bundle.putBoolean("isFromSinglePay", false);
                            }
                            new FaceVerifyController().verifyFaceWithRiskDialog(getActivity(),
                                    bundle, paymentResponse.getValidateFaceElement(), false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                    return;
                }
                // Original-price offer: all paying dialogs close and the price dialog opens; the
                // no-password switch is remembered on SNPay so cancelling there returns to the
                // no-password entry.
                if (paymentResponse.getOriginaPricePayElement() != null) {
                    //原价支付
                    dismissAllDialogs();
                    showOriginaPriceDialog(paymentResponse.getOriginaPricePayElement());
                    if (paymentResponse.isSwitchPayModeNoPwd()) {
                        SNPay.getInstance().switchPayModeNoPwd = true;
                        SNPay.getInstance().payModeTips = paymentResponse.getPayModeTips();
                    }
                    return;
                }

                // Plain face verification without the anti-fraud dialog, with the same extras
                // split by payModeKey.
                if (paymentResponse.getValidateFaceElement() != null) {
                    Bundle bundle = new Bundle();
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        putPaymentExtras(bundle, paymentResponse);
                        bundle.putBoolean("isFrontCashier", false);
                        bundle.putBoolean("isFromSinglePay", false);
                    } else {
                        putFrontPaymentExtras(bundle, paymentResponse);
                        bundle.putBoolean("isFrontCashier", true);
                        bundle.putBoolean("isFromSinglePay", false);
                    }
                    new FaceVerifyController().verifyFace(getActivity(), bundle,
                            paymentResponse.getValidateFaceElement());
                    return;
                }

                // Payment failed but may be finished by SMS: opens the SMS check screen for the
                // current cashier path.
                if (paymentResponse.isPayFailGoSms()) {
                    Intent intent;
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        intent = buildSmsCheckIntent(paymentResponse);
                    } else {
                        intent = buildFrontSmsIntent(paymentResponse);
                    }
                    startActivity(intent);
                    return;
                }
                //二次签约支付
                if (paymentResponse.getNeedSecondSignPay() != null) {
                    // Only the value "1" triggers the sign-again dialog; any other non-null value
                    // falls through to the checks below.
                    if ("1".equals(paymentResponse.getNeedSecondSignPay())) {
                        showSignAgainDialog(paymentResponse.getNeedSecondSignPayMsg());
                        if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                            SNPay.getInstance().setPayOrderId(paymentResponse.getPayOrderId());
                        }
                        if (paymentResponse.isSwitchPayModeNoPwd()) {
                            SNPay.getInstance().switchPayModeNoPwd = true;
                            SNPay.getInstance().payModeTips = paymentResponse.getPayModeTips();
                        }
                        return;
                    }
                }
                // Anti-fraud warning without face check; the dialog's continue button resubmits
                // with csiAntiFraudGoPay set.
                if (paymentResponse.isNeedCsiAntiFraud()) {
                    showAntiFraudDialog(paymentResponse);
                    return;
                }
                // needPayAgain "1" means the order must be paid again: paying dialogs close and a
                // dialog offers to restart the common pay flow or abort.
                if (paymentResponse.getNeedPayAgain() != null && paymentResponse.getNeedPayAgain().equals("1")) {
                    dismissAllDialogs();
                    queryCashierInfoDialog(paymentResponse.getPromotionFailTips());
                    return;
                }
                // Any non-empty type other than "0" opens the continue-pay dialog; type "2" in
                // that dialog hides the price and changes what the recommend button does.
                if (!TextUtils.isEmpty(paymentResponse.getPayFailGoPayType()) && !"0".equals(paymentResponse.getPayFailGoPayType())) {
                    dismissAllDialogs();
                    showPayFailDialog(paymentResponse);
                    if (paymentResponse.isSwitchPayModeNoPwd()) {
                        SNPay.getInstance().switchPayModeNoPwd = true;
                        SNPay.getInstance().payModeTips = paymentResponse.getPayModeTips();
                    }
                    return;
                }
                // Either missing field opens, or updates, the card info screen asking for CVV2
                // and/or expiry date.
                if (paymentResponse.isNeedCvv2() || paymentResponse.isNeedExpDate()) {
                    showCvv2Dialog(paymentResponse);
                    return;
                }
                // Reached only when none of the earlier cases matched; offers switching to another
                // payment mode.
                if (paymentResponse.isSwitchPayModeNoPwd()) {
                    showSwitchPayModeDialog(paymentResponse.getSwitchPayModePrompt(), paymentResponse.getPayModeTips());
                    return;
                }
                // Certificate required, or failed payment that may continue after certificate
                // install: after a 4000 ms toast the install screen opens with sign data and the
                // cashier bean.
                if (paymentResponse.isNeedCert() || paymentResponse.isPayFailGoCert()) {
                    String payOrderId = paymentResponse.getPayOrderId();
                    SNPay.getInstance().setPayOrderId(payOrderId);
                    SdkToastDialog.showToast(getFragmentManager(), paymentResponse.getCertInstallMsg(), 4000L,
                            new SdkToastDialog.TimeEndListener() {
                                @Override
                                public void onTimeEnd() {
                                    Activity activity = getActivity();
                                    Intent intent = new Intent(activity, ScapInstallActivity.class);
                                    Bundle bundle = buildSignParams(paymentResponse.getUuidStr(), paymentResponse.getSignature(), paymentResponse.getSignTime());
                                    // For the continue-after-certificate case the pay mode list
                                    // and pay mode key from the reply are forwarded too; the key
                                    // is written into cashierBean before it is parcelled.
                                    if (paymentResponse.isPayFailGoCert() && paymentResponse.getPayMode() != null
                                            && !paymentResponse.getPayMode().isEmpty()) {
                                        bundle.putParcelableArrayList("payMode", paymentResponse.getPayMode());
                                    }
                                    if (paymentResponse.isPayFailGoCert() && !TextUtils.isEmpty(paymentResponse.getPayModeKey())) {
                                        cashierBean.setPayModeKey(paymentResponse.getPayModeKey());
                                    }
                                    bundle.putParcelable("cashierBean", cashierBean);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            });
                    return;
                }

                // Bind-user guide: opens the login success screen with the amount and the bind SMS
                // switch, then finishes the host activity.
                if (PayLeadChecker.getInstance().isBindUserGuide(paymentResponse.getLeadInfo())) {
                    Intent intent = new Intent(getActivity(), LoginPaySuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("payMoney", payMoney);
                    bundle.putBoolean("bindSmsSwitch", paymentResponse.isBindSmsSwitch());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }

                // SMS still required: the SMS screen for the current path continues the payment.
                if (paymentResponse.isNeedSms()) {
                    Intent intent;
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        intent = buildSmsCheckIntent(paymentResponse);
                    } else {
                        intent = buildFrontSmsIntent(paymentResponse);
                    }
                    startActivity(intent);
                } else {
                    // The server order id, when present, replaces the one from the cashier bean
                    // and is stored on SNPay.
                    String payOrderId = cashierBean.getOrderInfo().getPayOrderId();
                    if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                        payOrderId = paymentResponse.getPayOrderId();
                        SNPay.getInstance().setPayOrderId(paymentResponse.getPayOrderId());
                    }
                    SDKUtils.reportPayStats("T", perfTime);

                    // Leads are checked in this order: set payment password, then fingerprint
                    // guide, then the host-specific success handling.
                    if (paymentResponse.getLeadInfo() != null && "SET_PAY_PWD".equals(paymentResponse.getLeadInfo().getLeadType())) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), GuideSetPayPwdActivity.class);
                            startActivity(intent);
                        }
                    } else if (PayLeadChecker.getInstance().isJotPayGuide(paymentResponse.getLeadInfo())) {
                        //指纹引导
                        if (getActivity() != null) {
                            PayLeadChecker.getInstance();
                            PayLeadChecker.openFingerPrintGuide(getActivity(), false, PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE, "");
                        }
                    } else {
                        //前台
                        if (baseActivity != null) {
                            buildPayResultBundle(payOrderId, paymentResponse);
                            boolean result = handlePaymentLead(paymentResponse);
                            if (!result) {
                                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                            }
                        } else {
                            // Sheet cashier: with no single-click lead on the bean or reply and a
                            // lead type of "NONE" there is nothing to show, so the SDK exits at
                            // once; a null leadInfo still shows the success fragment.
                            if (cashierBean.getSingleClickPayBackLeadInfo() == null &&
                                    paymentResponse.getSingleClickPayLeadInfo() == null &&
                                    paymentResponse.getLeadInfo() != null &&
                                    "NONE".equals(paymentResponse.getLeadInfo().getLeadType())) {
                                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                return;
                            }
                            Fragment success = new PaySuccessFragment();
                            buildPayResultBundle(payOrderId, paymentResponse);
                            success.setArguments(payResultBundle);
                            sheetActivity.addFragment(success, PaySuccessFragment.class.getSimpleName(), true);
                        }

                    }
                }
            } else {
                // Error code path: a confirm dialog whose right button was disabled during paying
                // is closed, and the server order id is kept on the bean for later retries.
                if (CustomDialog2.getInstance() != null && CustomDialog2.getInstance().isRightButtonDisabled()) {
                    CustomDialog2.dismissDialog();
                }
                if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                    cashierBean.getOrderInfo().setPayOrderId(paymentResponse.getPayOrderId());
                }
                SDKUtils.reportPayStats("F", perfTime);
                responseCode = response2.getResponseCode();
                responseMsg = response2.getResponseMsg();
                // On the front cashier, a "1526" reply to a continue-pay attempt (payFailGoPay
                // true) resets the flag and exits with CONTINUE_PAY_FAILURE instead of calling
                // onPayFailed.
                if (isFrontCashier() && payStatusMap.containsKey("payFailGoPay") && payStatusMap.get("payFailGoPay") && "1526".equals(responseCode)) {
                    resetPayFailFlag();
                    SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_FAILURE);
                    return;
                }
                // With a help link the message is shown in a help dialog and onPayFailed gets
                // empty values; otherwise the code and message go to onPayFailed.
                if (!TextUtils.isEmpty(response2.getHelpLink())) {
                    com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(), responseMsg, response2.getHelpLink());
                    onPayFailed("", "");
                } else {
                    onPayFailed(responseCode, responseMsg);
                }
            }
        }
    }

    /**
     * Fills the extras read by the sheet-path SMS and face screens. The cashier bean goes under
     * the key "chasierBean", unlike "cashierBean" in putFrontPaymentExtras, so the keys must stay
     * as written for the receiving screens.
     */
    private void putPaymentExtras(final Bundle bundle, PaymentResponse paymentResponse) {
        bundle.putParcelable("chasierBean", cashierBean);
        bundle.putInt("checkedModel", checkedModel);
        bundle.putParcelable("paySms", paymentResponse);
        bundle.putLong("payMoney", payMoney);
        bundle.putBoolean("isPayPwd", isPayPwd);
        bundle.putString("installment", installment);
        bundle.putString("simplePass", simplePass);
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            bundle.putString("loanPayWhiteTokenTemp", loanPayWhiteToken);
        }
    }

    /**
     * Shows the original-price dialog. Paying sets reqSource to "10", clears the continue-pay flag
     * and resubmits through the method that matches payModeKey; cancelling exits on the front
     * cashier or reopens the pay entry, the no-password one when the switch flag was stored.
     */
    private void showOriginaPriceDialog(final OriginaPricePayElement originaPricePayElement) {
        Bundle bundle = new Bundle();
        bundle.putString("title", originaPricePayElement.getOriginaPriceTips());
        bundle.putString("priceTxt", "¥ " + originaPricePayElement.getOriginaPrice());
        SourcePriceDialog.setPayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourcePriceDialog.getInstance().showPayingState();
                reqSource = "10";
                resetPayFailFlag();
                if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                    requestCashierPayment();
                } else {
                    requestPayment(cashierBean);
                }
            }
        });

        SourcePriceDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourcePriceDialog.getInstance().dismissDialog();
                if (isFrontCashier()) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                } else {
                    if (SNPay.getInstance().switchPayModeNoPwd) {
                        SDKUtils.startNoPwdPayEntry(sheetActivity, checkedModel, SNPay.getInstance().payModeTips);
                    } else {
                        SDKUtils.startNewPayEntry(sheetActivity, checkedModel);
                    }
                }
            }
        });
        bundle.putBoolean("isCancelable", false);
        SourcePriceDialog.showDialog(getFragmentManager(), bundle);
    }

    /**
     * Opens the second-sign activity with everything it needs to send and check the sign SMS; does
     * nothing without a host activity.
     */
    private void startSecSignActivity(SecSignSmsResponseInfo secSignSmsResponseInfo) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), QPaySecActivity.class);
        Bundle bundle = new Bundle();
        // A propCheckResult of "1" carries the SMS result: the toast names the masked phone when
        // one exists, and the SMS data, installment, card bin data, promotion lists and server
        // order id are added. Other results only pass an order id, from the cashier bean or else
        // from SNPay.
        if ("1".equals(secSignSmsResponseInfo.getPropCheckResult())) {
            if (secSignSmsResponseInfo.getSignSmsResultDto() != null && secSignSmsResponseInfo.getSignSmsResultDto().getSmsInfo() != null) {
                String maskPhone = secSignSmsResponseInfo.getSignSmsResultDto().getSmsInfo().getHidePhone();
                if (TextUtils.isEmpty(maskPhone)) {
                    ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                } else {
                    ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, maskPhone));
                }
                if (!TextUtils.isEmpty(maskPhone)) {
                    bundle.putString("maskPhone", maskPhone);
                }
            }
            bundle.putString("installment", installment);
            bundle.putParcelable("cashierSms", secSignSmsResponseInfo.getSignSmsResultDto());
            bundle.putParcelable("cardBinCheck", buildCardBinCheck());
            // The order id is skipped when empty or when it is the literal text "null".
            if (secSignSmsResponseInfo.getSignSmsResultDto() != null
                    && !TextUtils.isEmpty(secSignSmsResponseInfo.getSignSmsResultDto().getPayOrderId())
                    && !"null".equals(secSignSmsResponseInfo.getSignSmsResultDto().getPayOrderId())) {
                bundle.putString("payOrderId", secSignSmsResponseInfo.getSignSmsResultDto().getPayOrderId());
            }
            putPromotionExtras(bundle);
        } else {
            if (!TextUtils.isEmpty(cashierBean.getOrderInfo().getPayOrderId())) {
                bundle.putString("payOrderId", cashierBean.getOrderInfo().getPayOrderId());
            } else {
                bundle.putString("payOrderId", SNPay.getInstance().getPayOrderId());
            }
        }

        bundle.putLong("payMoney", payMoney);
        bundle.putString("orderType", cashierBean.getOrderInfo().getOrderType());
        // When the reply carries bank property data it replaces the card bin data put under the
        // same key earlier.
        if (secSignSmsResponseInfo.getSignBankPropertyDto() != null) {
            bundle.putParcelable("cardBinCheck", secSignSmsResponseInfo.getSignBankPropertyDto());
        }
        bundle.putString("propCheckResult", secSignSmsResponseInfo.getPropCheckResult());
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putBoolean("isFrontCashier", isFrontCashier());
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }

        // Quick-auth data comes from the selected channel's quick-pay stamp on the sheet path and
        // from the current pay mode on the front path.
        if (!isFrontCashier()) {
            if (payChannelInfo.getQpayStamp() != null) {
                bundle.putString("quickAuthId", payChannelInfo.getQpayStamp().getQuikAuthId());
                bundle.putString("quickAuthType", payChannelInfo.getQpayStamp().getQuickAuthType());
            }
        } else {
            DirectPayModeBean modeBean = cashierBean.getCurrentPayMode();
            bundle.putString("quickAuthId", modeBean.getQuickAuthId());
            bundle.putString("quickAuthType", modeBean.getQuickAuthType());
        }

        bundle.putString("cardNum", secSignSmsResponseInfo.getBankCardNum());
        bundle.putString("signScene", secSignSmsResponseInfo.getSignScene());
        bundle.putString("uuidStr", secSignSmsResponseInfo.getUuidStr());
        bundle.putString("signature", secSignSmsResponseInfo.getSignature());
        bundle.putString("signTime", secSignSmsResponseInfo.getSignTime());
        bundle.putString("signTypeFlag", secSignSmsResponseInfo.getSignTypeFlag());
        bundle.putInt("checkedModel", checkedModel);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }

    /**
     * Adds sales, coupon and combined-pay lists: the sheet path takes them from promotion (sales
     * filtered by installment), the front path copies the lists already on cashierBean; absent
     * lists are left out.
     */
    private void putPromotionExtras(Bundle bundle) {
        if (!isFrontCashier()) {
            if (promotion != null) {
                bundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
            }
            if (promotion != null && promotion.getEppCouponsInfo() != null
                    && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
                bundle.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
            }
            if (promotion != null && promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0) {
                bundle.putParcelableArrayList("otherCombPayInfo", promotion.getEppCombPayInfo());
            }
        } else {
            ArrayList<SalesModeBean> sales = cashierBean.getSalesModeStamp();
            ArrayList<VirtualTicketBean> tickets = cashierBean.getSelectedCoupons();
            ArrayList<EppCombPayInfo> combs = cashierBean.getEppCombPayInfo();
            if (sales != null) {
                bundle.putParcelableArrayList("salesModeStamp", sales);
            }
            if (tickets != null) {
                bundle.putParcelableArrayList("selectedCoupons", tickets);
            }
            if (combs != null) {
                bundle.putParcelableArrayList("otherCombPayInfo", combs);
            }
        }
    }

    /**
     * Rebuilds payResultBundle for the success screens from the reply and the cashier bean; it is
     * stored in the field because handlePaymentLead and PaySuccessFragment read it after this
     * call.
     */
    private void buildPayResultBundle(String payOrderId, PaymentResponse paymentResponse) {
        payResultBundle = new Bundle();
        payResultBundle.putString("payOrderId", payOrderId);
        payResultBundle.putString("uuid", paymentResponse.getUuid());
        payResultBundle.putBoolean("isPayPwd", isPayPwd);
        payResultBundle.putBoolean("isFirstSimplePwd",
                cashierBean.getSecurity().isIsFirstSimplePwd());
        payResultBundle.putString("totalFee",
                paymentResponse.getFinalPayAmount());

        payResultBundle.putBoolean("leadJotPay", paymentResponse.isLeadJotPay());
        payResultBundle.putString("jotPayTip", paymentResponse.getJotPayTip());
        payResultBundle.putString("jotPayAgreement", paymentResponse.getJotPayAgreement());
        payResultBundle.putBoolean("leadFingerprint", paymentResponse.isLeadFingerprint());

        payResultBundle.putParcelable("leadInfo", paymentResponse.getLeadInfo());
        payResultBundle.putParcelable("singleClickPayLeadInfo", cashierBean.getSingleClickPayBackLeadInfo());
        payResultBundle.putParcelable("singleClickPayNewLeadInfo",
                paymentResponse.getSingleClickPayLeadInfo());
    }

    /**
     * Opens the first quick-pay screen, optionally closing the continue-pay dialog first; the
     * intent uses sheetActivity when present, otherwise baseActivity.
     */
    private void startQPayFirstActivity(boolean isNeedHideDialog, boolean isFrontCashier,
                                        CashierResponseInfoBean cashierResponseInfoBean) {
        if (isNeedHideDialog) {
            if (ContinuePayDialog.getInstance() != null) {
                ContinuePayDialog.getInstance().dismissDialog();
            }
        }
        Intent intent;
        if (sheetActivity != null) {
            intent = new Intent(sheetActivity,
                    QPayFirstActivity.class);
        } else {
            intent = new Intent(baseActivity,
                    QPayFirstActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierResponseInfoBean);
        bundle.putBoolean("isFrontCashier", isFrontCashier);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fills the extras read by the front-path SMS and face screens; the loan white token is added
     * only when one was captured by requestPayment or requestCashierPayment.
     */
    private void putFrontPaymentExtras(final Bundle bundle, PaymentResponse paymentResponse) {
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putParcelable("paySms", paymentResponse);
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            bundle.putString("loanPayWhiteTokenTemp", loanPayWhiteToken);
        }
    }

    /**
     * Dialog for a payment that must be made again: cancel exits with ABORT, the other button
     * restarts the common pay flow from the current activity.
     */
    private void queryCashierInfoDialog(String title) {
        Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(bundle, R.string.paysdk_dialog_payagain_text);
        CustomDialog2.setContent(bundle, title);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                SDKUtils.reCommonPay(getActivity());
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    /**
     * Shows a loading indicator, inside the sheet container when the host is one of the two entry
     * activities, then sends the re-sign request matching the cashier path.
     */
    private void startRepeatSign() {
        if (!(getActivity() instanceof DirectPayEnteryActivity) && !(getActivity() instanceof NewPayEntryActivity)) {
            LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading),
                    false, null);
        } else {
            LoadingDialog2.getInstance().showInSheetContainer(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading), false);
        }
        if (isFrontCashier()) {
            sendQuickSignRequest();
        } else {
            sendRepeatSignRequest();
        }
    }

    /**
     * Sign-again dialog. The right button starts re-signing; the left one leaves for another
     * payment method: the front cashier exits with UPDATE after storing the pay mode tips, the
     * sheet reopens the no-password or normal pay entry.
     */
    private void showSignAgainDialog(String msg) {
        Bundle bundle = new Bundle();
        CustomDialog2.setRightBtnText(bundle, R.string.paysdk_dialog_signagain_text);
        CustomDialog2.setContent(bundle, msg);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_select_other_payment);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                if (isFrontCashier()) {
                    SNPay.getInstance().setUpdatePayModeTips(SNPay.getInstance().payModeTips);
                    SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
                } else if (SNPay.getInstance().switchPayModeNoPwd) {
                    SDKUtils.startNoPwdPayEntry(sheetActivity, checkedModel, SNPay.getInstance().payModeTips);
                } else {
                    SDKUtils.startNewPayEntry(sheetActivity, checkedModel);
                }
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRepeatSign();
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    /**
     * If the card info screen is already open the new tip is sent to it through messageHandler;
     * otherwise paying dialogs close and a new screen asks for the requested fields.
     */
    private void showCvv2Dialog(PaymentResponse paymentResponse) {
        if (isCvv2DialogShowing()) {
            sendPayMessage(paymentResponse.getCheckCvv2OrExpDateTips());
        } else {
            dismissDialogs();
            QPaySignCardInfoFragment fragment = new QPaySignCardInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("titleName", paymentResponse.getCheckCvv2OrExpDateTips());
            bundle.putBoolean("needCvv2", paymentResponse.isNeedCvv2());
            bundle.putBoolean("needDate", paymentResponse.isNeedExpDate());
            fragment.setArguments(bundle);
            fragment.setCardInfoListener(new QPaySignCardInfoFragment.getCardInfoListener() {
                @Override
                public void onBack() {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }

                @Override
                public void onConfirm(String cardCvv2, String cardExpDate, Handler handler) {
                    cvv2 = cardCvv2;
                    expDate = cardExpDate;
                    messageHandler = handler;
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        requestCashierPayment();
                    } else {
                        requestPayment(cashierBean);
                    }
                }
            });
            // The card info screen is added full screen on the front host and as a sheet fragment
            // otherwise, under the tag isCvv2DialogShowing looks for.
            if (baseActivity != null) {
                baseActivity.addFullscreenFragment(fragment, "QPaySingCardInfoFragment", true);
            } else {
                sheetActivity.addFragment(fragment, "QPaySingCardInfoFragment", true);
            }
        }
    }

    /**
     * Offers a payment-mode switch with a default failure text when the prompt is empty. On the
     * sheet (no baseActivity, host not DirectPayEnteryActivity) it offers cancel or the
     * no-password pay entry; on the front cashier it offers only a back button that exits with
     * UPDATE.
     */
    private void showSwitchPayModeDialog(String prompt, final String payModeTips) {
        if (TextUtils.isEmpty(prompt)) {
            prompt = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
        }
        Bundle bundle = new Bundle();
        if (baseActivity == null && !(getActivity() instanceof DirectPayEnteryActivity)) {
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.setContent(bundle, prompt);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_select_other_payment);
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.startNoPwdPayEntry(sheetActivity, checkedModel, payModeTips);
                }
            });
        } else {
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
            CustomDialog2.setContent(bundle, prompt);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SNPay.getInstance().setUpdatePayModeTips(payModeTips);
                    SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
                }
            });
        }
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    private Intent buildSmsCheckIntent(PaymentResponse paymentResponse) {
        Intent intent = new Intent(getActivity(), SMSCheckActivity.class);
        Bundle bundle = new Bundle();
        putPaymentExtras(bundle, paymentResponse);
        intent.putExtras(bundle);
        return intent;
    }

    private Intent buildFrontSmsIntent(PaymentResponse paymentResponse) {
        Intent intent = new Intent(getActivity(), FrontSmsCheckActivity.class);
        Bundle bundle = new Bundle();
        putFrontPaymentExtras(bundle, paymentResponse);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Stores the entry options in SNPay.extras for later screens, then asks NoCardPayManager to
     * start card binding for the order; the reply goes to NoCardQueryListener.
     */
    public void startCashierService(OrderInfoBean orderInfoBean, String payModeTips, boolean switchPayModeNoPwd, boolean isFromCountinuePay) {
        Bundle extras = new Bundle();
        extras.putInt("checkedModel", checkedModel);
        extras.putBoolean("isNoPwd", switchPayModeNoPwd);
        extras.putBoolean("isFromCountinuePay", isFromCountinuePay);
        extras.putString("payModeTips", payModeTips);
        SNPay.getInstance().extras = extras;
        new NoCardPayManager().bindCard(orderInfoBean, new NoCardQueryListener());
    }

    /**
     * Same as startCashierService for the order of the current cashier bean, so cashierBean must
     * be set.
     */
    public void startCashierPay(String payModeTips, boolean switchPayModeNoPwd, boolean isFromCountinuePay) {
        startCashierService(cashierBean.getOrderInfo(), payModeTips, switchPayModeNoPwd, isFromCountinuePay);
    }

    /**
     * Handles the card-binding query: on "0000" it copies the add-card fields from the reply into
     * cashierBean and opens the first quick-pay screen in add-card mode; other codes go to
     * onPayFailed.
     */
    public class NoCardQueryListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, PayHandlerFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            // The continue-pay dialog is closed whatever the reply, since the request may have
            // been started from it.
            if (ContinuePayDialog.getInstance() != null) {
                ContinuePayDialog.getInstance().dismissDialog();
            }
            if (response == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            NoCardResponseInfoBean noCardResponseInfoBean = (NoCardResponseInfoBean) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {
                Intent intent = new Intent(sheetActivity,
                        QPayFirstActivity.class);
                cashierBean.setAddCardShowCashierStamp(noCardResponseInfoBean.getAddCardShowCashierStamp());
                cashierBean.setAddCardTipsLabel(noCardResponseInfoBean.getAddCardTipsLabel());
                cashierBean.setNoCardAddCardInfo(noCardResponseInfoBean.getNoCardAddCardInfo());
                cashierBean.setNoCardBankInfo(noCardResponseInfoBean.getNoCardBankInfo());
                cashierBean.setNoCardIdInfo(noCardResponseInfoBean.getNoCardIdInfo());
                cashierBean.setUnfreezeInfo(noCardResponseInfoBean.getUnfreezeInfo());
                cashierBean.setJumpNoCardAddCard(noCardResponseInfoBean.getJumpNoCardAddCard());
                cashierBean.setBannerInfo(noCardResponseInfoBean.getBannerInfo());
                cashierBean.setInputTips(noCardResponseInfoBean.getInputTips());
                intent.putExtra("cashierBean", cashierBean);
                intent.putExtra("noCardResponseInfoBean", noCardResponseInfoBean);
                intent.putExtra("isQuickToAddCard", true);
                startActivity(intent);
            } else {
                String resultCode = response.getResponseCode();
                String msg = response.getResponseMsg();
                onPayFailed(resultCode, msg);
            }
        }
    }

    /**
     * Front-path re-sign: builds a quick-sign SMS request from the current pay mode, including its
     * amount, which also becomes payMoney, and the sales, coupon and combined-pay lists on
     * cashierBean. The reply goes to SecSignSmsListener.
     */
    private void sendQuickSignRequest() {
        Bundle bundle = new Bundle();
        bundle.putString("payModeKey", cashierBean.getPayModeKey());
        bundle.putString("signScene", "RepeatQuickSignPay");
        bundle.putString("payOrderId", cashierBean.getOrderInfo().getPayOrderId());
        bundle.putString("signTypeFlag", signTypeFlag);
        bundle.putString("orderType", cashierBean.getOrderInfo().getOrderType());
        bundle.putString("installment", installment);
        String[] merchantOrderIds = cashierBean.getOrderInfo().getMerchantOrderIds();
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        DirectPayModeBean payModeBean = cashierBean.getCurrentPayMode();
        ArrayList<SalesModeBean> sales = cashierBean.getSalesModeStamp();
        ArrayList<VirtualTicketBean> tickets = cashierBean.getSelectedCoupons();
        ArrayList<EppCombPayInfo> combs = cashierBean.getEppCombPayInfo();
        if (sales != null) {
            bundle.putParcelableArrayList("salesModeStamp", sales);
        }
        if (tickets != null) {
            bundle.putParcelableArrayList("selectedCoupons", tickets);
        }
        if (combs != null) {
            bundle.putParcelableArrayList("otherCombPayInfo", combs);
        }
        payMoney = payModeBean.getPayMoney();
        PayModeBean pay = new PayModeBean();
        pay.setPayTypeCode(payModeBean.getPayTypeCode());
        pay.setRcsCode(payModeBean.getRcsCode());
        pay.setPayChannelCode(payModeBean.getPayChannelCode());
        pay.setProviderCode(payModeBean.getProviderCode());
        pay.setQuickAuthId(payModeBean.getQuickAuthId());
        pay.setBankName(payModeBean.getBankName());
        pay.setQuickAuthType(payModeBean.getQuickAuthType());
        pay.setQuickPayScene("QuickSignPay");
        pay.setPayMoney(payMoney + "");
        bundle.putParcelable("payModeBean", pay);
        CashierNetRequest<SecSignSmsResponseInfo> secSignSmsRequest = new CashierNetRequest<>();
        secSignSmsRequest.dispatchRequest(bundle,
                1037,
                new SecSignSmsListener(), SecSignSmsResponseInfo.class);
    }

    /**
     * Sheet-path re-sign: same request as sendQuickSignRequest but built from payChannelInfo and
     * promotion, with the password fields and a fallback order id from SNPay when the bean has
     * none.
     */
    private void sendRepeatSignRequest() {
        Bundle mBundle = new Bundle();
        mBundle.putString("signScene", "RepeatQuickSignPay");
        if (!TextUtils.isEmpty(cashierBean.getOrderInfo().getPayOrderId())) {
            mBundle.putString("payOrderId", cashierBean.getOrderInfo().getPayOrderId());
        } else {
            mBundle.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        }
        mBundle.putString("signTypeFlag", signTypeFlag);
        mBundle.putString("orderType", cashierBean.getOrderInfo().getOrderType());
        mBundle.putString("installment", installment);
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            mBundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        mBundle.putString("payPwd", payPwd);
        mBundle.putString("simplePass", simplePass);
        // payMoney follows the channel's final amount when present, else keeps its previous value;
        // the string must parse as a long.
        if (!FunctionUtils2.isBlank(payChannelInfo.getFinalPayAmount())) {
            payMoney = Long.parseLong(payChannelInfo.getFinalPayAmount());
        }
        if (promotion != null) {
            mBundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
        }
        if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
            mBundle.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
        }
        if (promotion != null && promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0) {
            mBundle.putParcelableArrayList("otherCombPayInfo", promotion.getEppCombPayInfo());
        }
        PayModeBean pay = new PayModeBean();
        pay.setPayTypeCode(payChannelInfo.getPayTypeCode());
        pay.setRcsCode(payChannelInfo.getRcsCode());
        pay.setPayChannelCode(payChannelInfo.getPayChannelCode());
        pay.setProviderCode(payChannelInfo.getProviderCode());
        // Without a quick-pay stamp the quick-auth id, bank name and auth type stay unset.
        if (payChannelInfo.getQpayStamp() != null) {
            pay.setQuickAuthId(payChannelInfo.getQpayStamp().getQuikAuthId());
            pay.setBankName(payChannelInfo.getQpayStamp().getBankName());
            pay.setQuickAuthType(payChannelInfo.getQpayStamp().getQuickAuthType());
        }
        pay.setQuickPayScene("QuickSignPay");
        pay.setPayMoney(payMoney + "");
        mBundle.putParcelable("payModeBean", pay);
        CashierNetRequest<SecSignSmsResponseInfo> secSignSmsReq = new CashierNetRequest<>();
        secSignSmsReq.dispatchRequest(mBundle,
                1037, new SecSignSmsListener(), SecSignSmsResponseInfo.class);
    }

    /**
     * Handles replies to both re-sign requests: a success opens the second-sign activity, errors
     * go to onPayFailed or a help dialog.
     */
    public class SecSignSmsListener implements NetDataListener<SignedResponse> {

        /**
         * Sec-sign SMS Listener
         */
        @Override
        public void onResponse2(SignedResponse response) {
            if (baseActivity == null && ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, PayHandlerFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            if (response == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            if (response.getError() != null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            // Any open confirm dialog, such as the sign-again dialog, is closed once a usable
            // reply arrives.
            if (CustomDialog2.getInstance() != null) {
                CustomDialog2.dismissDialog();
            }
            final SecSignSmsResponseInfo secSignSmsResponseInfo = (SecSignSmsResponseInfo) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {
                startSecSignActivity(secSignSmsResponseInfo);
            } else {
                String resultCode = response.getResponseCode();
                String msg = response.getResponseMsg();
                if (!TextUtils.isEmpty(response.getHelpLink())) {
                    com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(), msg, response.getHelpLink());
                    onPayFailed("", "");
                } else {
                    onPayFailed(resultCode, msg);
                }
            }
        }
    }

    /**
     * Posts a result to the card info screen's handler: an empty message means close the screen,
     * otherwise the message is shown with the screen kept open. Nothing is sent before onConfirm
     * has supplied a handler.
     */
    public void sendPayMessage(String errorMsg) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(errorMsg)) {
            bundle.putBoolean("isFragmentClose", true);
        } else {
            bundle.putString("errorMsg", errorMsg);
            bundle.putBoolean("isFragmentClose", false);
        }
        message.setData(bundle);
        Handler handler = messageHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Shows the fingerprint-lock tip only when an account id is present, otherwise blanks it; a
     * view without the tip view is ignored.
     */
    public void updateIffaTip(View view) {
        if (view != null) {
            TextView iffaTip = view.findViewById(R.id.sheet_pay_iffa_tip);
            if (iffaTip != null && !TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
                iffaTip.setText("本次校验指纹与开通时录入指纹不一致，指纹支付暂时锁定，支付成功后重新启用");
            } else if (iffaTip != null) {
                iffaTip.setText("");
            }
        }
    }


    /**
     * Returns false without showing anything unless the info has both an unfreeze URL and a
     * message. Otherwise shows a non-cancelable dialog: exit reports analytics and, on
     * DirectPayPrepareActivity, aborts the SDK; unfreeze opens the H5 page and aborts after its
     * result on that same host.
     */
    public boolean showUnfreezeDialog(final UnfreezeInfo unfreezeMsg) {
        if ((unfreezeMsg == null) ||
                TextUtils.isEmpty(unfreezeMsg.getUnfreezeUrl()) ||
                TextUtils.isEmpty(unfreezeMsg.getUnfreezeMsg()))
            return false;
        AnalyticsHelper.updateStatistics(getBasePageParams());
        final Activity activity = getActivity();
        UnfreezeDialog dialog = new UnfreezeDialog.Builder(getContext())
                .setContent(unfreezeMsg.getUnfreezeMsg())
                .setCancelable(false).setLeftButton(PayResourceUtils.getString3(R.string.paysdk_card_sign_dialog_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsHelper.initStatistics(getUnfreezeExitParams());
                        dialog.dismiss();
                        if (activity instanceof DirectPayPrepareActivity) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    }
                })
                .setRightButton(PayResourceUtils.getString3(R.string.paysdk_dialog_user_unfreeze), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsHelper.initStatistics(getUnfreezeConfirmParams());
                        dialog.dismiss();
                        SNFundUnfreezeManager.getInstance().startUnfreezeH5(activity, unfreezeMsg.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {
                            @Override
                            public void onResult(KernelConfig.CashierResult result) {
                                if (activity instanceof DirectPayPrepareActivity) {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                }
                            }
                        });
                    }
                }).build();
        dialog.show();
        return true;
    }

    /**
     * Returns false unless both a lead URL and a description are present; otherwise shows a
     * non-cancelable dialog whose button text defaults when the server sends none. Confirm opens
     * the H5 page, whose result is ignored.
     */
    public boolean showLeadCompletionDialog(final LeadCompletionInfo completionInfo) {
        if (completionInfo == null ||
                TextUtils.isEmpty(completionInfo.getLeadUrl()) ||
                TextUtils.isEmpty(completionInfo.getDescribeMsg())) return false;
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
        CustomDialog2.setTitleColor(bundle, R.color.paysdk_color_333333);
        if (TextUtils.isEmpty(completionInfo.getBtnText()))
            CustomDialog2.setRightBtnText(bundle, "补全资料");
        else
            CustomDialog2.setRightBtnText(bundle, completionInfo.getBtnText());
        CustomDialog2.setContent(bundle, completionInfo.getDescribeMsg());
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(getLeadCancelParams());
                CustomDialog2.dismissDialog();
            }
        });

        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(getLeadConfirmParams());
                CustomDialog2.dismissDialog();
                SNPayH5Manager.getInstance().openSimpleH5(getActivity(),
                        completionInfo.getLeadUrl(), new SNPayH5Manager.H5BusinessListener() {
                            @Override
                            public void onResult(KernelConfig.CashierResult result) {
                                switch (result) {
                                    default:
                                        break;
                                }
                            }
                        });
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
        AnalyticsHelper.updateStatistics(getLeadBaseParams());
        return true;
    }

    /**
     * Handles the cashier re-query made for continue-pay type "2": on "0000" it opens the first
     * quick-pay screen in front mode with the new data; a null reply or any other code only hides
     * the loading dialog.
     */
    private class CashierResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response2) {
            if (baseActivity == null && ActivityUtils.isActivityOrFragmentInvalid(sheetActivity,
                    PayHandlerFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            if (response2 == null) {
                return;
            }

            if ("0000".equals(response2.getResponseCode())) {
                final CashierResponseInfoBean beanNew = (CashierResponseInfoBean) response2.getPayload();
                startQPayFirstActivity(true, true,
                        beanNew);

            }
        }
    }

    /**
     * Writes the order id and source scene into the shared SNPay extras bundle and sends it as the
     * add-card cashier query, so these keys stay in that bundle for later users.
     */
    private void queryCashierInfo(String payOrderId, String sourceScene) {
        cashierRequest = new AddCardRequest<>();
        cashierListener = new CashierResponseListener();
        SNPay.getInstance().getExtras().putString("payOrderId", payOrderId);
        SNPay.getInstance().getExtras().putString("addCardSourceScene", sourceScene);
        cashierRequest.sendRequest(SNPay.getInstance().getExtras(), 0,
                cashierListener, volleyErrorListener, CashierResponseInfoBean.class);
    }

    /**
     * Continue-pay dialog after a failed payment. Type "2" hides the price and its main button
     * re-queries the cashier (front) or restarts card binding (sheet); other types show the
     * promotion text, or else the amount, and the button resubmits with payFailGoPay true and
     * reqSource cleared.
     */
    private void showPayFailDialog(final PaymentResponse paymentResponse) {
        Bundle bundle = new Bundle();
        bundle.putString("title", paymentResponse.getPayFailGoPayMsg());
        bundle.putString("bankName", paymentResponse.getPayFailGoPayButton());
        bundle.putInt("bankNameColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
        bundle.putBoolean("markShow", true);
        bundle.putBoolean("otherWayShow", true);
        if ("2".equals(paymentResponse.getPayFailGoPayType())) {
            bundle.putBoolean("priceShow", false);
        } else {
            bundle.putBoolean("priceShow", true);
            if (!TextUtils.isEmpty(paymentResponse.getPayFailGoPayPromotionMsg())) {
                bundle.putString("promotionTxt", paymentResponse.getPayFailGoPayPromotionMsg());
            } else {
                bundle.putString("priceTxt", "¥ " + paymentResponse.getPayFailGoPayAmount());
            }
        }

        if (!TextUtils.isEmpty(paymentResponse.getPayFailGoPaySinglePayChannel())) {
            bundle.putString("payFailGoPaySinglePayChannel", paymentResponse.getPayFailGoPaySinglePayChannel());
        }
        if (!TextUtils.isEmpty(paymentResponse.getPayFailGoPaySinglePayType())) {
            bundle.putString("payFailGoPaySinglePayType", paymentResponse.getPayFailGoPaySinglePayType());
        }
        bundle.putString("payWay", PayResourceUtils.getString3(R.string.paysdk_continue_dailig_otherway));
        bundle.putBoolean("isFrontCashier", isFrontCashier());
        bundle.putString("payFailGoPaySubType", paymentResponse.getPayFailGoPaySubType());
        bundle.putString("payFailGoPayType", paymentResponse.getPayFailGoPayType());
        bundle.putString("payTips", paymentResponse.getPayFailGoPaySubtitle());
        bundle.putString("protocolProCopy", paymentResponse.getProtocolProCopy());
        bundle.putString("protocolTitle", paymentResponse.getProtocolTitle());
        bundle.putString("protocolLink", paymentResponse.getProtocolLink());
        bundle.putString("payFailGoPayOtherPay", paymentResponse.getPayFailGoPayOtherPay());
        bundle.putInt("payWayColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
        bundle.putInt("cancelTxtColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
        ContinuePayDialog.setRecommendListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(paymentResponse.getPayFailGoPayType())) {
                    if (isFrontCashier()) {
                        LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading),
                                false, ContinuePayDialog.getInstance().getCustomDialogLayout());
                        queryCashierInfo(cashierBean.getOrderInfo().getPayOrderId(), "2");
                    } else {
                        LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading),
                                false, ContinuePayDialog.getInstance().getCustomDialogLayout());
                        startCashierPay(paymentResponse.getPayModeTips(), true, true);
                    }
                } else {
                    ContinuePayDialog.getInstance().showPayingState();
                    payStatusMap.put("payFailGoPay", true);
                    clearPayFailFlag();
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        requestCashierPayment();
                    } else {
                        requestPayment(cashierBean);
                    }
                }
            }
        });

        // "Other way" exits with UPDATE on the front cashier, otherwise reopens the pay entry with
        // the reply's tips and no-password switch.
        ContinuePayDialog.setOtherWayListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFrontCashier()) {
                    ContinuePayDialog.getInstance().dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
                } else {
                    ContinuePayDialog.getInstance().dismissDialog();
                    SDKUtils.startNewPayEntryWithOptions(sheetActivity, checkedModel, paymentResponse.getPayModeTips(),
                            true, paymentResponse.isSwitchPayModeNoPwd());
                }
            }
        });

        ContinuePayDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContinuePayDialog.getInstance().dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        bundle.putBoolean("isCancelable", false);
        ContinuePayDialog.showDialog(getFragmentManager(), bundle);
    }

    /**
     * Starts the lead the reply asks for and returns true only when a screen for the SCP or
     * single-click guide was opened; the id-card, bind-user and simple-password branches start
     * their screens but still return false.
     */
    public boolean handlePaymentLead(PaymentResponse paymentResponse) {
        if (PayLeadChecker.getInstance().isIdCardGuide(paymentResponse.getLeadInfo())) {
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), paymentResponse.getLeadInfo().getNineElementGuideUrl(), "",
                    false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult cashierResult) {
                            switch (cashierResult) {
                                case SUCCESS:
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else if (PayLeadChecker.getInstance().isBindUserGuide(paymentResponse.getLeadInfo())) {
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(),
                    paymentResponse.getLeadInfo().getNineElementGuideUrl(), "", false,
                    new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult cashierResult) {
                            switch (cashierResult) {
                                case SUCCESS:
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else if (PayLeadChecker.getInstance().isScpGuide(paymentResponse.getLeadInfo())) {
            // Diagnostics about the host state are reported before the host is needed; with no
            // activity the method returns false.
            AnalyticsHelper.reportError("NewPayHandlerFragment",
                    "isDirectBaseActivityNull:" + (baseActivity == null) + "---isBaseSheetActivityNull:"
                            + ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, PayHandlerFragment.this));
            AnalyticsHelper.reportError("NewPayHandlerFragment", "getActivity():" + getActivity());
            if (getActivity() == null) {
                return false;
            }
            SNFastPayManager.getInstance().openNewFastPay(getActivity(), paymentResponse.getLeadInfo().getLeadType(),
                    paymentResponse.getSingleClickPayLeadInfo());
            return true;
        } else if (!SNPay.getInstance().noGuideFlag && PayLeadChecker.getInstance().isSingleClickGuide(paymentResponse.getLeadInfo())) {
            Intent intent = new Intent(getActivity(), FastPayGuideActivity.class);
            intent.putExtra("singleClickPayLeadInfo", cashierBean.getSingleClickPayBackLeadInfo());
            startActivity(intent);
            return true;
        } else if (payResultBundle != null
                && PayLeadChecker.getInstance().isSimplePwdGuide((PayLeadInfo) payResultBundle.getParcelable("leadInfo"))) {
            Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
            intent.putExtras(payResultBundle);
            startActivity(intent);
        }
        return false;
    }

    /**
     * Anti-fraud warning: continue marks csiAntiFraudGoPay true, which later requests send, and
     * resubmits on the path chosen by payModeKey; exit aborts the SDK.
     */
    public void showAntiFraudDialog(final PaymentResponse paymentResponse) {
        Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_card_sign_dialog_continue);
        CustomDialog2.setTitleColor(bundle, R.color.paysdk_color_333333);
        CustomDialog2.setRightBtnText(bundle, R.string.paysdk_card_sign_dialog_exit);
        CustomDialog2.setWarning(bundle, true);

        CustomDialog2.setTitle(bundle, R.string.paysdk_card_sign_dialog_title);
        CustomDialog2.setContentColor(bundle, R.color.paysdk_color_333333);

        CustomDialog2.setTitleBold(bundle, true);
        CustomDialog2.setContent(bundle, paymentResponse.getCsiAntiFraudMsg());
        CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);

        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.getInstance().showPayingState();
                payStatusMap.put("csiAntiFraudGoPay", true);
                if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                    requestCashierPayment();
                } else {
                    requestPayment(cashierBean);
                }
            }
        });

        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    /**
     * True when hosted by a front activity (baseActivity set) or by DirectPayEnteryActivity.
     */
    protected boolean isFrontCashier() {
        if (baseActivity != null || getActivity() instanceof DirectPayEnteryActivity) {
            return true;
        }
        return false;
    }

    /**
     * Selects the channel and promotion for the sheet path; pos must be a valid index into
     * getPayModeStamp(). A channel with no promotion keeps the previous value of promotion, and
     * for credit or loan pay types a non-null rxf promotion takes precedence.
     */
    protected void setCashierData(CashierResponseInfoBean bean, int pos,
                                  String inflate, String[] orderIds) {
        this.cashierBean = bean;
        this.merchantOrderIds = orderIds;
        this.checkedModel = pos;
        this.installment = inflate;
        payChannelInfo = cashierBean.getPayModeStamp().get(pos);
        if (payChannelInfo.getPromotion() != null) {
            promotion = payChannelInfo.getPromotion();
        }
        if (FunctionUtils2.isCreditOrLoanPayment(payChannelInfo.getPayTypeCode()) &&
                payChannelInfo.getRxfPromotion() != null) {
            promotion = payChannelInfo.getRxfPromotion();
        }
    }

    /**
     * isPayPwd is only switched on here ("2"), never back off, so it reflects any earlier call
     * too.
     */
    protected void setAuthFlags(String payPwd, String simplePass) {
        this.payPwd = payPwd;
        this.simplePass = simplePass;
        if ("2".equals(simplePass)) {
            isPayPwd = true;
        }
    }

    protected void setLoanCashierBean(CashierLoanResponseInfoBean loanCashierBean) {
        this.loanCashierBean = loanCashierBean;
    }

    /**
     * True for credit or loan channels whose promotion lists at least one coupon; request builders
     * then filter those coupons by installment.
     */
    public boolean hasCouponInstallment() {
        if (FunctionUtils2.isCreditOrLoanPayment(payChannelInfo.getPayTypeCode()) && promotion != null && promotion.getCouponInfos() != null && promotion.getCouponInfos().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Front-path submit. Sends order and pay mode key, the retry flags, captured card fields and
     * either password or ifaaMessage, then signs with a certificate when the bean requires one.
     * The result goes to paymentListener.
     */
    protected void requestPayment(CashierResponseInfoBean bean) {
        this.cashierBean = bean;
        lastRequestTime = System.currentTimeMillis();
        AnalyticsHelper.reportFailure(logTag);
        Bundle mBundle = new Bundle();
        mBundle.putString("payOrderId", bean.getOrderInfo().getPayOrderId());
        mBundle.putString("orderType", bean.getOrderInfo().getOrderType());
        mBundle.putString("payModeKey", bean.getPayModeKey());
        if (payStatusMap.containsKey("csiAntiFraudGoPay")) {
            mBundle.putBoolean("csiAntiFraudGoPay", payStatusMap.get("csiAntiFraudGoPay"));
        } else {
            mBundle.putBoolean("csiAntiFraudGoPay", false);
        }
        if (payStatusMap.containsKey("payFailGoPay")) {
            mBundle.putBoolean("payFailGoPay", payStatusMap.get("payFailGoPay"));
        } else {
            mBundle.putBoolean("payFailGoPay", false);
        }
        if (!TextUtils.isEmpty(cvv2)) {
            mBundle.putString("cvv2", cvv2);
        }
        if (!TextUtils.isEmpty(expDate)) {
            mBundle.putString("expDate", expDate);
        }
        if (!TextUtils.isEmpty(reqSource)) {
            mBundle.putString("reqSource", reqSource);
        }
        if (TextUtils.isEmpty(ifaaMessage)) {
            mBundle.putString("payPwd", payPwd);
            mBundle.putString("simplePass", bean.getSimplePass());
        } else {
            mBundle.putString("ifaaMessage", ifaaMessage);
        }
        // A loan white token on the bean is sent and kept in loanPayWhiteToken so the SMS and face
        // extras can carry it.
        if (bean != null && bean.getLoanPayMentInfo() != null
                && !TextUtils.isEmpty(bean.getLoanPayMentInfo().getLoanPayWhiteToken())) {
            mBundle.putString("loanPayWhiteToken", bean.getLoanPayMentInfo().getLoanPayWhiteToken());
            loanPayWhiteToken = bean.getLoanPayMentInfo().getLoanPayWhiteToken();
        }
        // The bundle only gets payMoney when the final amount is zero; the field then follows the
        // amount in every non-blank case, for example "0" gives 0 and "2500" gives 2500. A
        // non-numeric amount makes Long.parseLong throw.
        if (!FunctionUtils2.isBlank(bean.getOrderInfo().getFinalPayAmount()) &&
                Long.parseLong(bean.getOrderInfo().getFinalPayAmount()) == 0L) {
            mBundle.putLong("payMoney", 0L);
            payMoney = 0L;
        }
        if (!FunctionUtils2.isBlank(bean.getOrderInfo().getFinalPayAmount())) {
            payMoney = Long.parseLong(bean.getOrderInfo().getFinalPayAmount());
        }
        mBundle.putBoolean("needCert", bean.getSecurity().isNeedCert());
        // When a certificate is required, a local certificate serial matching the bean's list is
        // looked up; an empty serial sends only needCert, otherwise the order-based sign data and
        // its SHA-1 PKCS#1 signature are added.
        if (bean.getSecurity().isNeedCert()) {
            String[] cerSeirlNumberList = bean.getSecurity().getCerSeirlNumberList();
            String certSn = FunctionUtils2.getCertSerialNumber(getActivity(), cerSeirlNumberList);
            if (!certSn.equals("")) {
                mBundle.putBoolean("isNeedCert", true);
                mBundle.putString("sn", certSn);
                mBundle.putString("signData", CertService.getInstance().buildQueryParams(bean.getOrderInfo().getPayOrderId()));
                mBundle.putString("signValue", CertService.getInstance().signHash(getActivity(), "CERT_PIN_PLACEHOLDER", certSn, mBundle.getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1));
            }
        }
        paymentRequest.dispatchRequest(mBundle, 1001, paymentListener, PaymentResponse.class);
    }

    /**
     * Sheet-path submit built from payChannelInfo, promotion and installment; requires
     * setCashierData to have run. The payMoney rules, coupon filtering and one-shot loan token
     * handling below also decide what later SMS and success screens receive.
     */
    protected void requestCashierPayment() {
        lastRequestTime = System.currentTimeMillis();
        AnalyticsHelper.reportFailure(logTag);
        Bundle mBundle = new Bundle();
        mBundle.putString("payOrderId", cashierBean.getOrderInfo().getPayOrderId());
        mBundle.putString("orderType", cashierBean.getOrderInfo().getOrderType());
        mBundle.putString("installment", installment);
        if (TextUtils.isEmpty(ifaaMessage)) {
            mBundle.putString("payPwd", payPwd);
            mBundle.putString("simplePass", simplePass);
        } else {
            mBundle.putString("ifaaMessage", ifaaMessage);
        }

        mBundle.putString("rcsCode", payChannelInfo.getRcsCode());
        mBundle.putString("providerCode", payChannelInfo.getProviderCode());
        mBundle.putString("payTypeCode", payChannelInfo.getPayTypeCode());
        mBundle.putString("payChannelCode", payChannelInfo.getPayChannelCode());
        if (!TextUtils.isEmpty(payChannelInfo.getPayChannelIdx())) {
            mBundle.putString("payChannelIdx", payChannelInfo.getPayChannelIdx());
        }
        // A zero final amount is sent as payMoney 0 before the choice below, which may overwrite
        // it.
        if (!FunctionUtils2.isBlank(payChannelInfo.getFinalPayAmount()) &&
                Long.parseLong(payChannelInfo.getFinalPayAmount()) == 0L) {
            mBundle.putLong("payMoney", 0L);
            payMoney = 0L;
        }
        // Ordinary channels without quick-pay installments pay the final amount; credit, loan or
        // installment channels pay rxfPayMoney. Example: a loan channel with final amount "10000"
        // and rxfPayMoney "9900" sends 9900.
        if (!FunctionUtils2.isCreditOrLoanPayment(payChannelInfo.getPayTypeCode()) &&
                !payChannelInfo.isSupportQuickPayInstallment()) {
            if (!FunctionUtils2.isBlank(payChannelInfo.getFinalPayAmount())) {
                mBundle.putLong("payMoney", Long.parseLong(payChannelInfo.getFinalPayAmount()));
                payMoney = Long.parseLong(payChannelInfo.getFinalPayAmount());
            }
        } else if (!FunctionUtils2.isBlank(payChannelInfo.getRxfPayMoney())) {
            mBundle.putLong("payMoney", Long.parseLong(payChannelInfo.getRxfPayMoney()));
            payMoney = Long.parseLong(payChannelInfo.getRxfPayMoney());
        }
        if (payChannelInfo.getQpayStamp() != null) {
            mBundle.putString("quickAuthId", payChannelInfo.getQpayStamp().getQuikAuthId());
            mBundle.putString("bankName", payChannelInfo.getQpayStamp().getBankName());
            mBundle.putString("quickAuthType", payChannelInfo.getQpayStamp().getQuickAuthType());
        }
        if (promotion != null) {
            mBundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
        }
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            mBundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (promotion != null && promotion.getEppCouponsInfo() != null
                && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
            mBundle.putParcelableArrayList("selectedCoupons",
                    promotion.getEppCouponsInfo().getCouponsInfo());
        }
        if (promotion != null && promotion.getEppCombPayInfo() != null
                && promotion.getEppCombPayInfo().size() > 0) {
            mBundle.putParcelableArrayList("otherCombPayInfo",
                    promotion.getEppCombPayInfo());
        }
        //支持分期减免
        if (promotion != null && promotion.getInterestDiscount() != null) {
            mBundle.putParcelable("paydisCount", promotion.getInterestDiscount());
        }
        // With the preference switch on (default true) and coupon installments available, only
        // coupons whose period equals installment are sent; for installment "6" a coupon for "12"
        // periods is dropped, and none matching sends an empty list.
        if (SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "sdkSwitch", true) && hasCouponInstallment()) {
            ArrayList<CoupondsSalse> temp = new ArrayList<>();
            for (CoupondsSalse coupondsSalse : promotion.getCouponInfos()) {
                if (installment.equals(coupondsSalse.getInstallmentPeriods())) {
                    temp.add(coupondsSalse);
                }
            }
            mBundle.putParcelableArrayList("coupondsSalses", temp);
        }

        if (payStatusMap.containsKey("csiAntiFraudGoPay")) {
            mBundle.putBoolean("csiAntiFraudGoPay", payStatusMap.get("csiAntiFraudGoPay"));
        } else {
            mBundle.putBoolean("csiAntiFraudGoPay", false);
        }
        if (payStatusMap.containsKey("payFailGoPay")) {
            mBundle.putBoolean("payFailGoPay", payStatusMap.get("payFailGoPay"));
        } else {
            mBundle.putBoolean("payFailGoPay", false);
        }
        // The white token on SNPay is used once: it is copied into the request and this fragment,
        // then cleared on SNPay along with its temporary copy.
        if (!TextUtils.isEmpty(SNPay.getInstance().loanPayWhiteToken)) {
            mBundle.putString("loanPayWhiteToken", SNPay.getInstance().loanPayWhiteToken);
            loanPayWhiteToken = SNPay.getInstance().loanPayWhiteToken;
            SNPay.getInstance().loanPayWhiteToken = "";
            SNPay.getInstance().loanPayWhiteTokenTemp = "";
        }
        if (!TextUtils.isEmpty(cvv2)) {
            mBundle.putString("cvv2", cvv2);
        }
        if (!TextUtils.isEmpty(expDate)) {
            mBundle.putString("expDate", expDate);
        }
        if (!TextUtils.isEmpty(reqSource)) {
            mBundle.putString("reqSource", reqSource);
        }
        mBundle.putBoolean("needCert", cashierBean.getSecurity().isNeedCert());
        if (cashierBean.getSecurity().isNeedCert()) {
            String[] cerSeirlNumberList = cashierBean.getSecurity().getCerSeirlNumberList();
            String certSn = FunctionUtils2.getCertSerialNumber(getActivity(), cerSeirlNumberList);
            if (!certSn.equals("")) {
                mBundle.putBoolean("isNeedCert", true);
                mBundle.putString("sn", certSn);
                mBundle.putString("signData", CertService.getInstance().buildQueryParams(cashierBean.getOrderInfo().getPayOrderId()));
                mBundle.putString("signValue", CertService.getInstance().signHash(getActivity(), "CERT_PIN_PLACEHOLDER", certSn, mBundle.getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1));
            }
        }
        // Marks the request as coming from the sheet cashier; requestPayment does not add this
        // key.
        mBundle.putString("cashierType", "1");
        paymentRequest.dispatchRequest(mBundle, 1001, paymentListener, PaymentResponse.class);
    }

    /**
     * Builds the loan payment bundle from loanCashierBean, which must be set through
     * setLoanCashierBean; password or ifaaMessage and certificate signing follow the same rules as
     * the other request builders.
     */
    public Bundle buildLoanParams() {
        Bundle bundle = new Bundle();
        if (loanCashierBean.getOrderInfo().getPayOrderId() != null) {
            bundle.putString("payOrderId", loanCashierBean.getOrderInfo().getPayOrderId());
        }
        if (loanCashierBean.getOrderInfo().getMerchantOrderIds() != null && loanCashierBean.getOrderInfo().getMerchantOrderIds().length > 0) {
            bundle.putStringArray("merchantOrderIds", loanCashierBean.getOrderInfo().getMerchantOrderIds());
        }
        bundle.putString("payModeKey", loanCashierBean.getPayModeKey());
        if (TextUtils.isEmpty(ifaaMessage)) {
            bundle.putString("payPwd", payPwd);
            bundle.putString("simplePass", loanCashierBean.getSimplePass());
        } else {
            bundle.putString("ifaaMessage", ifaaMessage);
        }
        bundle.putBoolean("needCert", loanCashierBean.getSecurity().isNeedCert());
        if (loanCashierBean.getSecurity().isNeedCert()) {
            String[] cerSeirlNumberList = loanCashierBean.getSecurity().getCerSeirlNumberList();
            String certSn = FunctionUtils2.getCertSerialNumber(getActivity(), cerSeirlNumberList);
            if (!certSn.equals("")) {
                bundle.putBoolean("isNeedCert", true);
                bundle.putString("sn", certSn);
                bundle.putString("signData", CertService.getInstance().buildQueryParams(loanCashierBean.getOrderInfo().getPayOrderId()));
                bundle.putString("signValue", CertService.getInstance().signHash(getActivity(), "CERT_PIN_PLACEHOLDER", certSn, bundle.getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1));
            }
        }
        return bundle;
    }

    protected void requestLoanPayment() {
        loanPaymentRequest.dispatchRequest(buildLoanParams(), 1023, loanListener, LoanPaymentResponse.class);
    }


    /**
     * Hook for failures; empty here, so subclasses decide how to show or report them. Some callers
     * pass empty strings after showing their own dialog.
     */
    protected void onPayFailed(String resultCode, String msg) {
    }

    /**
     * The card info screen counts as showing while a fragment with its tag exists in the host's
     * manager, baseActivity first, else sheetActivity.
     */
    private boolean isCvv2DialogShowing() {
        FragmentActivity mFragmentActivity = baseActivity != null ?
                baseActivity : sheetActivity;
        QPaySignCardInfoFragment qPaySignCardInfoFragment = (QPaySignCardInfoFragment) mFragmentActivity.getSupportFragmentManager().findFragmentByTag("QPaySingCardInfoFragment");
        if (qPaySignCardInfoFragment != null) {
            return true;
        }
        return false;
    }

    /**
     * Closes only dialogs still in their paying state; unlike dismissAllDialogs it leaves the
     * original-price dialog alone.
     */
    private void dismissDialogs() {
        if (CustomDialog2.getInstance() != null && CustomDialog2.getInstance().isRightButtonDisabled()) {
            CustomDialog2.dismissDialog();
        }
        if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
            ContinuePayDialog.getInstance().dismissDialog();
        }
    }

    private void dismissAllDialogs() {
        if (CustomDialog2.getInstance() != null && CustomDialog2.getInstance().isRightButtonDisabled()) {
            CustomDialog2.dismissDialog();
        }
        if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
            ContinuePayDialog.getInstance().dismissDialog();
        }
        if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
            SourcePriceDialog.getInstance().dismissDialog();
        }
    }

    /**
     * Clears reqSource so a continue-pay submit is not tagged as an original-price retry.
     */
    private void clearPayFailFlag() {
        reqSource = "";
    }

    /**
     * Turns payFailGoPay off; the key then exists with false rather than being absent.
     */
    private void resetPayFailFlag() {
        payStatusMap.put("payFailGoPay", false);
    }

    /**
     * Card bin data for the second-sign screen: sheet path from payChannelInfo, whose quick-pay
     * stamp must be present here, front path from the current pay mode and the bean's card type.
     */
    private CardBinCheck buildCardBinCheck() {
        CardBinCheck cardBinCheck = new CardBinCheck();
        if (!isFrontCashier()) {
            cardBinCheck.setPayChannelCode(payChannelInfo.getPayChannelCode());
            cardBinCheck.setPayTypeCode(payChannelInfo.getPayTypeCode());
            cardBinCheck.setProviderCode(payChannelInfo.getProviderCode());
            cardBinCheck.setRcsCode(payChannelInfo.getRcsCode());
            cardBinCheck.setBankName(payChannelInfo.getQpayStamp().getBankName());
            cardBinCheck.setCardType(payChannelInfo.getQpayStamp().getType());
        } else {
            DirectPayModeBean modeBean = cashierBean.getCurrentPayMode();
            cardBinCheck.setPayChannelCode(modeBean.getPayChannelCode());
            cardBinCheck.setPayTypeCode(modeBean.getPayTypeCode());
            cardBinCheck.setProviderCode(modeBean.getProviderCode());
            cardBinCheck.setRcsCode(modeBean.getRcsCode());
            cardBinCheck.setBankName(modeBean.getBankName());
            cardBinCheck.setCardType(cashierBean.getCardType());
        }

        return cardBinCheck;
    }

    /**
     * Returns true when the channel needs no overseas real-name step. Otherwise shows a dialog and
     * returns false; confirming opens the identity H5 page and relaunches the prepare activity on
     * success.
     */
    protected boolean checkOverseaRealAuth() {
        boolean result = false;
        if (payChannelInfo != null && payChannelInfo.isOverSeaNeedRealAuth()) {
            String overSeaRealGuideDoc = cashierBean.getOverSeaRealGuideDoc();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(bundle, "立即实名");
            CustomDialog2.setContent(bundle, overSeaRealGuideDoc);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SNPayH5Manager.getInstance().openSimpleH5Url(getActivity(), EnvironmentConfig.getInstance2().identityBaseUrl, new SNPayH5Manager.H5BusinessListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult result) {
                            switch (result) {
                                case SUCCESS:
                                    SDKUtils.launchPrepareActivity(getActivity());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });
            CustomDialog2.showDialog(getFragmentManager(), bundle);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Collects subclass view state through the onPutExtras hook.
     */
    private Bundle buildViewStateBundle() {
        Bundle bundle = new Bundle();
        onPutExtras(bundle);
        return bundle;
    }

    /**
     * Rebuilds the state only while a view exists; after the view is gone the previous
     * savedViewState is stored again, so a later call does not lose it.
     */
    public void saveViewState() {
        if (getView() != null) {
            savedViewState = buildViewStateBundle();
        }
        if (savedViewState != null) {
            Bundle args = getArguments();
            if (args != null) {
                args.putBundle(EXT_TAG, savedViewState);
            }
        }
    }

    /**
     * Restores from the arguments bundle and returns true only when a saved state was found there.
     */
    public boolean restoreViewState() {
        Bundle args = getArguments();
        if (args != null) {
            savedViewState = args.getBundle(EXT_TAG);
            if (savedViewState != null) {
                restoreFromBundle();
                return true;
            }
        }
        return false;
    }

    public void restoreFromBundle() {
        if (savedViewState != null) {
            onRestoreExtras(savedViewState);
        }
    }

    /**
     * Hook for subclasses to write view state; empty here, so the saved bundle starts empty.
     */
    protected void onPutExtras(Bundle bundle) {
    }

    public void onRestoreExtras(Bundle bundle) {
    }

    /**
     * Sends an unfreeze request with the caller's bundle; the reply goes straight to the caller's
     * listener.
     */
    public void dispatchUnfreezeRequest(Bundle bundle, NetDataListener<SignedResponse> listener) {
        unfreezeRequest = new CashierNetRequest<>();
        unfreezeRequest.dispatchRequest(bundle, 1047, listener, UnfreezeResponseInfoBean.class);
    }

    /**
     * Analytics parameters copy the base page map and set only the element id.
     */
    private Map<String, String> getUnfreezeConfirmParams() {
        Map<String, String> hashMap = getBasePageParams();
        hashMap.put("eleid", "pit20200220130303095");
        return hashMap;
    }

    private Map<String, String> getUnfreezeExitParams() {
        Map<String, String> hashMap = getBasePageParams();
        hashMap.put("eleid", "pit20200220140425376");
        return hashMap;
    }

    /**
     * Base page parameters with an empty element id, which the confirm and exit variants
     * overwrite.
     */
    public Map<String, String> getBasePageParams() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("pageid", "JR010101003100010001");
        hashMap.put("modid", "div20200220130112235");
        hashMap.put("eleid", "");
        return hashMap;
    }

    /**
     * Base parameters for the lead completion dialog; the cancel and confirm variants set only the
     * element id.
     */
    private Map<String, String> getLeadBaseParams() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("pageid", "JR010101003100090020");
        hashMap.put("pageName", "SDK收银台-反洗钱支付前补全信息提示页面");
        hashMap.put("cashier", "02");
        hashMap.put("orderType", "00");
        hashMap.put("modid", "div20210520160113639");
        hashMap.put("eleid", "");
        return hashMap;
    }

    private Map<String, String> getLeadCancelParams() {
        Map<String, String> map = getLeadBaseParams();
        map.put("eleid", "pit20210520160742537");
        return map;
    }

    private Map<String, String> getLeadConfirmParams() {
        Map<String, String> map = getLeadBaseParams();
        map.put("eleid", "pit20210520160220306");
        return map;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores subclass view state once the host activity exists, from whatever saveViewState
        // put in the arguments.
        restoreViewState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request cost and failure reports use this tag, so it must be set before any request is
        // sent.
        logTag = "sdk2.0-支付-提交支付";
        self = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved on view destruction as well as in onSaveInstanceState so a re-created view can
        // restore its state from the arguments.
        saveViewState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveViewState();
    }

    /**
     * Builds the bundle for ScapInstallActivity from SNPay's order id, the sign fields and, when a
     * channel is selected, the same channel, amount and promotion data as requestCashierPayment.
     * It also updates payMoney as a side effect.
     */
    protected Bundle buildSignParams(String uuidStr, String signature, String signTime) {
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        // The order type comes from cashierBean when present; only without it does the loan bean
        // supply a pay mode key instead.
        if (cashierBean != null) {
            bundle.putString("orderType", cashierBean.getOrderInfo().getOrderType());
        } else if (loanCashierBean != null) {
            bundle.putString("payModeKey", loanCashierBean.getPayModeKey());
        }
        bundle.putString("installment", installment);
        bundle.putString("payPwd", payPwd);
        bundle.putString("simplePass", simplePass);
        bundle.putInt("checkedModel", checkedModel);
        bundle.putString("uuidStr", uuidStr);
        bundle.putString("signature", signature);
        bundle.putString("signTime", signTime);
        if (merchantOrderIds != null && merchantOrderIds.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
        }
        if (payChannelInfo != null) {
            bundle.putString("rcsCode", payChannelInfo.getRcsCode());
            bundle.putString("providerCode", payChannelInfo.getProviderCode());
            bundle.putString("payTypeCode", payChannelInfo.getPayTypeCode());
            bundle.putString("payChannelCode", payChannelInfo.getPayChannelCode());
            if (!FunctionUtils2.isBlank(payChannelInfo.getFinalPayAmount()) &&
                    Long.parseLong(payChannelInfo.getFinalPayAmount()) == 0L) {
                bundle.putLong("payMoney", 0L);
                payMoney = 0L;
            }
            if (!FunctionUtils2.isCreditOrLoanPayment(payChannelInfo.getPayTypeCode()) &&
                    !payChannelInfo.isSupportQuickPayInstallment()) {
                if (!FunctionUtils2.isBlank(payChannelInfo.getFinalPayAmount())) {
                    bundle.putLong("payMoney", Long.parseLong(payChannelInfo.getFinalPayAmount()));
                    payMoney = Long.parseLong(payChannelInfo.getFinalPayAmount());
                }
            } else if (!FunctionUtils2.isBlank(payChannelInfo.getRxfPayMoney())) {
                bundle.putLong("payMoney", Long.parseLong(payChannelInfo.getRxfPayMoney()));
                payMoney = Long.parseLong(payChannelInfo.getRxfPayMoney());
            }
            if (payChannelInfo.getQpayStamp() != null) {
                bundle.putString("quickAuthId", payChannelInfo.getQpayStamp().getQuikAuthId());
                String quickAuthType = payChannelInfo.getQpayStamp().getQuickAuthType();
                // The auth type is added only when non-empty, unlike the other request builders,
                // which always copy it.
                if (!TextUtils.isEmpty(quickAuthType)) {
                    bundle.putString("quickAuthType", quickAuthType);
                }
                bundle.putString("bankName", payChannelInfo.getQpayStamp().getBankName());
            }
            if (promotion != null) {
                bundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
            }
            if (promotion != null && promotion.getEppCouponsInfo() != null
                    && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
                bundle.putParcelableArrayList("selectedCoupons",
                        promotion.getEppCouponsInfo().getCouponsInfo());
            }
            if (promotion != null && promotion.getInterestDiscount() != null) {
                bundle.putParcelable("paydisCount", promotion.getInterestDiscount());
            }
            if (promotion != null && promotion.getEppCombPayInfo() != null
                    && promotion.getEppCombPayInfo().size() > 0) {
                bundle.putParcelableArrayList("otherCombPayInfo",
                        promotion.getEppCombPayInfo());
            }
            if (SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "sdkSwitch", true) && hasCouponInstallment()) {
                ArrayList<CoupondsSalse> temp = new ArrayList<>();
                for (CoupondsSalse coupondsSalse : promotion.getCouponInfos()) {
                    if (installment.equals(coupondsSalse.getInstallmentPeriods())) {
                        temp.add(coupondsSalse);
                    }
                }
                bundle.putParcelableArrayList("coupondsSalses", temp);
            }
        }
        return bundle;
    }
}
