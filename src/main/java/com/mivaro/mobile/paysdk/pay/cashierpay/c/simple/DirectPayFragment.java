/*
 * Drives a payment with no inputs of its own: from onCreate it either pays at once with an empty
 * password or, when the isFingerprint argument is set, shows a fingerprint dialog first. A
 * fingerprint success stores the returned value in ifaaMessage and then either calls
 * requestPayment or, for second signing (isSecSign), sends an SMS request.
 * DirectPayResponseListener turns the reply to that request into a QPaySecActivity launch carrying
 * order, card and signing data. Choosing password entry opens DirectPayEnteryActivity and finishes
 * the current activity. Failures reach onPayFailed, which dismisses the loading dialog and shows
 * either the shared error handler or a dialog whose button exits with ABORT.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.c.simple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.fingerprint.PaySdkFingerprintPayUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.PayHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.directpay.DirectPayModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SecSignSmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetHelper;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierDirectPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpaysec.QPaySecActivity;

import java.util.ArrayList;

/**
 * 获取直接支付短信信息
 *
 */
public class DirectPayFragment extends PayHandlerFragment {

    /**
     * Read in onCreate from the cashierPrepaResponseInfoBean argument; the pay mode, sales, coupon
     * and combined-pay lists, instalments and merchant order IDs below are all taken from it
     * there.
     */
    private CashierResponseInfoBean cashierResponseInfo;

    /**
     * From the isFingerprint argument; chooses fingerprint verification over an immediate payment
     * with no password, and gates the pause and resume statistics.
     */
    private boolean isFingerprint;

    /**
     * From the isSecSign argument; after a fingerprint success, true sends the SMS signing request
     * instead of paying. It is also forwarded to DirectPayEnteryActivity.
     */
    private boolean isSecSign;
    private DirectPayModeBean payMode;
    private ArrayList<SalesModeBean> salesModes;
    private ArrayList<VirtualTicketBean> coupons;
    private ArrayList<EppCombPayInfo> eppCombPayInfos;

    private NetDataListener<SignedResponse> responseListener;

    /**
     * Stays false in the code here, so isBackIntercepted returns true and back is intercepted.
     */
    private boolean busy = false;

    private String[] merchantOrderIds3;

    private long payMoney2;

    /**
     * Instalment count as text; onCreate replaces the default "1" with the response's instalments,
     * so 3 becomes "3". It is passed to QPaySecActivity.
     */
    private String installment2 = "1";
    private boolean autoSubmit = true;

    /**
     * Handles the reply to the second-sign SMS request sent in sendDirectSms.
     */
    public class DirectPayResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {

            // If baseActivity is set but the activity or this fragment is no longer valid, the
            // reply is dropped before the loading dialog is dismissed; otherwise the dialog is
            // dismissed before any branch runs.
            if (baseActivity != null) {
                if (ActivityUtils.isActivityOrFragmentInvalid(baseActivity, DirectPayFragment.this)) {
                    return;
                }
            }
            LoadingDialog2.getInstance().dismiss();

            // A null reply and a reply carrying an error both fail with an empty faceId, so
            // onPayFailed shows the generic server-error text in the exit dialog rather than the
            // error handler.
            if (response == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            if (response.getError() != null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            // The payload is cast before the code is checked; only "0000" uses it, and any other
            // code passes the server's code and message to onPayFailed as faceId and resultMsg.
            SecSignSmsResponseInfo responseInfo = (SecSignSmsResponseInfo) response.getPayload();

            String responseCode = response.getResponseCode();

            if ("0000".equals(responseCode)) {
                startSecSignActivity(responseInfo);
            } else {
                onPayFailed(response.getResponseCode(), response.getResponseMsg());
            }
        }
    }

    private void startSecSignActivity(SecSignSmsResponseInfo responseInfo) {

        Intent intent = new Intent(getActivity(), QPaySecActivity.class);
        Bundle bundle = new Bundle();
        // propCheckResult "1" fills the SMS, card-check and sales extras from the signing reply;
        // any other value carries only the order's own payOrderId.
        if ("1".equals(responseInfo.getPropCheckResult())) {

            if (responseInfo.getSignSmsResultDto() != null && responseInfo.getSignSmsResultDto().getSmsInfo() != null) {
                String maskPhone = responseInfo.getSignSmsResultDto().getSmsInfo().getHidePhone();//屏蔽手机号码
                // An empty masked phone gives the generic sent toast and no maskPhone extra; a
                // non-empty one is shown in the toast and passed on.
                if (TextUtils.isEmpty(maskPhone)) {
                    ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                } else {
                    ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, maskPhone));
                }
                if (!TextUtils.isEmpty(maskPhone)) {
                    bundle.putString("maskPhone", maskPhone);
                }
            }
            bundle.putString("installment", installment2);
            bundle.putParcelable("cashierSms", responseInfo.getSignSmsResultDto());
            // Built from payMode; if the reply has a SignBankPropertyDto, the later put under the
            // same key replaces this value.
            bundle.putParcelable("cardBinCheck", buildCardBinCheck());

            // The payOrderId from the SMS result is used only when it is non-empty and not the
            // literal text "null"; otherwise this branch leaves the key out.
            if (responseInfo.getSignSmsResultDto() != null && !TextUtils.isEmpty(responseInfo.getSignSmsResultDto().getPayOrderId()) && !"null".equals(responseInfo.getSignSmsResultDto().getPayOrderId())) {
                bundle.putString("payOrderId", responseInfo.getSignSmsResultDto().getPayOrderId());
            }
            putSalesExtras(bundle);

        } else {
            bundle.putString("payOrderId", cashierResponseInfo.getOrderInfo().getPayOrderId());
        }
        // payMoney2 was set in sendDirectSms, so this is the same amount that was sent with the
        // SMS request.
        bundle.putLong("payMoney", payMoney2);
        bundle.putString("orderType", cashierResponseInfo.getOrderInfo().getOrderType());
        if (responseInfo.getSignBankPropertyDto() != null) {
            bundle.putParcelable("cardBinCheck", responseInfo.getSignBankPropertyDto());
        }
        bundle.putString("propCheckResult", responseInfo.getPropCheckResult());
        bundle.putParcelable("cashierBean", cashierResponseInfo);
        bundle.putBoolean("isFrontCashier", true);

        // Merchant order IDs are added only when present and non-empty, the same check
        // sendDirectSms uses.
        if (merchantOrderIds3 != null && merchantOrderIds3.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds3);
        }

        bundle.putString("quickAuthId", payMode.getQuickAuthId());
        bundle.putString("quickAuthType", payMode.getQuickAuthType());
        bundle.putString("cardNum", responseInfo.getBankCardNum());

        bundle.putString("signScene", responseInfo.getSignScene());
        bundle.putString("uuidStr", responseInfo.getUuidStr());
        bundle.putString("signature", responseInfo.getSignature());
        bundle.putString("signTime", responseInfo.getSignTime());
        bundle.putString("signTypeFlag", responseInfo.getSignTypeFlag());

        intent.putExtras(bundle);
        // The host activity stays open here, unlike in openPasswordEntry.
        getActivity().startActivity(intent);
    }

    private void showPayAgainDialog(String message) {
        Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
        CustomDialog2.setContent(bundle, message);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        // isCancelable is false and only the left button is configured here, so that button, which
        // exits with ABORT, is the way out this code sets up.
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }


    // 指纹验证或直接支付
    private void verifyFingerprintOrPay() {
        if (isFingerprint) {
            PaySdkFingerprintPayUtil.getInstance().showFpPayVerifyDialog(getActivity(), cashierResponseInfo.getIfaaServerResponse(), new PaySdkFingerprintPayUtil.FpPayVerifyListener() {
                @Override
                public void onFail(int code) {
                    // Any failure code exits with ABORT; this path offers no password fallback.
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }

                @Override
                public void onPasswordInput() {
                    AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_finger_pwd_code));
                    openPasswordEntry();
                }

                @Override
                public void onSuccess(String value) {
                    // An empty value falls back to password entry, the same as the user choosing
                    // to type a password.
                    if (TextUtils.isEmpty(value)) {
                        openPasswordEntry();
                    } else {
                        ifaaMessage = value;
                        // 二次签约
                        if (isSecSign) {
                            sendDirectSmsIfOnline();
                        } else {
                            // This is the only path that shows a loading dialog before
                            // requestPayment; onPayFailed dismisses it.
                            LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str), false, null);
                            requestPayment(cashierResponseInfo);
                        }
                    }
                }
            });
        } else {
            // Without fingerprint, payment is requested at once with an empty password, during
            // onCreate and before any view exists.
            payPwd = "";
            requestPayment(cashierResponseInfo);
        }
    }

    /**
     * 填充电子券参数
     * @param rq
     */
    private void putSalesExtras(Bundle rq) {
        // Each list is added only when non-null, under the same keys sendDirectSms uses in its
        // request.
        if (salesModes != null) {
            rq.putParcelableArrayList("salesModeStamp", salesModes);
        }
        if (coupons != null) {
            rq.putParcelableArrayList("selectedCoupons", coupons);
        }
        if (eppCombPayInfos != null) {
            rq.putParcelableArrayList("otherCombPayInfo", eppCombPayInfos);
        }
    }

    // 处理支付失败
    private void showPayError(String faceId, String resultMsg) {
        CashierDirectPayErrorHandler directPayErrorHandler = new CashierDirectPayErrorHandler(baseActivity, cashierResponseInfo);
        // Unlike on the password screen, no forget-password listener is set on this handler.
        directPayErrorHandler.handlePayError(getFragmentManager(), ifaaMessage, faceId, resultMsg);
    }

    /**
     * 转入密码支付页面
     */
    private void openPasswordEntry() {
        Intent intent = new Intent(getActivity(), DirectPayEnteryActivity.class);
        intent.putExtra("cashierBean", cashierResponseInfo);
        intent.putExtra("isSecSign", isSecSign);
        startActivity(intent);
        // Finishing the current activity makes the password screen replace it instead of stacking
        // on top of it.
        getActivity().finish();
    }

    /**
     * 检查网络后发送二次签约短信请求
     */
    private void sendDirectSmsIfOnline() {
        // With no network, only a toast is shown: no request, no loading dialog, and the
        // fingerprint result is not used again.
        if (!FunctionUtils2.isNetworkAvailable()) {
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
            return;
        }
        sendDirectSms();
    }

    private void sendDirectSms() {
        // Dismissed later in DirectPayResponseListener or in onPayFailed.
        LoadingDialog2.getInstance().showWithParent(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading), false, null);

        Bundle rq = new Bundle();
        rq.putString("signScene", "SecondQuickSignPay");
        rq.putString("payOrderId", cashierResponseInfo.getOrderInfo().getPayOrderId());
        rq.putString("signTypeFlag", cashierResponseInfo.getSignTypeFlag());
        rq.putString("orderType", cashierResponseInfo.getOrderInfo().getOrderType());
        // The instalment count is turned into text by concatenation, so 3 is sent as "3".
        rq.putString("installment", cashierResponseInfo.getInstalments() + "");

        if (merchantOrderIds3 != null && merchantOrderIds3.length > 0) {
            rq.putStringArray("merchantOrderIds", merchantOrderIds3);
        }

        // This method is reached only after a non-empty fingerprint value was stored in
        // ifaaMessage; the empty check still guards the put.
        if (!TextUtils.isEmpty(ifaaMessage)) {
            rq.putString("ifaaMessage", ifaaMessage);
        }

        if (salesModes != null) {
            rq.putParcelableArrayList("salesModeStamp", salesModes);
        }
        if (coupons != null) {
            rq.putParcelableArrayList("selectedCoupons", coupons);
        }
        if (eppCombPayInfos != null) {
            rq.putParcelableArrayList("otherCombPayInfo", eppCombPayInfos);
        }
        // Saved so the later activity launch reports the same amount; the bean below carries it as
        // text, so 1500 becomes "1500".
        payMoney2 = payMode.getPayMoney();

        // The pay mode is copied field by field into a PayModeBean whose scene is fixed to
        // QuickSignPay, while the request's signScene is SecondQuickSignPay.
        PayModeBean bean = new PayModeBean();
        bean.setPayTypeCode(payMode.getPayTypeCode());
        bean.setRcsCode(payMode.getRcsCode());
        bean.setPayChannelCode(payMode.getPayChannelCode());
        bean.setProviderCode(payMode.getProviderCode());
        bean.setQuickAuthId(payMode.getQuickAuthId());
        bean.setBankName(payMode.getBankName());
        bean.setQuickAuthType(payMode.getQuickAuthType());
        bean.setQuickPayScene("QuickSignPay");
        bean.setPayMoney(payMoney2 + "");

        rq.putParcelable("payModeBean", bean);

        // The reply is parsed as SecSignSmsResponseInfo and delivered to responseListener, the
        // DirectPayResponseListener made in onCreate.
        new CashierNetRequest<SecSignSmsResponseInfo>().dispatchRequest(rq, 1037, responseListener, SecSignSmsResponseInfo.class);
    }


    /**
     * 构建绑卡校验信息
     */
    private CardBinCheck buildCardBinCheck() {

        // Takes the channel, type, provider, rcs code and bank name from payMode and the card type
        // from the cashier response.
        CardBinCheck cardProperty = new CardBinCheck();

        String payChannelCode = payMode.getPayChannelCode();
        String payTypeCode = payMode.getPayTypeCode();
        String providerCode = payMode.getProviderCode();
        String rcsCode = payMode.getRcsCode();
        String bankName = payMode.getBankName();
        String cardType = cashierResponseInfo.getCardType();

        cardProperty.setPayChannelCode(payChannelCode);
        cardProperty.setPayTypeCode(payTypeCode);
        cardProperty.setProviderCode(providerCode);
        cardProperty.setRcsCode(rcsCode);
        cardProperty.setBankName(bankName);
        cardProperty.setCardType(cardType);

        return cardProperty;
    }

    @Override
    protected void onPayFailed(String faceId, String resultMsg) {
        super.onPayFailed(faceId, resultMsg);
        LoadingDialog2.getInstance().dismiss();
        // A non-empty faceId goes to the shared error handler. With an empty faceId, a non-empty
        // message opens the exit dialog, and an empty message shows nothing once the loading
        // dialog is gone.
        if (!faceId.equals("")) {
            showPayError(faceId, resultMsg);
        } else if (!TextUtils.isEmpty(resultMsg)) {
            showPayAgainDialog(resultMsg);
        }
    }


    @Override
    public boolean isBackIntercepted() {
        // 当前状态是否可用退出
        return !busy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payRequest = new CashierNetHelper<>();
        paymentListener = new PaymentResultListener();
        // The listeners must exist before verifyFingerprintOrPay at the end of onCreate, since it
        // may send a request at once.
        responseListener = new DirectPayResponseListener();

        Bundle bundle = getArguments();
        cashierResponseInfo = bundle.getParcelable("cashierPrepaResponseInfoBean");
        isFingerprint = bundle.getBoolean("isFingerprint", false);
        isSecSign = bundle.getBoolean("isSecSign", false);

        payMode = cashierResponseInfo.getCurrentPayMode();
        salesModes = cashierResponseInfo.getSalesModeStamp();
        coupons = cashierResponseInfo.getSelectedCoupons();
        eppCombPayInfos = cashierResponseInfo.getEppCombPayInfo();

        installment2 = cashierResponseInfo.getInstalments() + "";
        // getOrderInfo is dereferenced here, so the response must carry order info.
        merchantOrderIds3 = cashierResponseInfo.getOrderInfo().getMerchantOrderIds();

        // The payment or fingerprint flow starts in onCreate, before onCreateView inflates the
        // transparent layout.
        verifyFingerprintOrPay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paysdk2_fragment_transparent, null);
        // The layout only serves as a root for interceptClicks; this fragment shows no inputs of
        // its own.
        interceptClicks(rootView);
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page statistics are recorded only on the fingerprint path, on both pause and resume.
        if (isFingerprint) {
            StatisticUtil.trackPause(this, PayResourceUtils.getString3(R.string.paysdk_static_ebuy_direct_finger_pay), "DirectPayFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFingerprint) {
            StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.paysdk_static_ebuy_direct_finger_pay));
        }
        // Called from onResume, so the unfreeze dialog is shown on every resume, not once.
        showUnfreezeDialog(cashierResponseInfo.getUnfreezeInfo());
    }
}
