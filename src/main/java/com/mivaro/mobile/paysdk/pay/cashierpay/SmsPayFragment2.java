/*
 * Runs the SMS-code step of a cashier payment. It sends or re-sends the verification code, submits
 * the code with the pay data, and routes the server's answer to the next screen or dialog.
 * onCreate turns the fragment arguments into fields and creates the request manager and both
 * listeners, so every click handler depends on it having run first. requestSmsCode dispatches
 * request 1002 to the inherited smsListener, and submitSmsPay dispatches request 1003 to
 * PaymentListener. That listener either ends the flow, opens a follow-up dialog that calls
 * submitSmsPay again, or hands off to dispatchPayLead. Retries share state through fields:
 * payOrderId, cvv2, expDate, messageHandler, loanPayTempField, retryRequested and the face-verify
 * tokens.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cfca.mobile.constant.CFCAPublicConstant;

import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.scap.service.CertService;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.FraudFaceDialog;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.activation.BindPhoneFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayModeCertBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.OriginaPricePayElement;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.NoCardPayManager;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.ContinuePayDialog;
import com.mivaro.mobile.paysdk.pay.common.SourcePriceDialog;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SdkPopWindow;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.password.GuideSetPayPwdActivity;
import com.mivaro.mobile.paysdk.pay.password.fastpay.FastPayGuideActivity;
import com.mivaro.mobile.paysdk.pay.password.flashingpay.FlashingPayActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPaySignCardInfoFragment;
import com.mivaro.mobile.paysdk.pay.sdkllogin_pay.LoginPaySuccessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Works through state inherited from SmsVerifyFragment, such as smsResponseInfo, tempToken,
 * voiceCallDone, verifyType, popWindow, faceMode, delayMillis and loanPayTempField. It wires its
 * own click handling onto the inherited views in setupSmsMode.
 */
public class SmsPayFragment2 extends SmsVerifyFragment implements OnClickListener {
    /**
     * Used both as the log tag and as the fragment tag when onSmsPayResponse swaps in a fresh
     * instance of this fragment.
     */
    public static final String TAG = "d";
    /**
     * Comes from the "paySms" argument. It is the second-priority source of SMS session data,
     * after the inherited smsResponseInfo and before smsResponseInfo2.
     */
    private PaymentResponse paymentResponse;
    private CashierResponseInfoBean cashierResponseInfo;
    private Promotion promotion;
    private PayChannelInfoBean payChannelInfo;
    private String installment;
    /**
     * Index into the cashier bean's pay-mode list, read from the "checkedModel" argument. It is
     * also passed to the error handler and to the pay-entry helpers, so those flows return to the
     * same pay mode.
     */
    private int checkedIndex;
    private String simplePass;
    /**
     * payOrderId starts as the order info's id in onCreate. Any non-empty id from the chosen SMS
     * source or from a successful pay response overwrites it, so the latest id is always the one
     * that is sent.
     */
    private String payOrderId, orderType, payStatName;
    /**
     * Set just before request 1003 is dispatched. PaymentListener subtracts it from the current
     * time to report how long the payment took.
     */
    private long payStartTime = 0;
    /**
     * Created in onCreate and stays null until then. Both the SMS-code request and the pay request
     * go through it.
     */
    private CashierRequestBase requestManager;
    private NetDataListener<SignedResponse> paymentListener;
    private ArrayList<PayModeCertBean> payModeCerts;
    /**
     * Comes from the "smsInfo" argument. It is the last-priority SMS source, and in no-password
     * mode it also supplies verifyType and the signature fields.
     */
    private SmsResponseInfo smsResponseInfo2;
    /**
     * Read from the "noPwdSendSms" argument. When true, the send-code request carries
     * merchantOrderIds, and submitSmsPay sends the uuid, signature and sign time of the chosen SMS
     * source instead of the payment response's.
     */
    private boolean noPwdSendSms;
    private String[] merchantOrderIds;
    /**
     * Handler handed over by the card-info screen when the user confirms. sendResultMessage posts
     * to it, so it must be set before any result is forwarded to that screen.
     */
    private Handler messageHandler;
    /**
     * cvv2 and expDate stay set after the first confirm. Every later submitSmsPay call sends them
     * again as long as they are non-empty.
     */
    private String cvv2;
    private String expDate;
    /**
     * Only the "payFailGoPay" key is written here. It is set to true when the user retries from
     * the pay-fail-go-pay dialog and to false when the user pays from the original-price dialog.
     */
    private Map<String, Boolean> payFlags = new HashMap<String, Boolean>();

    /**
     * Handles the response to request 1003. It first clears the loading UI. Then it splits into
     * three cases: a null response, a transport error, or a server answer whose response code
     * picks a success branch or a failure branch.
     */
    private class PaymentListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            // Stops here once the activity or fragment is gone, so no dialog or activity is
            // touched after detach.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), SmsPayFragment2.this)) {
                return;
            }
            EpaLog.debug(TAG, "PaymentObserver: " + (response != null ? response.getResponseCode() : null));
            // In face mode the inherited stopLoading hides the loading state. Otherwise the shared
            // LoadingDialog2 singleton is dismissed.
            if (faceMode) {
                stopLoading();
            } else {
                LoadingDialog2.getInstance().dismiss();
            }
            // A missing response puts any dialog still in its paying state back to idle so the
            // user can try again. If the card-info screen is open, it gets the server-error text,
            // so it stays open and shows the text instead of closing.
            if (response == null) {
                if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                    ContinuePayDialog.getInstance().showIdleState();
                }
                if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                    SourcePriceDialog.getInstance().showIdleState();
                }

                if (isCvv2DialogShowing()) {
                    sendResultMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                }
                return;
            }
            // A transport error gets the same dialog reset and card-screen message as a null
            // response. It is then reported against the pay endpoint's URL, which is built here
            // only for that report.
            VolleyError error = response.getError();
            if (error != null) {//非正常响应
                if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                    ContinuePayDialog.getInstance().showIdleState();
                }
                if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                    SourcePriceDialog.getInstance().showIdleState();
                }
                if (isCvv2DialogShowing()) {
                    sendResultMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                }
                String url = EnvironmentConfig.getInstance2().baseUrl + "pays/validateSmsAndPays.do";
                AnalyticsHelper.reportResult(payStatName, url, error.getClass().getSimpleName(), " $ " + error.getMessage());
                return;
            }
            // 支付用时
            long payTimeCost = System.currentTimeMillis() - payStartTime;
            AnalyticsHelper.reportCost(payStatName, payTimeCost);
            // SDK内部埋点统计
            String sdkInSatistic = "";
            // Stays an empty string unless CashierConfig is enabled. When enabled, it holds the
            // milliseconds since SNPay recorded its start time.
            if (CashierConfig.getInstance().isEnabled()) {
                sdkInSatistic = String.valueOf(System.currentTimeMillis() - SNPay.getInstance().getStartTime());
            }
            // Any server answer, whether success or failure, closes a paying ContinuePayDialog or
            // SourcePriceDialog rather than resetting it.
            if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                ContinuePayDialog.getInstance().dismissDialog();
            }
            if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                SourcePriceDialog.getInstance().dismissDialog();
            }
            // The cast matches the SmsAndPayResponse.class passed with request 1003 in
            // submitSmsPay.
            SmsAndPayResponse payResponse = (SmsAndPayResponse) response.getPayload();
            // The success branches are checked in order and the first match wins. An unfreeze
            // prompt comes before everything else, and dispatchPayLead runs only when no other
            // condition matched.
            if ("0000".equals(response.getResponseCode())) {
                if (showUnfreezeDialog(payResponse.getUnfreezeInfo())) {
                    dismissAllDialogs();
                    return;
                }

                // An empty id in the response leaves the stored payOrderId as it was. A non-empty
                // id updates both this fragment and SNPay.
                if (!TextUtils.isEmpty(payResponse.getPayOrderId())) {
                    payOrderId = payResponse.getPayOrderId();
                    SNPay.getInstance().setPayOrderId(payOrderId);
                }
                //上送支付成功统计
                SDKUtils.reportPayStats("T", sdkInSatistic);
                // Shows the anti-fraud retry dialog. When the user retries, submitSmsPay sends the
                // inherited retryRequested flag once as csiAntiFraudGoPay and then clears it.
                if (payResponse.isNeedCsiAntiFraud()) {
                    showRetryDialog(payResponse.getCsiAntiFraudMsg());

                } else if (payResponse.isNeedCsiAntiFraudAndFace()) {
                    Bundle args = new Bundle();
                    String title = "安全提醒";
                    args.putBoolean("isCancelable", false);
                    args.putBoolean("mIsTipsShow", true);
                    args.putBoolean("mIsMarkShow", true);
                    args.putString("mTitle", title);
                    args.putString("mContent", payResponse.getCsiAntiFraudAndFaceMsg());
                    args.putString("mTips", "继续支付将获取设备相机权限进行人脸识别以核验身份");
                    args.putString("mLeftBtnTxt", "继续支付");
                    args.putString("mRightBtnTxt", "我再想想");
                    FraudFaceDialog.showDialog(getFragmentManager(), args, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FraudFaceDialog.close();
                            // 人脸验证
                            FaceVerifyController controller = new FaceVerifyController();
                            controller.verifyFaceWithRiskDialog(getActivity(), getArguments(), payResponse.getValidateFaceElement(), false);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                } else if (payResponse.getValidateFaceElement() != null) {
                    //人脸验证
                    if (!TextUtils.isEmpty(payResponse.getValidateFaceElement().getFaceType()) && "1".equals(payResponse.getValidateFaceElement().getFaceType())) {
                        FaceVerifyController controller = new FaceVerifyController();
                        controller.verifyFace(getActivity(), getArguments(), payResponse.getValidateFaceElement());
                    } else if ("0".equals(payResponse.getValidateFaceElement().getVerifyMode())) {
                        showFaceVerifyFailed(getActivity(), payResponse.getValidateFaceElement(), getArguments());
                    }
                } else if (faceMode && payResponse.isNeedSms()) {
                    onSmsPayResponse(payResponse);
                    return;
                } else if (payResponse.getOriginaPricePayElement() != null) {
                    dismissAllDialogs();
                    // 调原价确认支付弹窗
                    showOriginaPriceDialog(payResponse.getOriginaPricePayElement());
                    if (payResponse.isSwitchPayModeNoPwd()) {//无密支付模式 保存标签
                        SNPay.getInstance().switchPayModeNoPwd = true;
                        SNPay.getInstance().payModeTips = payResponse.getPayModeTips();
                    }
                    return;
                } else if (payResponse.getNeedPayAgain() != null && payResponse.getNeedPayAgain().equals("1")) {
                    //重新支付
                    showPayAgainDialog(payResponse.getPromotionFailTips());
                } else if (!TextUtils.isEmpty(payResponse.getPayFailGoPayType()) && !"0".equals(payResponse.getPayFailGoPayType())) {
                    dismissAllDialogs();
                    showPayFailGoPayDialog(payResponse);
                    if (payResponse.isSwitchPayModeNoPwd()) {//无密支付模式 保存标签
                        SNPay.getInstance().switchPayModeNoPwd = true;
                        SNPay.getInstance().payModeTips = payResponse.getPayModeTips();
                    }
                } else if (payResponse.isNeedCvv2() || payResponse.isNeedExpDate()) {
                    showCardInfoOrTips(payResponse);
                } else if (payResponse.isSwitchPayModeNoPwd()) {
                    showPayFailDialog(payResponse.getSwitchPayModePrompt(), payResponse.getPayModeTips());
                } else if (PayLeadChecker.getInstance().isBindUserGuide(payResponse.getLeadInfo())) {
                    Intent intent = new Intent(getActivity(), LoginPaySuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("payMoney", delayMillis);
                    bundle.putBoolean("bindSmsSwitch", payResponse.isBindSmsSwitch());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (payResponse.getLeadInfo() != null
                        && "SET_PAY_PWD".equals(payResponse.getLeadInfo().getLeadType())) {
                    // The set-password lead starts its guide screen and finishes the current
                    // activity.
                    Intent intent = new Intent(getActivity(), GuideSetPayPwdActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                } else {
                    dispatchPayLead(payResponse);
                    return;
                }
            } else {
                //上送支付失败统计
                SDKUtils.reportPayStats("F", sdkInSatistic);
                String errorCode = response.getResponseCode();
                String errorMsg = response.getResponseMsg();
                EpaLog.debug(TAG, "PaymentObserver errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                if (!TextUtils.isEmpty(response.getHelpLink())) {
                    com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(), errorMsg, response.getHelpLink());
                } else {
                    CashierPayErrorHandler errorHandler = new CashierPayErrorHandler(SmsPayFragment2.this, baseActivity);
                    errorHandler.setErrorCode(checkedIndex);
                    errorHandler.handlePayError(errorCode, errorMsg);
                }
            }
        }
    }

    /**
     * Handles the bindCard response started from a go-pay dialog of type "2". On success it opens
     * QPayFirstActivity; on any other code it only toasts the server message.
     */
    public class NoCardListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), SmsPayFragment2.this)) {
                return;
            }
            // Dismisses the loading dialog that the go-pay recommend button opened before calling
            // bindCard.
            LoadingDialog2.getInstance().dismiss();
            if (response == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            // The payload is cast before the response code is checked. Its fields are read only in
            // the success branch.
            NoCardResponseInfoBean infoBean = (NoCardResponseInfoBean) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {
                Intent intent = new Intent(getActivity(), QPayFirstActivity.class);
                // The no-card fields are written onto the shared cashier bean in place, so the
                // "cashierBean" extra carries the updated values alongside the raw response bean.
                cashierResponseInfo.setAddCardShowCashierStamp(infoBean.getAddCardShowCashierStamp());
                cashierResponseInfo.setAddCardTipsLabel(infoBean.getAddCardTipsLabel());
                cashierResponseInfo.setNoCardAddCardInfo(infoBean.getNoCardAddCardInfo());
                cashierResponseInfo.setNoCardBankInfo(infoBean.getNoCardBankInfo());
                cashierResponseInfo.setNoCardIdInfo(infoBean.getNoCardIdInfo());
                cashierResponseInfo.setUnfreezeInfo(infoBean.getUnfreezeInfo());
                cashierResponseInfo.setJumpNoCardAddCard(infoBean.getJumpNoCardAddCard());
                intent.putExtra("cashierBean", cashierResponseInfo);
                intent.putExtra("noCardResponseInfoBean", infoBean);
                startActivity(intent);
            } else {
                String errorCode = response.getResponseCode();
                String errorMsg = response.getResponseMsg();
                ToastUtil.showMessage(errorMsg);
            }
        }
    }

    //支付请求的优惠等额外参数
    private void putPromotionExtras(Bundle bundle) {
        if (payModeCerts != null) {
            bundle.putParcelableArrayList("payMode", payModeCerts);
        }
        //折扣
        if (promotion != null) {
            // FunctionUtils2.getInstalmentSales picks the sales entries for the current
            // installment count.
            bundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion.getEppSalesInfoV2(), installment));
        }
        //抵用券列表
        if (promotion != null && promotion.getEppCouponsInfo() != null && promotion.getEppCouponsInfo().getCouponsInfo() != null) {
            bundle.putParcelableArrayList("selectedCoupons", promotion.getEppCouponsInfo().getCouponsInfo());
        }
        //免息息费
        if (promotion != null && promotion.getInterestDiscount() != null) {
            bundle.putParcelable("paydisCount", promotion.getInterestDiscount());
        }
        if (promotion != null && promotion.getEppCombPayInfo() != null && promotion.getEppCombPayInfo().size() > 0) {
            bundle.putParcelableArrayList("otherCombPayInfo", promotion.getEppCombPayInfo());
        }
        // isCreditOrLoanWithCoupons() guarantees a credit or loan pay type and a non-empty coupon
        // list. That makes the loop below safe to read promotion.getCouponInfos(). The
        // "sdkSwitch" preference defaults to on.
        if (SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "sdkSwitch", true) && isCreditOrLoanWithCoupons()) {
            ArrayList<CoupondsSalse> couponds = new ArrayList<CoupondsSalse>();
            for (CoupondsSalse couponSalse: promotion.getCouponInfos()) {
                // Keeps only coupons whose installment periods match exactly. For example, with
                // installment "3", coupons for "3" and "6" leave just the "3" coupon in the list.
                if (installment.equals(couponSalse.getInstallmentPeriods())) { //分期筛选
                    couponds.add(couponSalse);
                }
            }
            bundle.putParcelableArrayList("coupondsSalses", couponds);
        }
    }

    /**
     * Builds the original-price confirmation dialog. The price text is a yuan sign, a space and
     * the raw price, so a price of "12.50" shows as "¥ 12.50".
     */
    private void showOriginaPriceDialog(OriginaPricePayElement payElement) {
        Bundle args = new Bundle();
        args.putString("title", payElement.getOriginaPriceTips());
        String priceTxt = "¥ " + payElement.getOriginaPrice();
        args.putString("priceTxt", priceTxt);
        SourcePriceDialog.setPayClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog switches to its paying state and stays open. PaymentListener later
                // dismisses it on a server answer or resets it to idle on a null or error
                // response.
                SourcePriceDialog.getInstance().showPayingState();
                // Sent as "reqSource" by submitSmsPay. clearReqSource() resets it on the
                // pay-fail-go-pay retry path.
                loanPayTempField = "10";
                //设置支付失败 走支付为 false
                markPayFailGoPayFalse();
                submitSmsPay();
            }
        });
        SourcePriceDialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling reopens pay-mode selection at checkedIndex. The no-password entry is
                // used when the success branch stored that flag on SNPay.
                SourcePriceDialog.getInstance().dismissDialog();
                if (SNPay.getInstance().switchPayModeNoPwd) {
                    SDKUtils.startNoPwdPayEntry(baseActivity, checkedIndex, SNPay.getInstance().payModeTips);
                } else {
                    SDKUtils.startNewPayEntry(baseActivity, checkedIndex);
                }
            }
        });
        // Set as non-cancelable, so the dialog can only be closed through the pay or cancel
        // buttons.
        args.putBoolean("isCancelable", false);
        SourcePriceDialog.showDialog(getFragmentManager(), args);

    }

    /**
     * Offers two choices, leaving the SDK or picking another pay mode. An empty message falls back
     * to the default pay-failed text.
     */
    private void showPayFailDialog(String message, final String payModeTips) {
        if (TextUtils.isEmpty(message)) {
            message = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
        }
        Bundle args2 = new Bundle();
        CustomDialog2.setLeftBtnText(args2, R.string.paysdk_cancel);
        CustomDialog2.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.setContent(args2, message);
        CustomDialog2.setRightBtnText(args2, R.string.paysdk_select_other_payment);
        CustomDialog2.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the no-password pay entry with the server's tips, then finishes the
                // current activity.
                CustomDialog2.dismissDialog();
                SDKUtils.startNoPwdPayEntry(baseActivity, checkedIndex, payModeTips);
                baseActivity.finish();
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), args2);
    }


    /**
     * Fills ContinuePayDialog from the response's go-pay fields. Type "2" hides the price and
     * makes the recommend button bind a card without a card on file; any other type shows a price
     * and resubmits the same SMS payment.
     */
    private void showPayFailGoPayDialog(final SmsAndPayResponse payResponse) {
        Bundle args = new Bundle();
        args.putString("title", payResponse.getPayFailGoPayMsg());
        args.putString("bankName", payResponse.getPayFailGoPayButton());
        args.putInt("bankNameColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
        args.putString("payTips", payResponse.getPayFailGoPaySubtitle());
        args.putString("payFailGoPayOtherPay", payResponse.getPayFailGoPayOtherPay());
        args.putString("payFailGoPaySubType", payResponse.getPayFailGoPaySubType());
        args.putString("payFailGoPayType", payResponse.getPayFailGoPayType());
        args.putString("protocolProCopy", payResponse.getProtocolProCopy());
        args.putString("protocolTitle", payResponse.getProtocolTitle());
        args.putString("protocolLink", payResponse.getProtocolLink());
        args.putBoolean("isFrontCashier", false);
        args.putBoolean("markShow", true);
        args.putBoolean("otherWayShow", true);
        if ("2".equals(payResponse.getPayFailGoPayType())) {
            args.putBoolean("priceShow", false);
        } else {
            args.putBoolean("priceShow", true);
            // A promotion message takes the place of the amount. Without one, an amount of "99.00"
            // is shown as "¥ 99.00".
            if (!TextUtils.isEmpty(payResponse.getPayFailGoPayPromotionMsg())) {
                args.putString("promotionTxt", payResponse.getPayFailGoPayPromotionMsg());
            } else {
                String priceTxt = "¥ " + payResponse.getPayFailGoPayAmount();
                args.putString("priceTxt", priceTxt);
            }
        }
        // The single pay channel and single pay type are put into the dialog's arguments only when
        // the server sent them.
        if (!TextUtils.isEmpty(payResponse.getPayFailGoPaySinglePayChannel())) {
            args.putString("payFailGoPaySinglePayChannel", payResponse.getPayFailGoPaySinglePayChannel());
        }
        if (!TextUtils.isEmpty(payResponse.getPayFailGoPaySinglePayType())) {
            args.putString("payFailGoPaySinglePayType", payResponse.getPayFailGoPaySinglePayType());
        }

        // 支付失败去支付弹框 另一种支付方式
        args.putString("payWay", PayResourceUtils.getString3(R.string.paysdk_continue_dailig_otherway));
        args.putInt("payWayColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
        args.putString("cancelTxt", PayResourceUtils.getString3(R.string.paysdk_cancel));
        args.putInt("cancelTxtColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));

        ContinuePayDialog.setRecommendListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "2" shows loading and asks NoCardPayManager to bind a card for this order,
                // and NoCardListener handles the answer.
                if ("2".equals(payResponse.getPayFailGoPayType())) {
                    LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
                    NoCardPayManager noCardPayManager = new NoCardPayManager();
                    noCardPayManager.bindCard(cashierResponseInfo.getOrderInfo(), new NoCardListener());
                } else {
                    // The retry reuses the SMS code already held in tempToken. Before
                    // resubmitting, it marks the retry in payFlags and clears reqSource, so an
                    // earlier original-price "10" is not sent again.
                    ContinuePayDialog.getInstance().showPayingState();
                    payFlags.put("payFailGoPay", true);
                    //请求类型清空
                    clearReqSource();
                    submitSmsPay();
                }
            }
        });
        ContinuePayDialog.setOtherWayListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContinuePayDialog.getInstance().dismissDialog();
                // Reopens pay-mode selection with the server's tips, passing the no-password
                // switch from the same response.
                SDKUtils.startNewPayEntryWithOptions(baseActivity, checkedIndex, payResponse.getPayModeTips(), true,
                        payResponse.isSwitchPayModeNoPwd());
            }
        });
        ContinuePayDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContinuePayDialog.getInstance().dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        args.putBoolean("isCancelable", false);
        ContinuePayDialog.showDialog(getFragmentManager(), args);
    }

    // 需要重新下单的弹框提示
    private void showPayAgainDialog(String promotionFailTips) {
        Bundle args2 = new Bundle();
        CustomDialog2.setLeftBtnText(args2, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(args2, R.string.paysdk_dialog_payagain_text);
        CustomDialog2.setContent(args2, promotionFailTips);
        CustomDialog2.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.reCommonPay(getActivity());
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), args2);
    }

    /**
     * 验证码语音弹框
     */
    private void showVoiceCallTip() {
        // Takes the masked phone from the payment response's SMS info. If that response or its SMS
        // info is missing, it uses smsResponseInfo2 instead. An empty value leaves the inherited
        // hidePhone unchanged before the hint is shown.
        if (paymentResponse != null && paymentResponse.getSmsInfo() != null) {
            if (!TextUtils.isEmpty(paymentResponse.getSmsInfo().getHidePhone())) {
                hidePhone = paymentResponse.getSmsInfo().getHidePhone();
            }
        } else {
            if (smsResponseInfo2 != null && smsResponseInfo2.getSmsInfo() != null) {
                if (!TextUtils.isEmpty(smsResponseInfo2.getSmsInfo().getHidePhone())) {
                    hidePhone = smsResponseInfo2.getSmsInfo().getHidePhone();
                }
            }
        }
        showSmsHint();
    }

    /**
     * 获取验证码事件
     * 切换弹框事件
     */
    private void requestSmsCode() {
        if (popWindow != null) {
            popWindow.setSwitchEnabled(false);
        }
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        Bundle params = new Bundle();
        params.putString("orderType", orderType);
        if (payChannelInfo != null) {
            params.putString("providerCode", payChannelInfo.getProviderCode());
            params.putString("payTypeCode", payChannelInfo.getPayTypeCode());
            params.putString("payChannelCode", payChannelInfo.getPayChannelCode());
            params.putString("rcsCode", payChannelInfo.getRcsCode());
            if (payChannelInfo.getQpayStamp() != null) {
                params.putString("quickAuthId", payChannelInfo.getQpayStamp().getQuikAuthId());
                params.putString("bankName", payChannelInfo.getQpayStamp().getBankName());
                params.putString("quickAuthType", payChannelInfo.getQpayStamp().getQuickAuthType());
            }
        }
        if (paymentResponse != null) {
            params.putBoolean("payFailGoPay", paymentResponse.isPayFailGoSms());
        }
        // smsType and quickPayScene default to empty strings. The source is chosen in this order:
        // smsResponseInfo, then paymentResponse, then smsResponseInfo2, and smsResponseInfo2 is
        // used only in no-password mode.
        String smsType = "";
        String quickPayScene = "";
        if (smsResponseInfo != null) {
            if (!TextUtils.isEmpty(smsResponseInfo.getPayOrderId())) {
                payOrderId = smsResponseInfo.getPayOrderId();
            }
            quickPayScene = smsResponseInfo.getQuickPayScene();
            smsType = smsResponseInfo.getSmsType();
            if (noPwdSendSms) {
                params.putBoolean("noPwdSendSms", noPwdSendSms);
                params.putStringArray("merchantOrderIds", merchantOrderIds);
            }
        } else if (paymentResponse != null) {
            if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                payOrderId = paymentResponse.getPayOrderId();
            }
        } else {
            if (smsResponseInfo2 != null && noPwdSendSms) {
                smsType = smsResponseInfo2.getSmsType();
                payOrderId = smsResponseInfo2.getPayOrderId();
                params.putBoolean("noPwdSendSms", noPwdSendSms);
                params.putStringArray("merchantOrderIds", merchantOrderIds);
            }
        }
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            params.putString("loanPayWhiteToken", loanPayWhiteToken);
        }
        params.putString("smsType", smsType);
        params.putString("quickPayScene", quickPayScene);
        params.putString("payOrderId", payOrderId);
        // The validate type follows voiceCallDone: "1" when voice is selected, "2" otherwise.
        if (voiceCallDone) {
            params.putString("smsValidateType", "1");
        } else {
            params.putString("smsValidateType", "2");
        }
        params.putString("payOrderId", payOrderId);
        params.putLong("payMoney", delayMillis);
        //额外参数
        putPromotionExtras(params);
        // Request 1002 is answered by the inherited smsListener and parsed as SmsResponseInfo.
        requestManager.dispatchRequest(params, 1002, smsListener, SmsResponseInfo.class);
    }

    /**
     * Builds and dispatches request 1003, which carries the entered code, channel, SMS session,
     * optional certificate signature, card info, promotion extras and face tokens. It is called
     * from the submit button, the dialog retries, the card-info confirm and retryFaceVerify.
     */
    private void submitSmsPay() {
        Bundle params = new Bundle();
        params.putString("orderType", orderType);
        params.putString("installment", installment);  //分期个数
        params.putString("simplePass", simplePass);
        // These signature fields are written first. A Bundle key written again replaces the
        // earlier value, so in no-password mode the chosen SMS source's uuid, signature and sign
        // time win.
        if (paymentResponse != null) {
            params.putString("uuidStr", paymentResponse.getUuidStr());
            params.putString("signature", paymentResponse.getSignature());
            params.putString("signTime", paymentResponse.getSignTime());
            params.putBoolean("needPaySms", paymentResponse.isNeedPaySms());
        }
        if (payChannelInfo != null) {
            params.putString("rcsCode", payChannelInfo.getRcsCode());
            if (payChannelInfo.getQpayStamp() != null) {
                params.putString("quickAuthId", payChannelInfo.getQpayStamp().getQuikAuthId());
                params.putString("bankName", payChannelInfo.getQpayStamp().getBankName());
                params.putString("quickAuthType", payChannelInfo.getQpayStamp().getQuickAuthType());
            }
            if (!TextUtils.isEmpty(payChannelInfo.getPayChannelIdx())) {
                params.putString("payChannelIdx", payChannelInfo.getPayChannelIdx());
            }
            params.putString("providerCode", payChannelInfo.getProviderCode());
            params.putString("payTypeCode", payChannelInfo.getPayTypeCode());
            params.putString("payChannelCode", payChannelInfo.getPayChannelCode());
        }
        String smsType = "";
        String smsSessionId = "";
        String paySerialNum = "";
        // Same source priority as in requestSmsCode. A non-empty pay order id from the chosen
        // source overwrites the stored one before it is sent and signed below.
        if (smsResponseInfo != null) {
            smsType = smsResponseInfo.getSmsType();
            if (smsResponseInfo.getSmsInfo() != null) {
                smsSessionId = smsResponseInfo.getSmsInfo().getSmsSessionId();
                paySerialNum = smsResponseInfo.getSmsInfo().getPaySerialNum();
            }
            if (!TextUtils.isEmpty(smsResponseInfo.getPayOrderId())) {
                payOrderId = smsResponseInfo.getPayOrderId();
            }
            if (noPwdSendSms) {
                params.putString("uuidStr", smsResponseInfo.getUuidStr());
                params.putString("signature", smsResponseInfo.getSignature());
                params.putString("signTime", smsResponseInfo.getSignTime());
                params.putBoolean("noPwdSendSms", noPwdSendSms);
            }
        } else if (paymentResponse != null) {
            smsType = paymentResponse.getSmsType();
            if (paymentResponse.getSmsInfo() != null) {
                smsSessionId = paymentResponse.getSmsInfo().getSmsSessionId();
                paySerialNum = paymentResponse.getSmsInfo().getPaySerialNum();
            }
            if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                payOrderId = paymentResponse.getPayOrderId();
            }
            params.putBoolean("payFailGoPay", paymentResponse.isPayFailGoSms());
        } else {
            if (smsResponseInfo2 != null) {
                smsType = smsResponseInfo2.getSmsType();
                if (smsResponseInfo2.getSmsInfo() != null) {
                    smsSessionId = smsResponseInfo2.getSmsInfo().getSmsSessionId();
                    paySerialNum = smsResponseInfo2.getSmsInfo().getPaySerialNum();
                }
                if (!TextUtils.isEmpty(smsResponseInfo2.getPayOrderId())) {
                    payOrderId = smsResponseInfo2.getPayOrderId();
                }
                if (noPwdSendSms) {
                    params.putString("uuidStr", smsResponseInfo2.getUuidStr());
                    params.putString("signature", smsResponseInfo2.getSignature());
                    params.putString("signTime", smsResponseInfo2.getSignTime());
                    params.putBoolean("noPwdSendSms", noPwdSendSms);
                }
            }
        }
        params.putString("payOrderId", payOrderId);
        params.putString("smsType", smsType);
        params.putString("smsSessionId", smsSessionId);
        params.putString("paySerialNum", paySerialNum);
        // smsCode is the trimmed input that onClick stored in tempToken. Dialog retries resend
        // whatever code was entered last.
        params.putString("smsCode", tempToken);
        if (voiceCallDone) {
            params.putString("smsValidateType", "1");
        } else {
            params.putString("smsValidateType", "2");
        }

        params.putLong("payMoney", delayMillis);
        // needCert mirrors the cashier security flag. The serial number, sign data and signature
        // are added only when FunctionUtils2 finds a serial number, which it returns as non-empty.
        if (cashierResponseInfo != null && cashierResponseInfo.getSecurity() != null) {
            params.putBoolean("needCert",
                    cashierResponseInfo.getSecurity().isNeedCert());
            if (cashierResponseInfo.getSecurity().isNeedCert()) {
                String[] cerSeirlNumberList = cashierResponseInfo.getSecurity().getCerSeirlNumberList();
                String bindCertSerialNumber = FunctionUtils2.getCertSerialNumber(getActivity(), cerSeirlNumberList);
                if (!bindCertSerialNumber.equals("")) {
                    params.putBoolean("isNeedCert", true);
                    params.putString("sn", bindCertSerialNumber);
                    // 先写入签名原文，再用证书对其签名
                    params.putString("signData", CertService.getInstance().buildQueryParams(payOrderId));
                    params.putString("signValue", CertService.getInstance().signHash(getActivity(), "CERT_PASSWORD_PLACEHOLDER", bindCertSerialNumber, params.getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1));
                }
            }
        }
        // Writes the same payFailGoPay value again whenever a payment response exists, including
        // when smsResponseInfo was the chosen source.
        if (paymentResponse != null) {
            params.putBoolean("payFailGoPay", paymentResponse.isPayFailGoSms());
        }

        // 风控重试标记，只上送一次
        if (retryRequested) {
            // Written only when the flag is set and then cleared, so one anti-fraud retry marks
            // exactly one request.
            params.putBoolean("csiAntiFraudGoPay", retryRequested);
            retryRequested = false;
        }
        if (!TextUtils.isEmpty(cvv2)) {
            params.putString("cvv2", cvv2);
        }
        if (!TextUtils.isEmpty(expDate)) {
            params.putString("expDate", expDate);
        }

        //额外参数
        putPromotionExtras(params);
        // The start time is stamped just before dispatch, so the reported cost covers only the
        // network round trip and the handling that follows.
        payStartTime = System.currentTimeMillis();
        AnalyticsHelper.reportFailure(payStatName);
        //标记cashierType  1:短信
        params.putString("cashierType", "1");
        //请求类型
        if (!TextUtils.isEmpty(loanPayTempField)) {
            params.putString("reqSource", loanPayTempField);
        }
        //人脸验证标识
        if (faceMode) {
            params.putString("faceVerifyToken", faceVerifyToken);
            params.putString("faceVerifySerialNo", faceVerifySerialNo);
        }
        //白名单
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            params.putString("loanPayWhiteToken", loanPayWhiteToken);
        }
        // Request 1003 is answered by PaymentListener and parsed as SmsAndPayResponse.
        requestManager.dispatchRequest(params, 1003, paymentListener, SmsAndPayResponse.class);
        if (!faceMode) {
            //点击采集
            AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_statistics_main_sms_code));
        }
    }

    private boolean isCreditOrLoanWithCoupons() {

        // True only for a credit or loan pay type with a non-null, non-empty coupon list from the
        // promotion.
        return payChannelInfo != null
                && FunctionUtils2.isCreditOrLoanPayment(payChannelInfo.getPayTypeCode()) //信用贷
                && (promotion != null && promotion.getCouponInfos() != null
                && promotion.getCouponInfos().size() > 0);
    }

    /**
     * 判断重新填写卡信息页面是否已打开
     */
    private boolean isCvv2DialogShowing() {
        // Looks the card-info screen up by the same tag that showCardInfoOrTips passes to
        // addFragment, so the two strings must stay identical.
        QPaySignCardInfoFragment fragment = (QPaySignCardInfoFragment) baseActivity.getSupportFragmentManager().findFragmentByTag
                ("QPaySingCardInfoFragment");
        return fragment != null;
    }

    private void dismissContinuePayDialog() {
        // Closes the continue-pay dialog only while it is in its paying state.
        if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
            ContinuePayDialog.getInstance().dismissDialog();
        }
    }


    /**
     * Confirms leaving the card-info screen. "No" only closes the dialog, and "yes" leaves the SDK
     * with ABORT.
     */
    private void showPayNotCompleteDialog() {
        Bundle args = new Bundle();
        args.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        args.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        args.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(args, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(args, PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), args);
    }

    private void showCardInfoOrTips(final SmsAndPayResponse payResponse) {
        // If the card-info screen is already open, the server's tip is forwarded to it through
        // sendResultMessage and no second copy is added.
        if (isCvv2DialogShowing()) {//已经在重新填写信息界面
            sendResultMessage(payResponse.getCheckCvv2OrExpDateTips());
        } else {
            dismissContinuePayDialog();//关掉支付失败的dialog
            // The screen asks only for the fields the server flagged. Its back action asks whether
            // to abandon the payment, and its confirm action stores the entered values and handler
            // and then resubmits.
            QPaySignCardInfoFragment fragments = new QPaySignCardInfoFragment();
            Bundle data = new Bundle();
            data.putString("titleName", payResponse.getCheckCvv2OrExpDateTips());
            data.putBoolean("needCvv2", payResponse.isNeedCvv2());
            data.putBoolean("needDate", payResponse.isNeedExpDate());
            fragments.setArguments(data);
            fragments.setCardInfoListener(new QPaySignCardInfoFragment.getCardInfoListener() {

                @Override
                public void onBack() {
                    showPayNotCompleteDialog();
                }

                @Override
                public void onConfirm(String cvv2, String expDate, Handler handler) {
                    SmsPayFragment2.this.cvv2 = cvv2;
                    SmsPayFragment2.this.expDate = expDate;
                    SmsPayFragment2.this.messageHandler = handler;
                    submitSmsPay();
                }
            });
            // Added with the tag that isCvv2DialogShowing searches for, which makes later
            // responses reach this screen instead of opening a new one.
            baseActivity.addFragment(fragments, "QPaySingCardInfoFragment", true);
        }
    }

    /**
     * An empty message tells the card-info screen to close, and a non-empty one is shown there
     * with the screen left open. For example, the server-error text from PaymentListener keeps the
     * screen open with that text.
     */
    public void sendResultMessage(String errorMsg) {
        //传递值来判断 是关闭fragment 还是在原fragment页面提示信息
        Message msg = new Message();
        Bundle data = new Bundle();
        if (TextUtils.isEmpty(errorMsg)) {
            data.putBoolean("isFragmentClose", true);
        } else {
            data.putString("errorMsg", errorMsg);
            data.putBoolean("isFragmentClose", false);
        }
        msg.setData(data);
        messageHandler.sendMessage(msg);
    }

    /**
     * 清空请求类型
     */
    private void clearReqSource() {
        // Clears the request source so the next submitSmsPay leaves out "reqSource".
        loanPayTempField = "";
    }

    private void markPayFailGoPayFalse() {
        payFlags.put("payFailGoPay", false);
    }

    /*
     * 关闭支付中的弹框
     */
    private void dismissAllDialogs() {
        if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
            ContinuePayDialog.getInstance().dismissDialog();
        }
        if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
            SourcePriceDialog.getInstance().dismissDialog();
        }
    }

    @Override
    protected void setupSmsMode() {
        // Runs the parent's setup first and then shows the voice/SMS hint. The send-code, submit
        // and no-SMS views all go through this class's onClick.
        super.setupSmsMode();
        showVoiceCallTip();
        getSmsCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsProtocolView.setOnClickListener(this);
    }

    @Override
    public void onSmsPayResponse(final SmsAndPayResponse payResponse) {
        // Copies the new SMS info, need flag and type onto paymentResponse, so that object must be
        // non-null here. It then reuses the same argument bundle with face mode turned off to
        // start a fresh instance under TAG.
        super.onSmsPayResponse(payResponse);
        paymentResponse.setSmsInfo(payResponse.getSmsInfo());
        paymentResponse.setNeedPaySms(payResponse.isNeedPaySms());
        paymentResponse.setSmsType(payResponse.getSmsType());
        getArguments().putParcelable("paySms", paymentResponse);
        getArguments().putBoolean("isFaceMode", false);
        Fragment fragment = new SmsPayFragment2();
        fragment.setArguments(getArguments());
        baseActivity.initFragment(fragment, TAG);
    }

    @Override
    public void retryFaceVerify() {
        // A face-verify retry resubmits with the current fields, including the tokens held in face
        // mode.
        submitSmsPay();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Asks for a new code using the current voice or SMS choice.
        if (id == R.id.epp_getsms_code) {
            dismissKeyboard(); //隐藏软键盘
            requestSmsCode(); // 点击获取验证码
        } else if (id == R.id.next) {
            dismissKeyboard(); //隐藏软键盘
            // Trims surrounding whitespace before the digit check, so input like " 123456 " is
            // accepted as "123456".
            tempToken = smsCodeInput.getText().toString().trim();
            FunctionUtils2.hideSoftKeyboard(baseActivity);
            // 判断输入是否为数字
            if (!InputValidator.isAllDigits(tempToken)) {
                ToastUtil.showMessage(R.string.paysdk_sms_error_tip);
                return;
            }
            // Once the input is all digits, InputValidator.isValidUsername decides between
            // submitting and showing the second SMS error message.
            if (InputValidator.isValidUsername(tempToken)) {
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                // When PayKernelApplication.isEpaHost() is true, the request is built and
                // dispatched on a new background thread; otherwise it runs on the calling thread.
                if (PayKernelApplication.isEpaHost()) {
                    new Thread() {
                        public void run() {
                            submitSmsPay(); // 使用验证码支付
                        }
                    }.start();
                } else {
                    submitSmsPay();
                }
            } else {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_sms_error_tip));
            }
        } else if (id == R.id.paysdk2_no_sms_protoy) {
            dismissKeyboard(); //隐藏软键盘
            // The popup is built on first use and kept. The three-button layout is used when in
            // no-password mode and verifyType is "3".
            if (popWindow == null) {
                if (noPwdSendSms && "3".equals(verifyType)) {
                    popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.layout.paysdk2_sms_pop_treebutton_fragment);
                } else {
                    popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                popWindow.showSwitchPage(EnvironmentConfig.getInstance2().smsPageUrl, PayResourceUtils.getString3(R.string.paysdk_no_sms_tip),
                        noPwdSendSms, SdkPopWindow.MODE_RETURN_TO_PAY, "3".equals(verifyType), voiceCallDone,
                        getSmsCodeButton.isEnabled(), new SdkPopWindow.SdkPopWindowSwitchListener() {
                            @Override
                            public void onSwitchClick() {
                                // Toggles between voice and SMS, records the matching verifyType
                                // and asks for a new code in the new mode before updating the
                                // popup and the hint.
                                voiceCallDone = !voiceCallDone;
                                if (voiceCallDone) {
                                    verifyType = "1";
                                } else {
                                    verifyType = "2";// 2：发送短信验证码,1：发送语音验证码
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

    /**
     * Reads the arguments into fields, picks verifyType and the voice flag from the active SMS
     * source, resolves the chosen channel and promotion, and creates the request manager and
     * listeners. Every later request depends on this having run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payStatName = "sdk2.0-支付-短信提交支付";
        baseActivity = (BaseActivity) getActivity();
        if (getArguments() != null) {
            installment = getArguments().getString("installment");
            checkedIndex = getArguments().getInt("checkedModel");
            paymentResponse = getArguments().getParcelable("paySms");
            simplePass = getArguments().getString("simplePass");
            cashierResponseInfo = getArguments().getParcelable("chasierBean");
            delayMillis = getArguments().getLong("payMoney");
            smsResponseInfo2 = getArguments().getParcelable("smsInfo");
            noPwdSendSms = getArguments().getBoolean("noPwdSendSms");

            if (getArguments().containsKey("payMode")) {
                payModeCerts = getArguments().getParcelableArrayList("payMode");
            }
            if (noPwdSendSms) {
                // No-password mode starts the timer automatically, but a payment response with SMS
                // info replaces this with its send status a few lines below.
                autoStartTimer = true;
            }
        }
        if (noPwdSendSms) {
            // In no-password mode smsResponseInfo2 is read without a null check, so that argument
            // is expected to be present. A validate type of "2" turns voice off, and any other
            // non-empty value, such as "1", turns it on.
            if (smsResponseInfo2.getSmsInfo() != null && !TextUtils.isEmpty(smsResponseInfo2.getSmsInfo().getSmsValidateType())) {
                verifyType = smsResponseInfo2.getSmsInfo().getSmsValidateType();// 2：发送短信验证码,1：发送语音验证码
                if ("2".equals(verifyType)) {
                    voiceCallDone = false;
                } else {
                    voiceCallDone = true;
                }
            }
        } else {
            // Outside no-password mode the validate type comes from the payment response. An empty
            // or missing value leaves the inherited defaults as they are.
            if (paymentResponse != null && paymentResponse.getSmsInfo() != null && !TextUtils.isEmpty(paymentResponse.getSmsInfo().getSmsValidateType())) {
                verifyType = paymentResponse.getSmsInfo().getSmsValidateType();// 2：发送短信验证码,1：发送语音验证码
                if ("2".equals(verifyType)) {
                    voiceCallDone = false;
                } else {
                    voiceCallDone = true;
                }
            }
        }
        if (paymentResponse != null && paymentResponse.getSmsInfo() != null) {
            autoStartTimer = paymentResponse.getSmsInfo().isSendSmsStatus();
        }
        // The order id, order type and merchant order ids come from the cashier bean's order info.
        // The channel is the pay-mode entry at checkedIndex.
        if (cashierResponseInfo != null) {
            //获取支付订单号 订单类型 支付方式
            payOrderId = cashierResponseInfo.getOrderInfo().getPayOrderId();
            orderType = cashierResponseInfo.getOrderInfo().getOrderType();
            payChannelInfo = cashierResponseInfo.getPayModeStamp().get(checkedIndex);
            merchantOrderIds = cashierResponseInfo.getOrderInfo().getMerchantOrderIds();
            if (payChannelInfo != null) {
                if (payChannelInfo.getPromotion() != null) {
                    promotion = payChannelInfo.getPromotion();
                }
                //信用贷
                if (FunctionUtils2.isCreditOrLoanPayment(payChannelInfo.getPayTypeCode())) {
                    if (payChannelInfo.getRxfPromotion() != null) {
                        promotion = payChannelInfo.getRxfPromotion();
                    }
                }
            }
        }
        // The listeners are created here, so a request sent before onCreate would find them null.
        requestManager = new CashierNetRequest<>();
        paymentListener = new PaymentListener();
        smsListener = new SmsVerifyFragment.SmsSendListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If BindPhoneFragment is still in the fragment manager, the bind-phone title is put back
        // when this view goes away.
        Fragment bindPhoneFragment = getFragmentManager().findFragmentByTag(BindPhoneFragment.TAG);
        if (bindPhoneFragment != null) {//绑定手机号码过来的
            setTitleText(getString(R.string.paysdk_title_bind_phone));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-leave statistics for the standard SMS screen, paired with the trackEvent call in
        // onResume.
        StatisticUtil.trackEventBlank(this, PayResourceUtils.getString3(R.string.paysdk_static_standard_sms));
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticUtil.trackEvent(this, PayResourceUtils.getString3(R.string.paysdk_static_standard_sms));
    }

    @Override
    public void onTimerExpired() {
        EpaLog.error(TAG, "isCanChangeSwitch：" + "true" + "---changeSwitch");
        if (popWindow != null) {
            popWindow.setSwitchEnabled(true);
        }
    }

    /**
     * 支付成功后的引导分发
     *
     * @param payResponse
     */
    public void dispatchPayLead(final SmsAndPayResponse payResponse) {
        String jotPayTip;
        final String jotPayAgreement;
        jotPayTip = payResponse.getJotPayTip();
        jotPayAgreement = payResponse.getJotPayAgreement();
        if (PayLeadChecker.getInstance().isIdCardGuide(payResponse.getLeadInfo())) {
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity()
                    , payResponse.getLeadInfo().getNineElementGuideUrl(), "", false
                    , new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult retCode) {
                            // Only a SUCCESS result from the freeze flow ends the SDK. Any other
                            // result leaves the user where the freeze flow returned.
                            switch (retCode) {
                                case SUCCESS:
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

        } else if (PayLeadChecker.getInstance().isSingleClickIdCardGuide(payResponse.getSingleClickPayLeadInfo())) {
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity()
                    , payResponse.getSingleClickPayLeadInfo().getNineElementGuideUrl(), "", false,
                    new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult retCode) {
                            switch (retCode) {
                                case SUCCESS:
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else if (PayLeadChecker.getInstance().isScpGuide(payResponse.getLeadInfo())) {
            // Opens the new fast-pay flow with the lead type and the single-click lead info from
            // the same response.
            SNFastPayManager.getInstance().openNewFastPay(getActivity(), payResponse.getLeadInfo().getLeadType(), payResponse.getSingleClickPayLeadInfo());

        } else if (PayLeadChecker.getInstance().isSingleClickGuide(payResponse.getLeadInfo())) {
            Intent intent = new Intent(getActivity(), FastPayGuideActivity.class);
            // This guide takes its lead info from the cashier bean, not from the pay response.
            intent.putExtra("singleClickPayLeadInfo", cashierResponseInfo.getSingleClickPayBackLeadInfo());
            startActivity(intent);
        } else if (PayLeadChecker.getInstance().isJotPayGuide(payResponse.getLeadInfo())) {
            Intent intent = new Intent(getActivity(), FlashingPayActivity.class);
            // A missing jot-pay tip is sent as an empty string so the guide always receives a
            // non-null value.
            intent.putExtra("tipMsg", jotPayTip == null ? "" : jotPayTip);
            intent.putExtra("jotPayAgreement", jotPayAgreement);
            startActivity(intent);
        } else if (PayLeadChecker.getInstance().isFingerPrintGuide(payResponse.getLeadInfo())) {
            PayLeadChecker.getInstance().openFingerPrintGuide(getActivity(), false,
                    PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE, "");
        } else if (PayLeadChecker.getInstance().isSimplePwdGuide(payResponse.getLeadInfo())) {
            Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
            Bundle bundle = new Bundle();
            // The success screen receives the order id, uuid and final amount from the pay
            // response.
            bundle.putString("payOrderId", payResponse.getPayOrderId());
            bundle.putString("uuid", payResponse.getUuid());
            bundle.putString("totalFee", payResponse.getFinalPayAmount());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }
}
