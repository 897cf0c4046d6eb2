/*
 * Builds and sends encrypted POST requests for a quick-pay card flow: card-BIN lookup, new-card
 * BIN check, SMS sending and final payment confirmation. Each public request method reads its
 * inputs from a Bundle and writes them as JSON text, either through a map serialized by fastjson
 * or by hand with JsonFieldUtils. It then encrypts that text with SymmetricCrypto, builds a
 * CashierBeanRequest against baseUrl and queues it through VolleyRequestManager. Successful
 * responses reach a per-endpoint Response.Listener field, which parses the payload into a model
 * and forwards it to a callback the caller set through a setter. Error listeners dismiss the
 * shared loading dialog and show a toast.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.request;

import static com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils.toJsonField;
import static com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils.toJsonMapField;
import static com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils.toJsonStringField;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayGetCardByCardBinBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.CachedValueHolder;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.QuickPaymentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuickPayRequest extends BaseRequestListener {

    private static final String empty = "";
    /**
     * Read once when the class is initialized, so a later change to EnvironmentConfig does not
     * affect it; every endpoint URL below is this prefix plus a relative path.
     */
    private static final String baseUrl = EnvironmentConfig.getInstance2().serviceBaseUrl;
    /**
     * Caller-supplied receivers, one per endpoint, each assigned only through its setter; while a
     * field is null, the matching success listener discards the response without parsing it.
     */
    private NetDataListener<SignedResponse> cardBinCheckCallback;
    private NetDataListener<SignedResponse> cardBinQueryCallback;
    private NetDataListener<SignedResponse> sendSmsCallback;
    private NetDataListener<SignedResponse> quickPayCallback;
    private NetDataListener<SignedResponse> quickPayRawCallback;
    private NetDataListener<SignedResponse> quickPaySmsCallback;
    /**
     * Used by checkNewCardBin. The callback field is read when the response arrives, not when the
     * request is sent, so a callback set after sending still receives the result.
     */
    private Response.Listener<SignedResponse> cardBinCheckListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            if (cardBinCheckCallback != null) {
                // Parses the raw response data as JSON into CardBinCheck and attaches it as the
                // payload, so the callback reads a typed model instead of the raw data.
                CardBinCheck responseData = JSON.parseObject(response.getResponseData().toString(), CardBinCheck.class);
                response.setPayload(responseData);
                cardBinCheckCallback.onResponse2(response);
            }
        }
    };
    /**
     * Used by queryCardBin; it turns the response data into PayGetCardByCardBinBean before handing
     * the response to cardBinQueryCallback.
     */
    private Response.Listener<SignedResponse> cardBinQueryListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            if (cardBinQueryCallback != null) {
                PayGetCardByCardBinBean responseData = JSON.parseObject(response.getResponseData().toString(), PayGetCardByCardBinBean.class);
                response.setPayload(responseData);
                cardBinQueryCallback.onResponse2(response);
            }
        }
    };
    /**
     * Used by sendSms; it parses the response data into CashierSendSms for sendSmsCallback.
     */
    private Response.Listener<SignedResponse> sendSmsListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            if (sendSmsCallback != null) {
                CashierSendSms responseData = JSON.parseObject(response.getResponseData().toString(), CashierSendSms.class);
                response.setPayload(responseData);
                sendSmsCallback.onResponse2(response);
            }
        }
    };
    /**
     * Used by signQuickPay; it parses the response data into QuickPaymentResponse and only then
     * calls quickPayCallback.
     */
    private Response.Listener<SignedResponse> quickPayListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            if (quickPayCallback != null) {
                QuickPaymentResponse responseData = JSON.parseObject(response.getResponseData().toString(), QuickPaymentResponse.class);
                response.setPayload(responseData);
                quickPayCallback.onResponse2(response);
            }
        }
    };
    /**
     * Unlike the other listeners, it forwards the SignedResponse unchanged, with no model parsing
     * and no payload set.
     */
    private Response.Listener<SignedResponse> quickPayRawListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            if (quickPayRawCallback != null) {
                quickPayRawCallback.onResponse2(response);
            }
        }
    };

    /**
     * Shared by every request except signQuickPay. The tag is only used for logging, and no
     * callback is told of the failure, so those callers learn of errors only through the dismissed
     * dialog and the toast.
     */
    private Response.ErrorListener createErrorListener(final String tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading dialog is a singleton, so it is dismissed on any failure, whichever
                // request showed it.
                LoadingDialog2.getInstance().dismiss();
                // Session timeouts get no toast; every other VolleyError is shown as the message
                // NetworkErrorMessage maps it to.
                if (!(error instanceof SessionTimeoutError)) {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
                FunctionUtils2.logNetworkError(tag, error);
            }
        };
    }

    /**
     * Converts each SalesModeBean under "salesModeStamp" into a map of string fields and appends
     * its JSON text to payes. An absent list adds nothing, and entries keep the bundle's order.
     */
    private void addSalesModes(Bundle mBundle, ArrayList<Object> payes) {
        if (null != mBundle.getParcelableArrayList("salesModeStamp")) {
            for (SalesModeBean bean : mBundle.<SalesModeBean>getParcelableArrayList("salesModeStamp")) {
                Map<String, String> pay = new HashMap<String, String>();
                pay.put("payMoney", bean.getOrderSaleAmount());
                pay.put("payChannelCode", bean.getPayChannelCode());
                pay.put("payTypeCode", bean.getPayTypeCode());
                pay.put("providerCode", bean.getProviderCode());
                pay.put("", bean.getRcsCode());
                pay.put("salesId", bean.getSalesId());
                pay.put("activityCode", bean.getActivityCode());
                // Appends a JSON string rather than an object, so the list's toString later prints
                // the object text directly.
                payes.add(JSON.toJSONString(pay));
            }
        }
    }

    /**
     * Same shape as addSalesModes for "selectedCoupons", but payMoney comes from the coupon
     * balance and amount and couponNumber are added.
     */
    private void addSelectedCoupons(Bundle mBundle, ArrayList<Object> payes) {
        if (null != mBundle.getParcelableArrayList("selectedCoupons")) {
            for (VirtualTicketBean bean : mBundle.<VirtualTicketBean>getParcelableArrayList("selectedCoupons")) {
                Map<String, String> pay = new HashMap<String, String>();
                pay.put("payMoney", bean.getBalance());
                pay.put("payChannelCode", bean.getPayChannelCode());
                pay.put("payTypeCode", bean.getPayTypeCode());
                pay.put("providerCode", bean.getProviderCode());
                pay.put("", bean.getRcsCode());
                pay.put("amount", bean.getAmount());
                pay.put("couponNumber", bean.getCouponNum());
                payes.add(JSON.toJSONString(pay));
            }
        }
    }

    /**
     * Same shape for "otherCombPayInfo", where payMoney is the available amount; it adds
     * activityCode but no salesId.
     */
    private void addOtherCombPayInfos(Bundle mBundle, ArrayList<Object> payes) {
        if (null != mBundle.getParcelableArrayList("otherCombPayInfo")) {
            for (EppCombPayInfo bean : mBundle.<EppCombPayInfo>getParcelableArrayList("otherCombPayInfo")) {
                Map<String, String> pay = new HashMap<String, String>();
                pay.put("payMoney", bean.getAvailableAmount());
                pay.put("payChannelCode", bean.getPayChannelCode());
                pay.put("payTypeCode", bean.getPayTypeCode());
                pay.put("providerCode", bean.getProviderCode());
                pay.put("", bean.getRcsCode());
                pay.put("activityCode", bean.getActivityCode());
                payes.add(JSON.toJSONString(pay));
            }
        }
    }

    /**
     * The callback is captured when the listener is built, not looked up when the error arrives.
     */
    private Response.ErrorListener createErrorListenerWithCallback(final NetDataListener<SignedResponse> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                LoadingDialog2.getInstance().dismiss();
                boolean myError;
                // A session timeout is only logged, with no toast and no callback, so the caller
                // never gets an error response for it.
                if (error instanceof SessionTimeoutError) {
                    myError = true;
                    EpaLog.debug(empty, "NeedLogonError:" + error.getMessage());
                } else {
                    myError = false;
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }

                // For other errors, the callback receives a new SignedResponse that holds only the
                // error and no payload, so the callback must check for the error before reading
                // the payload.
                if (null != callback&&!myError) {
                    SignedResponse mSignedResponse = new SignedResponse();
                    mSignedResponse.setError(error);
                    callback.onResponse2(mSignedResponse);
                }
            }
        };
    }

    /**
     * 查询卡bin
     */
    public void queryCardBin(Bundle mBundle) {
        // Missing string values are sent as empty strings, not nulls, so the card-BIN lookup body
        // always carries cardNo, payOrderId and orderType.
        Map<String, Object> mCardBinParams = new HashMap<>();
        mCardBinParams.put("cardNo", StringUtil2.getBundleString(mBundle, "cardNo", ""));
        mCardBinParams.put("payOrderId", StringUtil2.getBundleString(mBundle, "payOrderId", ""));
        mCardBinParams.put("orderType", StringUtil2.getBundleString(mBundle, "orderType", ""));
        // Unlike the other fields, the array gets no default and is null when the bundle lacks it.
        String[] merchantOrderIdsArray = mBundle.getStringArray("merchantOrderIds");
        mCardBinParams.put("merchantOrderIds", merchantOrderIdsArray);
        String mCardBinParamsData = JSON.toJSONString(mCardBinParams);

        Map<String, String> payCardByCardBinParams = new HashMap<String, String>();
        // Only the encrypted text, placed into the form map by putSymmetryParams, goes into the
        // request. The plain JSON is never put into the parameters.
        String data = SymmetricCrypto.encrypt(mCardBinParamsData);
        SymmetricCrypto.putSymmetryParams(payCardByCardBinParams, data);
        StringBuffer payCardByCardBin = new StringBuffer(baseUrl).append("card/quickPayGetCardByCardBin.do");
        // The error tag is the full endpoint URL, which createErrorListener uses for logging.
        CashierBeanRequest mPayCardByCardBinRequest = new CashierBeanRequest(Request.Method.POST, payCardByCardBin.toString(), payCardByCardBinParams, cardBinQueryListener, createErrorListener(baseUrl + "card/quickPayGetCardByCardBin.do"));
        // The request is queued and runs asynchronously; the result arrives later through
        // cardBinQueryListener and cardBinQueryCallback.
        VolleyRequestManager.getInstance().addRequest(mPayCardByCardBinRequest, this);
    }

    /**
     * isNoncardQuickpay picks both the JSON key for the bundle's "cardNo" value and the endpoint.
     * For example, true sends the card number as "bankSerialNumber" to
     * card/noCardQuickPayCheckNewCardBin.do, and false sends it as "cardNo" to
     * card/quickPayCheckNewCardBin.do.
     */
    public void checkNewCardBin(Bundle mBundle, boolean isNoncardQuickpay) {
        Map<String, Object> mSendMsm = new HashMap<String, Object>();
        mSendMsm.put("payOrderId", StringUtil2.getBundleString(mBundle, "payOrderId", ""));
        mSendMsm.put("merchantOrderIds", mBundle.getStringArray("merchantOrderIds"));
        if (isNoncardQuickpay) {
            mSendMsm.put("bankSerialNumber", StringUtil2.getBundleString(mBundle, "cardNo", ""));
        } else {
            mSendMsm.put("cardNo", StringUtil2.getBundleString(mBundle, "cardNo", ""));
        }
        // Read directly with getString, so it is null rather than an empty string when the bundle
        // lacks it.
        mSendMsm.put("realPayAmount", mBundle.getString("realPayAmount"));
        mSendMsm.put("orderType", StringUtil2.getBundleString(mBundle, "orderType", ""));
        mSendMsm.put("confirmAddCard", StringUtil2.getBundleString(mBundle, "confirmAddCard", ""));
        // useCopper is sent only when it is non-empty; otherwise the key is left out of the body.
        if (!TextUtils.isEmpty(mBundle.getString("useCopper"))) {
            mSendMsm.put("useCopper", mBundle.getString("useCopper"));
        }
        String mSendMsmData = JSON.toJSONString(mSendMsm);
        Map<String, String> mSigCheckParams = new HashMap<String, String>();
        String data = SymmetricCrypto.encrypt(mSendMsmData);
        SymmetricCrypto.putSymmetryParams(mSigCheckParams, data);

        StringBuffer mSigCheck = new StringBuffer(baseUrl);
        if (isNoncardQuickpay) {
            mSigCheck.append("card/noCardQuickPayCheckNewCardBin.do");
        } else {
            mSigCheck.append("card/quickPayCheckNewCardBin.do");
        }

        // Either endpoint answers through cardBinCheckListener, so the caller gets a CardBinCheck
        // payload whichever path was chosen.
        CashierBeanRequest mSigCheckRequest = new CashierBeanRequest(Request.Method.POST, mSigCheck.toString(), mSigCheckParams, cardBinCheckListener, createErrorListener(baseUrl + "card/quickPayCheckNewCardBin.do"));
        VolleyRequestManager.getInstance().addRequest(mSigCheckRequest, this);
    }

    /**
     * Must be set for the checkNewCardBin result to be parsed and delivered.
     */
    public void setCardBinCheckCallback(NetDataListener<SignedResponse> callback) {
        cardBinCheckCallback = callback;
    }

    /**
     * Appends a "1" guide field for each of three preference switches that is on; each switch
     * defaults to false. It always appends singleClickPayLaterCount, which defaults to 0. Each
     * addition starts with a comma, so the caller must already have written a field with no
     * trailing comma. For example, with only fingerPaySwitch on and a count of 2, it appends the
     * fingerprintGuide field and then the singleClickPayLaterCount field with value 2.
     */
    protected void appendSwitchGuides(StringBuilder sb) {
        if (true == SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "fingerPaySwitch", false)) {
            sb.append(",").append(toJsonField("1", "fingerprintGuide"));
        }

        if (true == SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "flashingPaySwitch", false)) {
            sb.append(",").append(toJsonField("1", "jotpayGuide"));
        }

        if (true == SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "fastPaySwitch", false)) {
            sb.append(",").append(toJsonField("1", "singleclickpayGuide"));
        }

        // Written unconditionally, so the body always holds this count, even when it is 0.
        sb.append(",").append(toJsonField(SdkPreferenceUtil.getInt(CashierApplication.getApplication(), "fastPayNoAskCount", 0) , "singleClickPayLaterCount"));

    }

    /**
     * Must be set for queryCardBin results to reach a receiver.
     */
    public void setCardBinQueryCallback(NetDataListener<SignedResponse> callback) {
        cardBinQueryCallback = callback;
    }

    public void sendSms(Bundle mBundle) {
        // The JSON is built by hand, so every field written before the last one must end with a
        // comma. The fixed fields here each add their own trailing comma.
        StringBuilder sendSms = new StringBuilder();
        sendSms.append("{")
                .append(toJsonField(mBundle.getString("payOrderId"), "payOrderId"))
                .append(",")
                .append(toJsonField(mBundle.getString("smsType"), "smsType"))
                .append(",")
                .append(toJsonField(mBundle.getString("orderType"), "orderType"))
                .append(",")
                .append(toJsonField(mBundle.getStringArray("merchantOrderIds"), "merchantOrderIds"))
                .append(",")
                .append(toJsonField(mBundle.getString("snbSignDeal"), "snbSignDeal"))
                .append(",");

        // The optional fields below are written only when they are non-null and non-empty, and
        // each one brings its own trailing comma so the next field can follow directly.
        if (!TextUtils.isEmpty(mBundle.getString("smsValidateType"))) {
            sendSms.append(toJsonField(mBundle.getString("smsValidateType"), "smsValidateType"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("signScene"))) {
            sendSms.append(toJsonField(mBundle.getString("signScene"), "signScene"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("installmentNum"))) {
            sendSms.append(toJsonField(mBundle.getString("installmentNum"), "installmentNum"))
                    .append(",");
        }

        // The payMode list order is sales modes first, then the single payModeBean, then coupons,
        // then other combined-payment entries.
        ArrayList<Object> payes = new ArrayList<Object>();
        addSalesModes(mBundle, payes);
        // JSON.toJSON turns the parcelable into a fastjson tree whose toString is its JSON text,
        // matching the string entries the helpers add.
        payes.add(JSON.toJSON(mBundle.getParcelable("payModeBean")));
        addSelectedCoupons(mBundle, payes);
        addOtherCombPayInfos(mBundle, payes);

        // ArrayList.toString wraps its elements in brackets and separates them with comma-space.
        // For example, two entries give "[{...}, {...}]", which is then written as the payMode
        // field.
        sendSms.append(toJsonStringField(payes.toString(), "payMode"));
        sendSms.append(",");
        // Every card field defaults to an empty string, so the bankCardInfo object always has the
        // same set of keys.
        Map<String, Object> mBankCardInfo = new HashMap<String, Object>();
        mBankCardInfo.put("bankName", StringUtil2.getBundleString(mBundle, "bankName", ""));
        mBankCardInfo.put("certNo", StringUtil2.getBundleString(mBundle, "certNo", ""));
        mBankCardInfo.put("cardType", StringUtil2.getBundleString(mBundle, "cardType", ""));
        mBankCardInfo.put("", StringUtil2.getBundleString(mBundle, "", ""));
        mBankCardInfo.put("expYear", StringUtil2.getBundleString(mBundle, "expYear", ""));
        mBankCardInfo.put("expMonth", StringUtil2.getBundleString(mBundle, "expMonth", ""));
        mBankCardInfo.put("mobileNo", StringUtil2.getBundleString(mBundle, "mobileNo", ""));
        mBankCardInfo.put("cardHolderName", StringUtil2.getBundleString(mBundle, "cardHolderName", ""));
        mBankCardInfo.put("cardNo", StringUtil2.getBundleString(mBundle, "cardNo", ""));
        // bankCardInfo is the last field, so it is followed by the closing brace instead of a
        // comma.
        sendSms.append(toJsonMapField(mBankCardInfo, "bankCardInfo")).append("}");
        String mSendMsgData = sendSms.toString();

        Map<String, String> mSendMsgParams = new HashMap<String, String>();
        String data = SymmetricCrypto.encrypt(mSendMsgData);
        SymmetricCrypto.putSymmetryParams(mSendMsgParams, data);

        // The result is parsed into CashierSendSms by sendSmsListener and delivered to
        // sendSmsCallback.
        StringBuffer mSendMsg = new StringBuffer(baseUrl).append("sdkSendSms/sendSms.do?");
        CashierBeanRequest mSendMsgRequest = new CashierBeanRequest(Request.Method.POST, mSendMsg.toString(), mSendMsgParams, sendSmsListener, createErrorListener(baseUrl + "sdkSendSms/sendSms.do"));
        VolleyRequestManager.getInstance().addRequest(mSendMsgRequest, this);
    }

    /**
     * Receives the sendSms result once it is parsed into CashierSendSms.
     */
    public void setSendSmsCallback(NetDataListener<SignedResponse> callback) {
        sendSmsCallback = callback;
    }

    /**
     * 最终确认支付
     */
    public void signQuickPay(Bundle mBundle) {

        // Nested under smsInfo in the body; missing values default to empty strings.
        Map<String, Object> smsInfo = new HashMap<>();

        smsInfo.put("smsType", StringUtil2.getBundleString(mBundle, "smsType", ""));
        smsInfo.put("smsCode", StringUtil2.getBundleString(mBundle, "smsCode", ""));
        smsInfo.put("smsSessionId", StringUtil2.getBundleString(mBundle, "smsSessionId", ""));
        smsInfo.put("paySerialNum", StringUtil2.getBundleString(mBundle, "paySerialNum", ""));

        // Until the fixed block that writes riskInfo, every field ends with its own comma. After
        // that block, fields start with a comma instead. A new field must follow whichever
        // convention applies where it is inserted.
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append(toJsonField(mBundle.getString("payOrderId"), "payOrderId"))
                .append(",")
                .append(toJsonField(mBundle.getString("orderType"), "orderType"))
                .append(",")
                .append(toJsonMapField(smsInfo, "smsInfo"))
                .append(",")
                .append(toJsonField(mBundle.getStringArray("merchantOrderIds"), "merchantOrderIds"))
                .append(",");

        // Each optional string field below is left out entirely when it is null or empty.
        if (!TextUtils.isEmpty(mBundle.getString("installment"))) {
            sb.append(toJsonField(mBundle.getString("installment"), "installment"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("cashierType"))) {
            sb.append(toJsonField(mBundle.getString("cashierType"), "cashierType"))
                    .append(",");
        }

        // The card block is written when either value is present, and the missing one is sent as
        // an empty string.
        if (!TextUtils.isEmpty(mBundle.getString(""))
                || !TextUtils.isEmpty(mBundle.getString("expDate"))) {
            Map<String, Object> bankCardInfo = new HashMap<>();
            bankCardInfo.put("", StringUtil2.getBundleString(mBundle, "", ""));
            bankCardInfo.put("expDate", StringUtil2.getBundleString(mBundle, "expDate", ""));
            sb.append(toJsonMapField(bankCardInfo, "bankCardInfo"))
                    .append(",")
                    .append(toJsonField(true, ""))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("uuidStr"))) {
            sb.append(toJsonField(mBundle.getString("uuidStr"), "uuidStr"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("signature"))) {
            sb.append(toJsonField(mBundle.getString("signature"), "signature"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("signTime"))) {
            sb.append(toJsonField(mBundle.getString("signTime"), "signTime"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("signScene"))) {
            sb.append(toJsonField(mBundle.getString("signScene"), "signScene"))
                    .append(",");
        }

        // The face element is written when either the token or the serial number is present; the
        // absent one becomes an empty string.
        if (!TextUtils.isEmpty(mBundle.getString("faceToken")) || !TextUtils.isEmpty(mBundle.getString("faceSerialNo"))) {
            Map<String, Object> mFaceBullet = new HashMap<String, Object>();
            mFaceBullet.put("faceToken", StringUtil2.getBundleString(mBundle, "faceToken", ""));
            mFaceBullet.put("faceSerialNo", StringUtil2.getBundleString(mBundle, "faceSerialNo", ""));
            sb.append(toJsonMapField(mFaceBullet, "validateFaceElement"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("msgCount"))) {
            sb.append(toJsonField(mBundle.getString("msgCount"), "msgCount"))
                    .append(",");
        }

        // containsKey is used so that an explicit false is still sent, while a missing key leaves
        // the field out entirely.
        if (mBundle.containsKey("paySmsFlag")) {
            sb.append(toJsonField(mBundle.getBoolean("paySmsFlag"), "paySmsFlag"))
                    .append(",");
        }

        if (!TextUtils.isEmpty(mBundle.getString("reqSource"))){
            sb.append(toJsonField(mBundle.getString("reqSource"), "reqSource"))
                    .append(",");
        }
        if (!TextUtils.isEmpty(mBundle.getString("signTypeFlag"))){
            sb.append(toJsonField(mBundle.getString("signTypeFlag"), "signTypeFlag"))
                    .append(",");
        }

        // Fields that are always sent. The two booleans read from the bundle default to false, and
        // the last field has no trailing comma.
        sb.append(toJsonMapField(buildFullParams(), "riskInfo"))
                .append(",")
                .append(toJsonField("02", "platformType"))
                .append(",")
                .append(toJsonField(mBundle.getBoolean("csiAntiFraudGoPay"), "csiAntiFraudGoPay"))
                .append(",")
                .append(toJsonField(mBundle.getBoolean("needCert", false), "needCert"))
                .append(",")
                .append(toJsonField(CachedValueHolder.getValue(), ""));

        // Gated by the isNeedCert key, which is separate from the needCert value sent just above.
        // Being after the fixed block, this field starts with a comma.
        if (mBundle.getBoolean("isNeedCert", false)) {
            Map<String, Object> certInfo = new HashMap<>();
            certInfo.put("", mBundle.getString(""));
            certInfo.put("signData", mBundle.getString("signData"));
            certInfo.put("signValue", mBundle.getString("signValue"));
            sb.append(",").append(toJsonMapField(certInfo, "certSign"));
        }

        // The switch guides are appended last, so they must come just before the closing brace.
        appendSwitchGuides(sb);

        sb.append("}");
        String mSendMsgData = sb.toString();

        Map<String, String> mSendMsgParams = new HashMap<>();
        String data = SymmetricCrypto.encrypt(mSendMsgData);

        SymmetricCrypto.putSymmetryParams(mSendMsgParams, data);
        StringBuffer mSendMsg = new StringBuffer(baseUrl).append("pays/signQuickPays.do?");


        // The error listener captures quickPayCallback now, while quickPayListener reads it when
        // the response arrives. setQuickPayCallback must therefore be called before signQuickPay
        // for errors to reach the callback.
        CashierBeanRequest mSendMsgRequest = new CashierBeanRequest(Request.Method.POST, mSendMsg.toString(),
                mSendMsgParams, quickPayListener, createErrorListenerWithCallback(quickPayCallback));
        VolleyRequestManager.getInstance().addRequest(mSendMsgRequest, this);
    }

    /**
     * Receives both the parsed QuickPaymentResponse and error responses for signQuickPay.
     */
    public void setQuickPayCallback(NetDataListener<SignedResponse> callback) {
        quickPayCallback = callback;
    }

    /**
     * 发最终支付短信
     */
    public void sendQuickPaySms(Bundle mBundle) {
        // Builds the same body as sendSms but without snbSignDeal and the optional fields. It
        // posts to sendQuickPaySms.do, and the result reaches quickPaySmsCallback.
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append(toJsonField(mBundle.getString("payOrderId"), "payOrderId"))
                .append(",")
                .append(toJsonField(mBundle.getString("smsType"), "smsType"))
                .append(",")
                .append(toJsonField(mBundle.getString("orderType"), "orderType"))
                .append(",")
                .append(toJsonField(mBundle.getStringArray("merchantOrderIds"), "merchantOrderIds"))
                .append(",");

        ArrayList<Object> payes = new ArrayList<Object>();
        addSalesModes(mBundle, payes);
        payes.add(JSON.toJSON(mBundle.getParcelable("payModeBean")));
        addSelectedCoupons(mBundle, payes);
        addOtherCombPayInfos(mBundle, payes);
        // payMode is built the same way as in sendSms: the list's toString text is written as one
        // field.
        sb.append(toJsonStringField(payes.toString(), "payMode"))
                .append(",");
        Map<String, Object> mBankCardInfo = new HashMap<String, Object>();
        mBankCardInfo.put("bankName", StringUtil2.getBundleString(mBundle, "bankName", ""));
        mBankCardInfo.put("certNo", StringUtil2.getBundleString(mBundle, "certNo", ""));
        mBankCardInfo.put("cardType", StringUtil2.getBundleString(mBundle, "cardType", ""));
        mBankCardInfo.put("", StringUtil2.getBundleString(mBundle, "", ""));
        mBankCardInfo.put("expYear", StringUtil2.getBundleString(mBundle, "expYear", ""));
        mBankCardInfo.put("expMonth", StringUtil2.getBundleString(mBundle, "expMonth", ""));
        mBankCardInfo.put("mobileNo", StringUtil2.getBundleString(mBundle, "mobileNo", ""));
        mBankCardInfo.put("cardHolderName", StringUtil2.getBundleString(mBundle, "cardHolderName", ""));
        mBankCardInfo.put("cardNo", StringUtil2.getBundleString(mBundle, "cardNo", ""));

        sb.append(toJsonMapField(mBankCardInfo, "bankCardInfo"))
                .append("}");
        String mSendMsgData = sb.toString();


        Map<String, String> mSendMsgParams = new HashMap<String, String>();
        String data = SymmetricCrypto.encrypt(mSendMsgData);
        SymmetricCrypto.putSymmetryParams(mSendMsgParams, data);

        StringBuffer mSendMsg = new StringBuffer(baseUrl).append("sdkSendSms/sendQuickPaySms.do?");
        // quickPaySmsListener is declared further down, but instance field initializers run before
        // any method can be called, so it is already set here.
        CashierBeanRequest mSendMsgRequest = new CashierBeanRequest(Request.Method.POST, mSendMsg.toString(), mSendMsgParams, quickPaySmsListener, createErrorListener(baseUrl + "sdkSendSms/sendQuickPaySms.do"));
        VolleyRequestManager.getInstance().addRequest(mSendMsgRequest, this);
    }

    /**
     * Used only by quickPayRawListener, which passes responses through unparsed.
     */
    public void setQuickPayRawCallback(NetDataListener<SignedResponse> callback) {
        quickPayRawCallback = callback;
    }

    /**
     * Parses the sendQuickPaySms response into CashierSendSms, the same model that sendSmsListener
     * uses.
     */
    private Response.Listener<SignedResponse> quickPaySmsListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {

            if (quickPaySmsCallback != null) {
                CashierSendSms responseData = JSON.parseObject(response.getResponseData().toString(), CashierSendSms.class);
                response.setPayload(responseData);
                quickPaySmsCallback.onResponse2(response);
            }
        }
    };

    /**
     * Must be set before the sendQuickPaySms response arrives, or that response is discarded.
     */
    public void setQuickPaySmsCallback(NetDataListener<SignedResponse> callback) {
        quickPaySmsCallback = callback;
    }
}
