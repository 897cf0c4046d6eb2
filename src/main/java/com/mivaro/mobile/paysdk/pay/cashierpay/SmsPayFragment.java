/*
 * Runs the SMS-verification step of a payment. It requests an SMS or voice code, submits the
 * entered code together with order, card, certificate and signature fields as a pay request, and
 * sends the server's reply on to the next dialog or screen. onCreate reads the arguments (paySms,
 * cashierBean, smsInfo, noPwdSendSms) and creates the shared request helper and listeners, so it
 * must run before requestSmsCode or submitSmsPay. Both request builders pick their SMS fields from
 * the first available source: the inherited smsResponseInfo, then paymentResponse, then smsInfo.
 * PayResultListener handles each pay reply, and several of its branches (the premium dialog, the
 * pay-fail guide, the card-info page and face retries) call submitSmsPay again with extra fields
 * set.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cfca.mobile.constant.CFCAPublicConstant;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.scap.service.CertService;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.FraudFaceDialog;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.activation.BindPhoneFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.OriginaPricePayElement;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.AddCardRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetHelper;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.ContinuePayDialog;
import com.mivaro.mobile.paysdk.pay.common.SourcePriceDialog;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierDirectPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 前置短信支付(QPayFirstActivity)、直付
 */
public class SmsPayFragment extends SmsVerifyFragment implements View.OnClickListener {

    /**
     * Pay response passed in as the "paySms" argument. When present it supplies SMS session data,
     * the uuid, signature and signTime, and the payFailGoPay flag. onSmsPayResponse updates it in
     * place before passing it to a new instance.
     */
    private PaymentResponse paymentResponse;
    /**
     * Cashier data from the "cashierBean" argument. It supplies payModeKey, simplePass and the
     * certificate list, and onCreate copies its order info into payOrderId, orderType, delayMillis
     * and merchantOrderIds.
     */
    private CashierResponseInfoBean cashierBean;
    /**
     * payOrderId starts as the cashier order id and is replaced by any non-empty id from an SMS or
     * pay response, so later requests carry the newest id.
     */
    private String payOrderId, orderType;
    /**
     * Set by the card-info page's onConfirm. From then on every submitSmsPay sends them when they
     * are non-empty; nothing here clears them.
     */
    private String cvv2, expDate;
    /**
     * Read from the "noPwdSendSms" argument. When true the countdown starts at once and both
     * requests add the noPwdSendSms flag.
     */
    private boolean noPwdSendSms;// 强制无密状态，用户触发了短信关闭短信验证流程
    private String[] merchantOrderIds;
    /**
     * SMS response from the "smsInfo" argument, the last-choice source for smsType, session id and
     * payOrderId.
     */
    private SmsResponseInfo smsInfo;

    /**
     * Set in onCreate and used as the key for the analytics calls made around the pay request.
     */
    private String payLogTag;
    /**
     * payResponseListener receives every 1003 pay reply. cashierInfoListener is recreated on each
     * cashier reload.
     */
    private NetDataListener<SignedResponse> payResponseListener;
    private NetDataListener<SignedResponse> cashierInfoListener;

    /**
     * Handler handed over by the card-info page in onConfirm. sendErrorMessage posts to it, so
     * that page must have confirmed at least once before sendErrorMessage runs.
     */
    private Handler pendingHandler;
    /**
     * Stamped just before the pay request is sent. PayResultListener subtracts it from the reply
     * time to get the request cost.
     */
    private long payStartTime = 0L;

    /**
     * Tag under which onSmsPayResponse installs the replacement fragment.
     */
    private static final String FRAGMENT_TAG = "b";

    /**
     * Rebuilt on each requestCashierData call to fetch fresh cashier data.
     */
    protected CashierRequestBase<CashierResponseInfoBean> requestHelper;// request2.0
    /**
     * One helper serves both request codes: 1002 from requestSmsCode and 1003 from submitSmsPay.
     * It is created in onCreate.
     */
    private CashierRequestBase cashierRequest;

    /**
     * Holds the "payFailGoPay" key: true after a retry from the pay-fail guide, false after a
     * retry from the premium dialog.
     */
    private Map<String, Boolean> payFlags = new HashMap<>();

    /**
     * Error path for the cashier reload only. It hides the loading dialog and toasts the message
     * derived from the network error.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LoadingDialog2.getInstance().dismiss();

            String errorStr = NetworkErrorMessage.getErrorMessage(error);
            ToastUtil.showMessage(errorStr);
        }
    };


    /**
     * 溢价弹框
     */
    private void showOriginaPriceDialog(OriginaPricePayElement originaPrice) {
        // Shows the non-cancelable premium dialog with the server's tip and "¥ " followed by the
        // original price. Paying resubmits the same payment with reqSource "10"; cancelling leaves
        // the SDK.
        Bundle bundle = new Bundle();
        bundle.putString("title", originaPrice.getOriginaPriceTips());
        bundle.putString("priceTxt", "¥ " + originaPrice.getOriginaPrice());
        SourcePriceDialog.setPayClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The paying state matters later: PayResultListener checks isPaying to return this
                // dialog to idle on failure or to dismiss it on a reply.
                SourcePriceDialog.getInstance().showPayingState();

                // submitSmsPay sends this value as reqSource. clearPayFailGoPay empties it
                // again.
                loanPayTempField = "10";

                // Marks the retry as not coming from the pay-fail guide, the opposite of what the
                // guide's recommend click sets.
                resetPayFailGoPay();

                submitSmsPay();
            }
        });
        SourcePriceDialog.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SourcePriceDialog.getInstance().dismissDialog();

                // switchPayModeNoPwd is set by an earlier reply that asked to switch pay mode. In
                // that case cancelling reports UPDATE with payModeTips as the channel; otherwise
                // it reports ABORT.
                if (SNPay.getInstance().switchPayModeNoPwd) {
                    SNPay.getInstance().setPayChannel(SNPay.getInstance().payModeTips);
                    SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            }

        });
        bundle.putBoolean("isCancelable", false);// 不可取消
        SourcePriceDialog.showDialog(getFragmentManager(), bundle);
    }

    /**
     * 尝试其他方式支付弹框
     */
    private void showPayFailedDialog(String content, final String channel) {
        // An empty prompt falls back to the generic failure tip. The single button hands the given
        // channel back through SNPay and exits with UPDATE, so the caller can continue with that
        // channel.
        if (TextUtils.isEmpty(content)) {
            content = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
        }
        Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
        CustomDialog2.setContent(bundle, content);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SNPay.getInstance().setPayChannel(channel);
                SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
            }
        });
        bundle.putBoolean("isCancelable", false);// 不可取消
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }


    /**
     * 跳转到QPayFirstActivity
     */
    private void goToQPayFirst(boolean isShowContinue, boolean isFrontCashier, CashierResponseInfoBean bean) {
        // CashierInfoListener passes isShowContinue true, so the continue-pay dialog that started
        // the cashier reload closes before QPayFirstActivity opens.
        if (isShowContinue) {
            ContinuePayDialog.getInstance().dismissDialog();
        }

        Intent intent = new Intent(getActivity(), QPayFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", bean);
        bundle.putBoolean("isFrontCashier", isFrontCashier);// 前置收银台
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 签约信息(效期、cvv2)
     */
    private void showSignCardInfo(SmsAndPayResponse smsInfo) {
        // If the card-info page is already attached, the server is asking again for CVV2 or expiry
        // after a submit from that page. The tip is then posted to the page through
        // sendErrorMessage instead of stacking a second page; otherwise a pending continue-pay
        // dialog closes and a new page opens with the needCvv2 and needDate flags.
        if (isCvv2DialogShowing()) {
            sendErrorMessage(smsInfo.getCheckCvv2OrExpDateTips());
        } else {
            dismissContinuePayDialog();

            QPaySignCardInfoFragment cardInfoFragment = new QPaySignCardInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("titleName", smsInfo.getCheckCvv2OrExpDateTips());
            bundle.putBoolean("needCvv2", smsInfo.isNeedCvv2());
            bundle.putBoolean("needDate", smsInfo.isNeedExpDate());
            cardInfoFragment.setArguments(bundle);
            cardInfoFragment.setCardInfoListener(new QPaySignCardInfoFragment.getCardInfoListener() {

                @Override
                public void onBack() {
                    // Backing out of the page asks whether to abandon the payment; confirming
                    // exits with ABORT.
                    showNotCompleteDialog();
                }

                @Override
                public void onConfirm(String cvv2, String expDate, Handler handler) {
                    SmsPayFragment.this.cvv2 = cvv2;
                    SmsPayFragment.this.expDate = expDate;

                    // Keeping the page's handler lets a later failure reply show its message on
                    // that page through sendErrorMessage.
                    SmsPayFragment.this.pendingHandler = handler;

                    submitSmsPay();
                }
            });
            // This tag must match the lookup in isCvv2DialogShowing.
            baseActivity.addFragment(cardInfoFragment, "QPaySingCardInfoFragment", true);
        }
    }

    /**
     * 支付失败引导弹框
     * 注：前置收银台不可取消
     */
    private void showPayFailGoPayDialog(final SmsAndPayResponse payResponse) {
        // Builds the non-cancelable pay-fail guide from the reply's payFailGoPay fields. Type "2"
        // hides the price. Any other type shows the promotion text when it is non-empty, otherwise
        // "¥ " plus the amount; for example, amount 12.50 with no promotion shows "¥ 12.50".
        Bundle bundle = new Bundle();
        bundle.putString("title", payResponse.getPayFailGoPayMsg());
        bundle.putString("bankName", payResponse.getPayFailGoPayButton());
        bundle.putInt("bankNameColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));

        bundle.putString("protocolProCopy", payResponse.getProtocolProCopy());
        bundle.putString("protocolTitle", payResponse.getProtocolTitle());
        bundle.putString("protocolLink", payResponse.getProtocolLink());

        bundle.putBoolean("markShow", true);
        bundle.putBoolean("otherWayShow", true);
        bundle.putString("cancelTxt", PayResourceUtils.getString3(R.string.paysdk_front_back));
        if ("2".equals(payResponse.getPayFailGoPayType())) {// 不展示价格
            bundle.putBoolean("priceShow", false);
        } else {// 展示价格
            bundle.putBoolean("priceShow", true);
            // Only one of promotionTxt and priceTxt is put, and a non-empty promotion wins.
            if (!TextUtils.isEmpty(payResponse.getPayFailGoPayPromotionMsg())) {
                bundle.putString("promotionTxt", payResponse.getPayFailGoPayPromotionMsg());
            } else {
                bundle.putString("priceTxt", "¥ " + payResponse.getPayFailGoPayAmount());
            }
        }

        // The single-channel keys are added only when non-empty, so the dialog sees them as absent
        // rather than blank.
        if (!TextUtils.isEmpty(payResponse.getPayFailGoPaySinglePayChannel())) {
            bundle.putString("payFailGoPaySinglePayChannel", payResponse.getPayFailGoPaySinglePayChannel());
        }
        if (!TextUtils.isEmpty(payResponse.getPayFailGoPaySinglePayType())) {
            bundle.putString("payFailGoPaySinglePayType", payResponse.getPayFailGoPaySinglePayType());
        }
        bundle.putInt("cancelTxtColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
        bundle.putString("payTips", payResponse.getPayFailGoPaySubtitle());
        bundle.putBoolean("isFrontCashier", true);

        bundle.putString("payFailGoPaySubType", payResponse.getPayFailGoPaySubType());
        bundle.putString("payFailGoPayOtherPay", payResponse.getPayFailGoPayOtherPay());
        bundle.putString("payFailGoPayType", payResponse.getPayFailGoPayType());

        // Recommend click: type "2" reloads cashier data with the loading view laid over the
        // dialog, and on success goToQPayFirst opens the cashier. Other types retry the same
        // payment in place with payFailGoPay true and reqSource cleared.
        ContinuePayDialog.setRecommendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(payResponse.getPayFailGoPayType())) {
                    LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading), false,
                            ContinuePayDialog.getInstance().getCustomDialogLayout());
                    requestCashierData();
                } else {
                    ContinuePayDialog.getInstance().showPayingState();

                    payFlags.put("payFailGoPay", true);

                    // Clears reqSource so that a "10" left by an earlier premium-dialog retry is
                    // not sent with this one.
                    clearPayFailGoPay();

                    submitSmsPay();
                }
            }
        });
        // Cancel follows the premium dialog's rule: UPDATE with payModeTips when
        // switchPayModeNoPwd is set, ABORT otherwise.
        ContinuePayDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContinuePayDialog.getInstance().dismissDialog();

                if (SNPay.getInstance().switchPayModeNoPwd) {
                    SNPay.getInstance().setPayChannel(SNPay.getInstance().payModeTips);
                    SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            }

        });
        // "Other way" exits with UPDATE without setting a pay channel.
        ContinuePayDialog.setOtherWayListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContinuePayDialog.getInstance().dismissDialog();

                SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
            }
        });
        bundle.putBoolean("isCancelable", false);// 不可取消
        ContinuePayDialog.showDialog(getFragmentManager(), bundle);
    }


    /**
     * 语音验证码提示
     */
    private void showVoiceCallTip() {
        // Takes hidePhone and verifyType from paymentResponse's SMS info, or from smsInfo when
        // that is absent. A field that is empty leaves the inherited value unchanged.
        if (paymentResponse != null && paymentResponse.getSmsInfo() != null) {
            if (!TextUtils.isEmpty(paymentResponse.getSmsInfo().getHidePhone())) {
                hidePhone = paymentResponse.getSmsInfo().getHidePhone();
            }
            if (!TextUtils.isEmpty(paymentResponse.getSmsInfo().getSmsValidateType())) {
                verifyType = paymentResponse.getSmsInfo().getSmsValidateType();
            }
        } else if (smsInfo != null && smsInfo.getSmsInfo() != null) {
            if (!TextUtils.isEmpty(smsInfo.getSmsInfo().getHidePhone())) {
                hidePhone = smsInfo.getSmsInfo().getHidePhone();
            }
            if (!TextUtils.isEmpty(smsInfo.getSmsInfo().getSmsValidateType())) {
                verifyType = smsInfo.getSmsInfo().getSmsValidateType();
            }
        }

        // verifyType "2" gives voiceCallDone false, which requests send as smsValidateType "2".
        // Any other value, including "3" or null, gives true and "1".
        if ("2".equals(verifyType)) {
            voiceCallDone = false;
        } else {
            voiceCallDone = true;
        }
        showSmsHint();
    }


    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // Locks the SMS/voice switch in the pop window until onTimerExpired unlocks it, so a
        // second code cannot be requested mid-countdown.
        if (popWindow != null) {
            popWindow.setSwitchEnabled(false);
        }

        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));

        Bundle param = new Bundle();
        // payModeKey and orderType are sent only when cashier data was passed in.
        if (cashierBean != null) {
            param.putString("payModeKey", cashierBean.getPayModeKey());
            param.putString("orderType", orderType);
        }

        // The source order matches submitSmsPay: smsResponseInfo first, then paymentResponse,
        // then smsInfo. smsInfo is used only in no-password SMS mode. payOrderId is overwritten
        // only by a non-empty value, so otherwise the id read from cashierBean in onCreate is
        // kept.
        String smsType = "";
        if (smsResponseInfo != null) {
            if (!TextUtils.isEmpty(smsResponseInfo.getPayOrderId())) {
                payOrderId = smsResponseInfo.getPayOrderId();
            }
            smsType = smsResponseInfo.getSmsType();

            // With noPwdSendSms, the no-password flag and the merchant order ids go along with the
            // code request.
            if (noPwdSendSms) {
                param.putBoolean("noPwdSendSms", true);
                param.putStringArray("merchantOrderIds", merchantOrderIds);
            }
        } else if (paymentResponse != null) {
            if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                payOrderId = paymentResponse.getPayOrderId();
            }
            smsType = paymentResponse.getSmsType();
        } else if (smsInfo != null && noPwdSendSms) {
            smsType = smsInfo.getSmsType();

            // Unlike the other branches, this one sets payOrderId even when the value is empty or
            // null. If no branch matches, smsType stays "" and payOrderId keeps its prior value.
            payOrderId = smsInfo.getPayOrderId();

            param.putBoolean("noPwdSendSms", true);
            param.putStringArray("merchantOrderIds", merchantOrderIds);
        }

        // Same mapping as submitSmsPay: voiceCallDone true sends "1", false sends "2".
        if (voiceCallDone) {
            param.putString("smsValidateType", "1");
        } else {
            param.putString("smsValidateType", "2");
        }

        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            param.putString("loanPayWhiteToken", loanPayWhiteToken);
        }

        param.putString("smsType", smsType);
        param.putString("payOrderId", payOrderId);

        if (paymentResponse != null) { //前置短信支付支付
            // In the pre-SMS payment flow, the pay-fail flag from the original pay response goes
            // with the code request too.
            param.putBoolean("payFailGoPay", paymentResponse.isPayFailGoSms());
        }

        // Request code 1002 sends the code. Code 1003 in submitSmsPay submits the payment.
        cashierRequest.dispatchRequest(param, 1002, smsListener, SmsResponseInfo.class);
    }


    /**
     * 提交短信验证支付请求
     */
    private void submitSmsPay() {
        // Collects everything the 1003 pay request needs into one bundle. Later puts override
        // earlier ones, so in no-password mode the uuidStr, signature and signTime from
        // smsResponseInfo or smsInfo replace those from paymentResponse.
        Bundle faceBundle = new Bundle();

        if (paymentResponse != null) {
            faceBundle.putString("uuidStr", paymentResponse.getUuidStr());
            faceBundle.putString("signature", paymentResponse.getSignature());
            faceBundle.putString("signTime", paymentResponse.getSignTime());
            faceBundle.putBoolean("needPaySms", paymentResponse.isNeedPaySms());
        }
        if (cashierBean != null) {
            faceBundle.putString("simplePass", cashierBean.getSimplePass());
            faceBundle.putString("payModeKey", cashierBean.getPayModeKey());
        }
        faceBundle.putString("orderType", orderType);

        String smsType = "", smsSessionId = "", paySerialNum = "";
        // Only the first non-null source among smsResponseInfo, paymentResponse and smsInfo
        // supplies smsType, smsSessionId and paySerialNum; fields it lacks stay "".
        if (smsResponseInfo != null) {
            smsType = smsResponseInfo.getSmsType();
            smsSessionId = smsResponseInfo.getSmsInfo().getSmsSessionId();
            paySerialNum = smsResponseInfo.getSmsInfo().getPaySerialNum();
            if (!TextUtils.isEmpty(smsResponseInfo.getPayOrderId())) {
                payOrderId = smsResponseInfo.getPayOrderId();
            }

            if (noPwdSendSms) {
                faceBundle.putString("uuidStr", smsResponseInfo.getUuidStr());
                faceBundle.putString("signature", smsResponseInfo.getSignature());
                faceBundle.putString("signTime", smsResponseInfo.getSignTime());
                faceBundle.putBoolean("noPwdSendSms", true);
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
        } else if (smsInfo != null) {
            smsType = smsInfo.getSmsType();

            if (smsInfo.getSmsInfo() != null) {
                smsSessionId = smsInfo.getSmsInfo().getSmsSessionId();
                paySerialNum = smsInfo.getSmsInfo().getPaySerialNum();
            }
            if (!TextUtils.isEmpty(smsInfo.getPayOrderId())) {
                payOrderId = smsInfo.getPayOrderId();
            }
            if (noPwdSendSms) {
                faceBundle.putString("uuidStr", smsInfo.getUuidStr());
                faceBundle.putString("signature", smsInfo.getSignature());
                faceBundle.putString("signTime", smsInfo.getSignTime());
                faceBundle.putBoolean("noPwdSendSms", true);
            }
        }

        // This is the payOrderId after the update above, and it is also the value that signData is
        // built from.
        faceBundle.putString("payOrderId", payOrderId);

        faceBundle.putString("smsType", smsType);
        faceBundle.putString("smsSessionId", smsSessionId);
        faceBundle.putString("paySerialNum", paySerialNum);

        // tempToken holds the trimmed code from the Next click. Dialog retries and retryFaceVerify
        // send the same last-entered code.
        faceBundle.putString("smsCode", tempToken);
        if (voiceCallDone) {
            faceBundle.putString("smsValidateType", "1");
        } else {
            faceBundle.putString("smsValidateType", "2");
        }

        // needCert is sent whenever security data exists. Signing happens only when a locally
        // installed certificate serial matches the server's list: its serial, signData built from
        // payOrderId, and a SHA1 PKCS1 signature over that data are then added.
        if (cashierBean != null && cashierBean.getSecurity() != null) {
            faceBundle.putBoolean("needCert", cashierBean.getSecurity().isNeedCert());
            if (cashierBean.getSecurity().isNeedCert()) {
                String[] sns = cashierBean.getSecurity().getCerSeirlNumberList();
                String sn = FunctionUtils2.getCertSerialNumber(getActivity(), sns);
                if (!sn.equals("")) {
                    faceBundle.putBoolean("isNeedCert", true);
                    faceBundle.putString("sn", sn);
                    String signData = CertService.getInstance().buildQueryParams(payOrderId);
                    faceBundle.putString("signData", signData);

                    String signValue = CertService.getInstance().signHash(getActivity(), "CERT_PIN_PLACEHOLDER", sn, faceBundle.getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1);
                    faceBundle.putString("signValue", signValue);
                }
            }
        }

        if (paymentResponse != null) {
            faceBundle.putBoolean("payFailGoPay", paymentResponse.isPayFailGoSms());
        }

        // The anti-fraud retry flag is used once. It is sent as csiAntiFraudGoPay and then reset,
        // so the next submit does not carry it.
        if (retryRequested) {
            faceBundle.putBoolean("csiAntiFraudGoPay", retryRequested);
            retryRequested = false;
        }

        if (!TextUtils.isEmpty(cvv2)) {
            faceBundle.putString("cvv2", cvv2);
        }
        if (!TextUtils.isEmpty(expDate)) {
            faceBundle.putString("expDate", expDate);
        }

        // reqSource is "10" after a premium-dialog retry and is emptied by clearPayFailGoPay. When
        // empty the key is left out.
        if (!TextUtils.isEmpty(loanPayTempField)) {
            faceBundle.putString("reqSource", loanPayTempField);
        }

        // The face token and serial are sent only in face mode.
        if (faceMode) {
            faceBundle.putString("faceVerifyToken", faceVerifyToken);
            faceBundle.putString("faceVerifySerialNo", faceVerifySerialNo);
        }
        if (!TextUtils.isEmpty(loanPayWhiteToken)) {
            faceBundle.putString("loanPayWhiteToken", loanPayWhiteToken);
        }

        // 性能统计
        payStartTime = System.currentTimeMillis();
        AnalyticsHelper.reportFailure(payLogTag);

        // The reply goes to PayResultListener, which uses payStartTime set just above.
        cashierRequest.dispatchRequest(faceBundle, 1003, payResponseListener, SmsAndPayResponse.class);
    }

    /**
     * 打开收银台加载loading
     */
    private void requestCashierData() {
        // A new request and listener are made on each call, with SNPay's extras as the parameters.
        // Success goes to CashierInfoListener and failure to errorListener.
        requestHelper = new AddCardRequest<>();
        cashierInfoListener = new CashierInfoListener();

        requestHelper.sendRequest(SNPay.getInstance().getExtras(), 0, cashierInfoListener, errorListener, CashierResponseInfoBean.class);
    }


    /**
     * 关闭支付中的弹框
     */
    private void dismissAllDialogs() {
        // Only dialogs in the paying state are closed; an idle dialog stays open.
        if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
            ContinuePayDialog.getInstance().dismissDialog();
        }
        if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
            SourcePriceDialog.getInstance().dismissDialog();
        }
    }

    /**
     * 判断是否有签约信息页面
     *
     * @return true,有签约信息页面
     */
    private boolean isCvv2DialogShowing() {
        // Looks up the page by the tag used in showSignCardInfo. The result is true while that
        // page is attached.
        QPaySignCardInfoFragment cardInfoFragment = (QPaySignCardInfoFragment) baseActivity.getSupportFragmentManager().findFragmentByTag("QPaySingCardInfoFragment");
        return cardInfoFragment != null;
    }

    /**
     * 关闭继续支付弹框
     */
    private void dismissContinuePayDialog() {
        // Closes the continue-pay dialog only while it is in the paying state.
        if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
            ContinuePayDialog.getInstance().dismissDialog();
        }
    }

    /**
     * 没有填写签约信息弹框
     */
    private void showNotCompleteDialog() {
        // "No" keeps the user on the card-info page; "Yes" exits with ABORT. The texts are put
        // both as bundle keys and through the CustomDialog2 setters.
        Bundle bundle = new Bundle();
        bundle.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        bundle.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        bundle.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(bundle, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(bundle, PayResourceUtils.getString3(R.string.paysdk_yes));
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

                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }


    /**
     * 清空支付失败引导去支付字段
     */
    private void clearPayFailGoPay() {
        // Empties the reqSource value so that submitSmsPay leaves the key out.
        loanPayTempField = "";
    }

    /**
     * 重置支付失败引导flag值
     */
    private void resetPayFailGoPay() {
        // Recorded as false in payFlags; the guide's recommend click sets the same key to true.
        payFlags.put("payFailGoPay", false);
    }


    @Override
    protected void setupSmsMode() {
        // The super call must come first, because it builds the layout whose buttons are wired
        // below and which showSmsHint updates.
        super.setupSmsMode();//初始化布局

        showVoiceCallTip();//显示语音验证码

        getSmsCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsProtocolView.setOnClickListener(this);
    }

    @Override
    public void onSmsPayResponse(SmsAndPayResponse response) {
        // Reached from PayResultListener when face mode needs SMS. The new SMS data is copied into
        // paymentResponse, and this step restarts as a fresh fragment that re-reads it in
        // onCreate.
        super.onSmsPayResponse(response);
        paymentResponse.setSmsInfo(response.getSmsInfo());
        paymentResponse.setNeedPaySms(response.isNeedPaySms());
        paymentResponse.setSmsType(response.getSmsType());

        // The same arguments bundle is changed and shared with the new fragment, so isFaceMode
        // false turns face mode off there.
        getArguments().putParcelable("paySms", paymentResponse);
        getArguments().putBoolean("isFaceMode", false);
        SmsPayFragment paySmsFragment = new SmsPayFragment();
        paySmsFragment.setArguments(getArguments());
        baseActivity.initFragment(paySmsFragment, FRAGMENT_TAG);
    }

    public void sendErrorMessage(String errorMessage) {
        // An empty message asks the card-info page to close (isFragmentClose true). A non-empty
        // one carries errorMsg with isFragmentClose false, so the page stays open and shows the
        // text.
        Message pendingMsg = new Message();
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(errorMessage)) {
            bundle.putBoolean("isFragmentClose", true);
        } else {
            bundle.putString("errorMsg", errorMessage);//弹框文案
            bundle.putBoolean("isFragmentClose", false);
        }
        pendingMsg.setData(bundle);
        pendingHandler.sendMessage(pendingMsg);
    }

    @Override
    public void onTimerExpired() {
        // Re-enables the type switch that requestSmsCode disabled.
        if (popWindow != null) {
            popWindow.setSwitchEnabled(true);
        }
    }

    /**
     * 相关引导类型
     */
    public void handleLeadGuide(final SmsAndPayResponse payResponse) {
        // Starts only the first guide that matches, in this order: id-card, single-click id-card,
        // scp, single-click signing, jot-pay, fingerprint, then the simple-password success page.
        // The single-click, jot-pay and fingerprint guides are skipped when noGuideFlag is set,
        // and when nothing matches the SDK exits with SUCCESS.
        String singleClickPayTip = payResponse.getJotPayTip();
        String singleClickPayAgreement = payResponse.getJotPayAgreement();

        // 实名认证
        if (PayLeadChecker.getInstance().isIdCardGuide(payResponse.getLeadInfo())) {
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), payResponse.getLeadInfo().getNineElementGuideUrl(), "", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                @Override
                public void onResult(KernelConfig.CashierResult nineElementResult) {
                    // The id-card flow exits with SUCCESS only when it reports SUCCESS; any other
                    // result leaves the SDK open.
                    switch (nineElementResult) {
                        case SUCCESS:
                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                            break;
                        default:
                            break;
                    }
                }
            });

            // 单击支付实名认证
        } else if (PayLeadChecker.getInstance().isSingleClickIdCardGuide(payResponse.getSingleClickPayLeadInfo())) {
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), payResponse.getSingleClickPayLeadInfo().getNineElementGuideUrl(), "", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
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

        } else if (PayLeadChecker.getInstance().isScpGuide(payResponse.getLeadInfo())) {
            SNFastPayManager.getInstance().openNewFastPay(getActivity(), payResponse.getLeadInfo().getLeadType(), payResponse.getSingleClickPayLeadInfo());

            // 单击支付签约引导页
        } else if (!SNPay.getInstance().noGuideFlag && PayLeadChecker.getInstance().isSingleClickGuide(payResponse.getLeadInfo())) {
            Intent intent = new Intent(getActivity(), FastPayGuideActivity.class);
            // This extra comes from cashierBean, not from the pay reply being handled.
            intent.putExtra("singleClickPayLeadInfo", cashierBean.getSingleClickPayBackLeadInfo());
            startActivity(intent);

            // 极速支付签约引导页
        } else if (!SNPay.getInstance().noGuideFlag && PayLeadChecker.getInstance().isJotPayGuide(payResponse.getLeadInfo())) {
            Intent intent = new Intent(getActivity(), FlashingPayActivity.class);
            // A null tip is replaced by "" before it is passed on.
            intent.putExtra("tipMsg", singleClickPayTip == null ? "" : singleClickPayTip);
            intent.putExtra("jotPayAgreement", singleClickPayAgreement);
            startActivity(intent);

            // 指纹引导
        } else if (!SNPay.getInstance().noGuideFlag && PayLeadChecker.getInstance().isFingerPrintGuide(payResponse.getLeadInfo())) {
            PayLeadChecker.getInstance().openFingerPrintGuide(getActivity(), false, PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE, "");

            // 免密支付引导页：支付成功跳转至免密支付引导页
        } else if (PayLeadChecker.getInstance().isSimplePwdGuide(payResponse.getLeadInfo())) {
            Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("payOrderId", payResponse.getPayOrderId());
            bundle.putString("uuid", payResponse.getUuid());
            bundle.putString("totalFee", payResponse.getFinalPayAmount());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);

        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }

    @Override
    public void retryFaceVerify() {
        // Resubmits with the current fields; face tokens are added when face mode is on.
        submitSmsPay();
    }

    @Override
    public void onClick(View v) {
        // Handles three views: the get-code button, Next, and the "no SMS received" link.
        int viewId = v.getId();
        if (viewId == R.id.epp_getsms_code) {
            dismissKeyboard();

            requestSmsCode();
        } else if (viewId == R.id.next) {
            dismissKeyboard();

            // The code is stored before validation, so later retries send exactly what was typed
            // here, trimmed.
            tempToken = smsCodeInput.getText().toString().trim();
            FunctionUtils2.hideSoftKeyboard(baseActivity);
            // The code must pass isAllDigits and then isValidUsername. Each failure shows its own
            // toast, and only a code passing both shows loading and submits.
            if (!InputValidator.isAllDigits(tempToken)) {
                ToastUtil.showMessage(R.string.paysdk_sms_error_tip);
                return;
            }
            if (InputValidator.isValidUsername(tempToken)) {
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));

                // When isEpaHost is true, submitSmsPay, including certificate signing, runs on a
                // new thread; otherwise it runs on the click thread.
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
        } else if (viewId == R.id.paysdk2_no_sms_protoy) {
            dismissKeyboard();

            // The pop window is built once, on the first click. The three-button layout is used
            // when noPwdSendSms is true and verifyType is "3"; later clicks reuse the window with
            // the flags it was built with.
            if (popWindow == null) {
                if (noPwdSendSms && "3".equals(verifyType)) {
                    popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.layout.paysdk2_sms_pop_treebutton_fragment);
                } else {
                    popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                popWindow.showSwitchPage(EnvironmentConfig.getInstance2().noSmsUrl, PayResourceUtils.getString3(R.string.paysdk_no_sms_tip), noPwdSendSms, SdkPopWindow.MODE_RETURN_TO_PAY,
                        "3".equals(verifyType), voiceCallDone, getSmsCodeButton.isEnabled(),
                        new SdkPopWindow.SdkPopWindowSwitchListener() {
                            @Override
                            public void onSwitchClick() {
                                // Flips between voice and text, keeping verifyType in step, then
                                // requests a new code at once. Example: verifyType "2" and
                                // voiceCallDone false; a tap makes voiceCallDone true and
                                // verifyType "1", and the request sends smsValidateType "1".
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tag used by every analytics call for the pay request.
        payLogTag = "sdk2.0-支付-短信提交支付";
        if (getArguments() != null) {
            paymentResponse = (PaymentResponse) getArguments().getParcelable("paySms");
            cashierBean = (CashierResponseInfoBean) getArguments().getParcelable("cashierBean");

            if (paymentResponse != null && paymentResponse.getSmsInfo() != null) {
                // The countdown starts automatically when the server says a code was already sent;
                // noPwdSendSms below forces it on.
                autoStartTimer = paymentResponse.getSmsInfo().isSendSmsStatus();//开启定时器
            }

            if (cashierBean != null) {
                payOrderId = cashierBean.getOrderInfo().getPayOrderId();
                orderType = cashierBean.getOrderInfo().getOrderType();
                // Long.parseLong requires a plain integer string, otherwise it throws
                // NumberFormatException. The parsed value is later sent as payMoney to
                // LoginPaySuccessActivity.
                delayMillis = Long.parseLong(cashierBean.getOrderInfo().getFinalPayAmount());
                merchantOrderIds = cashierBean.getOrderInfo().getMerchantOrderIds();
            }

            noPwdSendSms = getArguments().getBoolean("noPwdSendSms");
            smsInfo = (SmsResponseInfo) getArguments().getParcelable("smsInfo");
            if (noPwdSendSms) {
                autoStartTimer = true;
            }
        }

        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException.
        baseActivity = (BaseActivity) getActivity();

        // Created here because requestSmsCode and submitSmsPay both dispatch through these
        // objects.
        cashierRequest = new CashierNetHelper<>();
        payResponseListener = new PayResultListener();
        smsListener = new SmsVerifyFragment.SmsSendListener();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // If the bind-phone page is still in the manager, its title is restored when this view
        // goes away.
        if (getFragmentManager().findFragmentByTag(BindPhoneFragment.TAG) != null) {
            setTitleText(getString(R.string.paysdk_title_bind_phone));
        }

        // Cancels the inherited countdown when one exists.
        if (smsTimer != null)
            smsTimer.cancel();
    }


    /**
     * Handles the cashier reload from the pay-fail guide. If the activity or fragment is gone it
     * returns before hiding the loading view. Only code "0000" opens the cashier; a null reply or
     * any other code just hides the loading view.
     */
    private class CashierInfoListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {

            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), SmsPayFragment.this)) {
                return;
            }

            LoadingDialog2.getInstance().dismiss();

            if (response == null) {
                return;
            }
            if ("0000".equals(response.getResponseCode())) {// 成功请求收银台数据
                CashierResponseInfoBean responseInfoBean = (CashierResponseInfoBean) response.getPayload();

                goToQPayFirst(true, true, responseInfoBean);
            }
        }
    }

    /**
     * Handles each pay reply in three paths. A null reply puts paying dialogs back to idle and
     * tells the card-info page the server failed. A network error does the same and also logs the
     * error class and message with the pay URL. Any other reply records the cost, dismisses paying
     * dialogs and branches on the response code.
     */
    private class PayResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), SmsPayFragment.this)) {
                return;
            }

            if (faceMode) {
                LoadingDialog2.getInstance().dismiss();
            } else {
                LoadingDialog2.getInstance().dismiss();
            }

            if (response == null) {
                if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                    ContinuePayDialog.getInstance().showIdleState();
                }
                if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                    SourcePriceDialog.getInstance().showIdleState();
                }

                if (isCvv2DialogShowing()) { // 签约框
                    sendErrorMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                }
                return;
            }
            if (response.getError() != null) {
                if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                    ContinuePayDialog.getInstance().showIdleState();
                }
                if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                    SourcePriceDialog.getInstance().showIdleState();
                }

                if (isCvv2DialogShowing()) { // 签约框
                    sendErrorMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                }

                VolleyError error = response.getError();
                String url = EnvironmentConfig.getInstance2().baseUrl + "pays/validateSmsAndPays.do";
                AnalyticsHelper.reportResult(payLogTag, url, error.getClass().getSimpleName(), " $ " + error.getMessage());
                return;
            }

            // The cost covers only this request, measured from submitSmsPay.
            long cost = System.currentTimeMillis() - payStartTime;
            AnalyticsHelper.reportCost(payLogTag, cost);

            String payTime = "";
            // When statistics are off, payTime stays "" and is reported as such.
            if (CashierConfig.getInstance().isEnabled()) {// 开启性能统计开关
                payTime = String.valueOf(System.currentTimeMillis() - SNPay.getInstance().getStartTime());
            }

            if (ContinuePayDialog.getInstance() != null && ContinuePayDialog.getInstance().isPaying()) {
                ContinuePayDialog.getInstance().dismissDialog();
            }
            if (SourcePriceDialog.getInstance() != null && SourcePriceDialog.getInstance().isPaying()) {
                SourcePriceDialog.getInstance().dismissDialog();
            }

            final SmsAndPayResponse payResponse = (SmsAndPayResponse) response.getPayload();

            // On "0000" the unfreeze dialog is checked first, then the callback URL and order id
            // are saved and stats reported. After the anti-fraud checks, only the first matching
            // case runs: face element, face-mode SMS, premium, pay-fail guide, card info, pay-mode
            // switch, bind guide, set-password guide, and otherwise handleLeadGuide.
            if ("0000".equals(response.getResponseCode())) {
                // An unfreeze dialog takes over the screen, so any paying dialog is cleared and
                // nothing else runs.
                if (showUnfreezeDialog(payResponse.getUnfreezeInfo())) {// 解冻弹框
                    dismissAllDialogs();
                    return;
                }
                if (!TextUtils.isEmpty(payResponse.getPaySuccessUrl())) {
                    SNPay.getInstance().setCallbackUrl(payResponse.getPaySuccessUrl());
                }
                if (!TextUtils.isEmpty(payResponse.getPayOrderId())) {
                    payOrderId = payResponse.getPayOrderId();

                    SNPay.getInstance().setPayOrderId(payOrderId);
                }

                SDKUtils.reportPayStats("T", payTime);

                if (payResponse.isNeedCsiAntiFraud()) {
                    showRetryDialog(payResponse.getCsiAntiFraudMsg());
                    return;
                } else if (payResponse.isNeedCsiAntiFraudAndFace()) {  // 人脸识别
                    // The risk dialog's left button starts face verification marked as coming from
                    // the front cashier; the right button exits with ABORT.
                    Bundle faceBundle = new Bundle();
                    faceBundle.putBoolean("isCancelable", false);
                    faceBundle.putBoolean("mIsTipsShow", true);
                    faceBundle.putBoolean("mIsMarkShow", true);
                    faceBundle.putString("mTitle", "安全提醒");
                    faceBundle.putString("mContent", payResponse.getCsiAntiFraudAndFaceMsg());

                    faceBundle.putString("mTips", "继续支付将获取设备相机权限进行人脸识别以核验身份");
                    faceBundle.putString("mLeftBtnTxt", "继续支付");
                    faceBundle.putString("mRightBtnTxt", "我再想想");

                    FraudFaceDialog.showDialog(getFragmentManager(), faceBundle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FraudFaceDialog.close();
                            getArguments().putBoolean("isFrontCashier", true);
                            FaceVerifyController faceVerifyController = new FaceVerifyController();
                            faceVerifyController.verifyFaceWithRiskDialog(getActivity(), getArguments(), payResponse.getValidateFaceElement(), false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                    return;
                }

                // 进入人脸校验
                if (payResponse.getValidateFaceElement() != null) {
                    // verifyFlag "1" starts verification. Otherwise verifyResult "0" shows the
                    // failure screen, and any other pair of values does nothing further.
                    if (!TextUtils.isEmpty(payResponse.getValidateFaceElement().getVerifyFlag()) && "1".equals(payResponse.getValidateFaceElement().getVerifyFlag())) {
                        getArguments().putBoolean("isFrontCashier", true);
                        FaceVerifyController faceVerifyController = new FaceVerifyController();
                        faceVerifyController.verifyFace(getActivity(), getArguments(), payResponse.getValidateFaceElement());
                    } else if ("0".equals(payResponse.getValidateFaceElement().getVerifyResult())) { // 人脸校验失败
                        getArguments().putBoolean("isFrontCashier", true);// 区分哪个收银台进入的人脸校验
                        showFaceVerifyFailed(getActivity(), payResponse.getValidateFaceElement(), getArguments());
                    }
                } else if (faceMode && payResponse.isNeedSms()) {
                    onSmsPayResponse(payResponse);
                } else if (payResponse.getOriginaPricePayElement() != null) {//溢价弹框
                    // Pending dialogs are cleared before the premium dialog opens. A pay-mode
                    // switch is saved in SNPay so that cancelling reports UPDATE with payModeTips.
                    dismissAllDialogs();// 其他弹框显示时，去除pending状态
                    showOriginaPriceDialog(payResponse.getOriginaPricePayElement());

                    if (payResponse.isSwitchPayModeNoPwd()) {
                        SNPay.getInstance().switchPayModeNoPwd = true;
                        SNPay.getInstance().payModeTips = payResponse.getPayModeTips();
                    }

                } else if (!TextUtils.isEmpty(payResponse.getPayFailGoPayType()) && !"0".equals(payResponse.getPayFailGoPayType())) { // 支付失败引导
                    // Runs only for a non-empty type other than "0": "2" shows the guide without a
                    // price, other types show a price or promotion.
                    dismissAllDialogs();
                    showPayFailGoPayDialog(payResponse);

                    if (payResponse.isSwitchPayModeNoPwd()) {
                        SNPay.getInstance().switchPayModeNoPwd = true;
                        SNPay.getInstance().payModeTips = payResponse.getPayModeTips();
                    }

                } else if (payResponse.isNeedCvv2() || payResponse.isNeedExpDate()) { // 输入cvv2和效期
                    // The card-info page collects CVV2 and expiry, and its confirm resubmits.
                    showSignCardInfo(payResponse);
                } else if (payResponse.isSwitchPayModeNoPwd()) {
                    // A pay-mode switch with no other case pending offers only a way back,
                    // carrying payModeTips as the new channel.
                    showPayFailedDialog(payResponse.getSwitchPayModePrompt(), payResponse.getPayModeTips());
                } else if (PayLeadChecker.getInstance().isBindUserGuide(payResponse.getLeadInfo())) {
                    Intent intent = new Intent(getActivity(), LoginPaySuccessActivity.class);
                    Bundle bundle = new Bundle();
                    // The amount parsed in onCreate is passed as payMoney.
                    bundle.putLong("payMoney", delayMillis);
                    bundle.putBoolean("bindSmsSwitch", payResponse.isBindSmsSwitch());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else  if (payResponse.getLeadInfo() != null && "SET_PAY_PWD".equals(payResponse.getLeadInfo().getLeadType())) {
                    Intent intent = new Intent(getActivity(), GuideSetPayPwdActivity.class);
                    startActivity(intent);
                } else {
                    handleLeadGuide(payResponse);
                }
            } else {
                // A failure is reported as "F". A help link, when present, gets its own dialog;
                // otherwise CashierDirectPayErrorHandler shows the error for the code and message.
                SDKUtils.reportPayStats("F", payTime);

                String responseCode = response.getResponseCode();
                String errorMsg = response.getResponseMsg();

                if (!TextUtils.isEmpty(response.getHelpLink())) {
                    com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(), errorMsg, response.getHelpLink());
                } else {
                    CashierDirectPayErrorHandler errorHandler = new CashierDirectPayErrorHandler(getActivity(), cashierBean);
                    errorHandler.showPayError(getFragmentManager(), responseCode, errorMsg);
                }
            }
        }
    }
}
