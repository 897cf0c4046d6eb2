/*
 * Builds JSON request bodies for the cashier's network calls from a Bundle of arguments, encrypts
 * them and queues them as Volley POST requests, all against a base URL read once when the class
 * loads. dispatchRequest turns a numeric request code into a call to one private builder, while
 * buildUrl sends the show-cashier request and hands back the endpoint it chose. Each builder
 * writes JSON by hand into a StringBuilder, so the comma placed before or after every optional
 * field decides whether the text stays valid. Submit, SMS and validation builders share helpers
 * that turn coupon, sales, combined-pay and main pay-mode entries into JSON strings gathered into
 * the "payMode" array. Successes go to the inherited createSuccessListener; failures go to one of
 * two local listener factories, and only one of them passes the error on to the caller's listener.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayDisCount;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayModeCertBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Network requests of the cashier flow.
 * @param <T>
 */
public class CashierNetRequest<T> extends CashierRequestBase<T> {

    /**
     * Root of every endpoint path below, fixed at class initialization. Four builders (loan
     * detail, credit detail, credit installment and second quick sign) read
     * EnvironmentConfig.getInstance2().baseUrl again for the request URL, but every builder passes
     * this field's value to the error listener for logging.
     */
    private static final String baseUrl;
    public static final String TAG = "";
    
    static {
        // Runs once per class load, so all instances and all request types share the same root URL
        // for as long as the class stays loaded.
        EnvironmentConfig config;
        config = EnvironmentConfig.getInstance2();
        
        baseUrl = config.baseUrl;
    }

    /**
     * Sends the show-cashier request and returns the URL it was posted to.
     */
    @Override
    public String buildUrl(Bundle args, int method, NetDataListener<SignedResponse> listener,
                           Response.ErrorListener errorListener, Class<T> beanClass) {
        // Queues the request as a side effect and returns the chosen URL; the method argument is
        // not used by this path.
        return sendPaymentRequest(args, listener, errorListener, beanClass);
    }

    @Override
    public void sendRequest(Bundle args, int request, NetDataListener<SignedResponse> netListener,
                            Response.ErrorListener errorListener, Class<T> beanClass) {
    }

    /**
     * Dispatches the request type to the matching request builder.
     */
    @Override
    public void dispatchRequest(Bundle args, int request, NetDataListener<SignedResponse> netListener,
                               Class<T> beanClass) {
        EpaLog.debug(TAG, "sendNetRequest: " + request);
        // Codes map to endpoints as follows: 1001 submitPays, 1002 sendSms, 1003
        // validateSmsAndPays or validateAndPays, 1004 queryCreditInfo, 1005
        // quertCurrentInstamentInfo, 1034 queryLoanInfo, 1037 secondQuickSignSendSms and 1047
        // validatePay. Any other code reaches default, so nothing is sent and no listener is
        // called.
        switch (request) {
            case 1001:
                sendPaymentNetRequest(args, netListener, beanClass);
                break;
            case 1002:
                sendSmsRequest(args, netListener, beanClass);
                break;
            case 1003:
                sendSmsPaymentRequest(args, netListener, beanClass);
                break;
            case 1004:
                requestRxfPayDetail(args, netListener, beanClass);
                break;
            case 1005:
                requestRxfPay(args, netListener, beanClass);
                break;
            case 1034:
                requestRxdPayDetail(args, netListener, beanClass);
                break;
            case 1037:
                requestSecondQuickSign(args, netListener, beanClass);
                break;
            case 1047:
                requestCheckUnfreeze(args, netListener, beanClass);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the show-cashier request.
     *
     * @param args
     * @param netListener
     * @param beanClass
     * @param errorListener 
     * @return the URL the request was posted to
     */
    private String sendPaymentRequest(final Bundle args,
            final NetDataListener<SignedResponse> netListener,
            final Response.ErrorListener errorListener, Class<T> beanClass) {
        EpaLog.debug(TAG, "paymentNetRequestWithErrorListener");

        final String tag = TAG;
        String url;
        final StringBuilder sb;
        final String data;
        final Map<String, Object> map;

        // The endpoint comes from the first key present, in this order: qrCode, merchantOrderIds,
        // payOrderId, businessType, token, then a fallback group. Example: a Bundle holding both
        // payOrderId and token goes to the by-payOrderId endpoint, and only payOrderId lands in
        // authInfo.
        url = baseUrl;
        sb = new StringBuilder();
        map = new HashMap<String, Object>();
        sb.append("{");
        // Only key presence is tested, so a key stored with a null value still selects its branch
        // and puts null into authInfo.
        if (args.containsKey("qrCode")) {
            url = url + "showNewCashier/unionPayShowCashier.do";
            map.put("qrCode", args.getString("qrCode"));
        } else if (args.containsKey("merchantOrderIds")) {
            EpaLog.debug(tag,"payment code SDK");
            url = url + "showNewCashier/sdkShowNewCashierAndCouponsByMerIds.do";
            // A string array is stored here, while every other branch stores a single string, so
            // authInfo's shape depends on the branch taken.
            map.put("merchantOrderIds", args.getStringArray("merchantOrderIds"));
        } else if (args.containsKey("payOrderId")) {
            url = url + "showNewCashier/sdkShowNewCashierAndCouponsByPayOrderId.do";
            map.put("payOrderId", args.getString("payOrderId"));
        } else if (args.containsKey("businessType")) {
            String businessType = args.getString("businessType");
            // Only businessType "1" selects an offline endpoint; within it, the mere presence of
            // isFromEbuy chooses between the two variants.
            if ("1".equals(businessType)) {
                if (args.containsKey("isFromEbuy")) {
                    url = url + "showNewCashier/sdkShowNewCashierAndCouponsOffline.do"; //线下版
                } else {
                    url = url + "showNewCashier/sdkEppShowNewCashierAndCouponsOffline.do"; //线下版
                }
                map.put("orderInfo", args.getString("orderInfo"));
            }
        } else if (args.containsKey("token")) {
            url = url + "showNewCashier/sdkShowNewCashierAndCouponsByToken.do";
            map.put("orderInfo", args.getString("token"));
        } else {
            if (args.containsKey("AccountType")) {
                EpaLog.debug(tag,"only EPP  Account SDK");
                url = url + "showNewCashier/sdkEppShowNewCashierAndCoupons.do";
            } else if (args.containsKey("order_two_pairs")) {
                EpaLog.debug(tag,"all Account SDK order_two_pairs");
                url = url + "showNewCashier/sdkDeposit2ShowNewCashier.do";
            } else if (args.containsKey("PAY_ORDERID_SALE")) { //云商户收银台使用
                EpaLog.debug(tag,"零售云商户使用payOrderId起收银台");
                url = url + "showNewCashier/preOrderShowCashier.do";
            } else {
                EpaLog.debug(tag,"all Account SDK");
                url = url + "showNewCashier/sdkShowNewCashierAndCoupons.do";
            }
            map.put("orderInfo", args.getString("orderInfo"));
        }

        // authInfo is the first field, so it needs no leading comma. Each field after it is
        // followed by a comma, except openCashierFlag, which closes the object. A new field
        // belongs before openCashierFlag, with its own trailing comma.
        sb.append(JsonFieldUtils.toJsonMapField(map, "authInfo"));
        sb.append(",");

        // Only a null value skips preSingleClickPay; a present but empty string is still sent.
        if (args.getString("preSingleClickPay") != null) {
            sb.append(JsonFieldUtils.toJsonField(args.getString("preSingleClickPay"),
                    "preSingleClickPay"));
            sb.append(",");
        }
        
        // These three values come from the shared SNPay singleton, not from args, so state set by
        // earlier cashier steps affects this request. Each one is sent only when non-empty.
        if (!TextUtils.isEmpty(SNPay.getInstance().showCashierSerialNo)) {
            sb.append(JsonFieldUtils.toJsonField(SNPay.getInstance().showCashierSerialNo,
                    "lastShowCashierSerialNo"));
            sb.append(",");
        }

        if (!TextUtils.isEmpty(SNPay.getInstance().loanPayWhiteToken)) {
            sb.append(JsonFieldUtils.toJsonField(SNPay.getInstance().loanPayWhiteToken,
                    "loanPayWhiteToken"));
            sb.append(",");
        }

        if (!TextUtils.isEmpty(SNPay.getInstance().installment)) {
            sb.append(JsonFieldUtils.toJsonField(SNPay.getInstance().installment,
                    "selectInstallment"));
            sb.append(",");
        }
        // Device, risk-control and platform data come from the base-class builders. platformInfo
        // is the only one of them that receives args.
        sb.append(JsonFieldUtils.toJsonField(buildDeviceParams(), "deviceInfo"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField("02", "platformType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(buildBaseParams(args), "platformInfo"));
        sb.append(",");
        // A new key is drawn from SymmetricCrypto.createRandomKey() on every show-cashier call and
        // sent as clientKey.
        sb.append(JsonFieldUtils.toJsonField(SymmetricCrypto.createRandomKey(), "clientKey"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(PayKernelApplication.getOpenCashierFlag(), "openCashierFlag"));
        sb.append("}");
        EpaLog.debug(tag, "paymentNetRequestWithErrorListener request param built");

        data = sb.toString();

        Map<String, String> params = new HashMap<String, String>();
        CashierBeanRequest beanRequest = null;
        try {
            // Show-cashier bodies are encrypted with PayDataEncoder; every other builder here uses
            // SymmetricCrypto.encrypt and putSymmetryParams.
            PayDataEncoder.putEncryptedParams(params, PayDataEncoder.encryptData(data));
            beanRequest = new CashierBeanRequest(
                    com.android.volley.Request.Method.POST, url, params,
                    createSuccessListener(netListener, beanClass), errorListener);

        } catch (Exception e) {
            // A failure while encrypting or building the request is only logged, and the caller
            // still gets the URL back.
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
        return url;
    }

    /**
     * Submits the payment.
     *
     * @param args
     * @param netListener
     * @param beanClass
     */
    private void sendPaymentNetRequest(Bundle args, NetDataListener<SignedResponse> netListener,
            Class<T> beanClass) {

        String data;
        StringBuilder sb;
        CashierBeanRequest request;
        Map<String, Object> map;
        ArrayList<Object> list;

        // payOrderId opens the object with no comma, and each later field adds its own leading
        // comma. Any new field should follow that pattern.
        sb = new StringBuilder();
        sb.append("{");

        sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"), "payOrderId"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("orderType"), "orderType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField("", "rate"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("installment"),
                "installment"));


        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("payModeKey"),
                "payModeKey"));

        // simplePass is skipped only when null, and the check below compares the same value with
        // "1".
        if (args.getString("simplePass") != null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("simplePass"),
                    "simplePass"));
        }

        if (args.getString("") != null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString(""),
                    ""));
        }
        // encryptAlgorithm is added only when PaySdkConfig.digestAlgorithm is configured and
        // simplePass equals "1". Example: simplePass "0" leaves the field out even when an
        // algorithm is set.
        if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm)
                && "1".equals(args.getString("simplePass"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(PaySdkConfig.digestAlgorithm,
                    "encryptAlgorithm"));
        }
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(PaySdkConfig.getSwitchValue(),
                "supportSecurityKeyboard"));

        // This changes the caller's Bundle: the account id is stored under "ifaaMessage" before
        // appendIfaaParams receives args, so the value is in place when that call runs. Moving the
        // call above this block would change what it sees.
        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
            args.putString("ifaaMessage", PayKernelApplication.getAccountId());
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(true, "needUpdateAuthData"));
        }
        appendIfaaParams(args, sb);

        if (!TextUtils.isEmpty(args.getString("cashierType"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("cashierType"),
                    "cashierType"));
        }
        sb.append(",");
        // Bundle.getBoolean returns false for a missing key, so both flags are always written, as
        // false when the caller did not set them.
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean("csiAntiFraudGoPay"), "csiAntiFraudGoPay"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean("payFailGoPay"), "payFailGoPay"));

        if (!TextUtils.isEmpty(args.getString("") ) ||
                !TextUtils.isEmpty(args.getString( "expDate"))) {
            map = new HashMap<String, Object>();
            map.put("", StringUtil2.getBundleString(args,"", ""));
            map.put("expDate", StringUtil2.getBundleString(args, "expDate",
                    ""));

            sb.append(",");
            sb.append(JsonFieldUtils.toJsonMapField(map, "bankCardInfo"));
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(true, ""));
        }

        // payMode entries are added in this order: selected coupons, sales modes, other
        // combined-pay channels, and then the main pay mode. Bundle.getLong returns 0 for a
        // missing key, so the main entry is left out when payMoney is absent or zero. Example: an
        // order fully covered by coupons, with payMoney 0, sends only the coupon entries.
        list = new ArrayList<Object>();
        addSelectedCouponItems(args, list);
        addSalesModeItems(args, list);
        addOtherCombPayItems(args, list);
        if (args.getLong("payMoney") != 0 ) {
            addQuickPayModeItem( args, list);
        }

        if (args.getStringArray("merchantOrderIds") != null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getStringArray(
                    "merchantOrderIds"), "merchantOrderIds"));
        }

        sb.append(",");
        // ArrayList.toString wraps the JSON object strings in brackets, separated by ", ", which
        // yields JSON array text such as [{...}, {...}]. An empty list gives [].
        sb.append(JsonFieldUtils.toJsonStringField(list.toString(), "payMode"));
        sb.append(",");
        // needCert and isNeedCert are two separate keys. needCert is always sent, defaulting to
        // false, while isNeedCert only decides whether certSign is added.
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean("needCert", false), "needCert"));
        if (args.getBoolean("isNeedCert" , false)) {
            map = new HashMap<String, Object>();
            map.put("", args.getString(""));
            map.put("signData", args.getString("signData"));
            map.put("signValue", args.getString("signValue"));
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonMapField(map, "certSign"));
        }
        // The fingerprint fields are added after certSign and before reqTime.
        appendFingerprintParams(sb);

        sb.append(",");
        // reqTime takes the value of FunctionUtils2.generateRequestId().
        sb.append(JsonFieldUtils.toJsonField(FunctionUtils2.generateRequestId(),
                "reqTime"));
        if (!TextUtils.isEmpty(args.getString("reqSource"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("reqSource"),
                    "reqSource"));
        }

        if (!TextUtils.isEmpty(args.getString("loanPayWhiteToken"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("loanPayWhiteToken"),
                    "loanPayWhiteToken"));
        }

        sb.append("}");
        EpaLog.debug(TAG, "paymentNetRequest request param built");
        data = sb.toString();
        Map<String, String> params = new HashMap<String, String>();
        request = null;

        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(data));
            // The callback variant of the error listener is used, so a failed submit still reaches
            // netListener, carrying the error.
            request = new CashierBeanRequest(Method.POST, (baseUrl + "pays/submitPays.do"),
                    params, createSuccessListener(netListener, beanClass),
                    createErrorListenerWithCallback(netListener, (baseUrl + "pays/submitPays.do")));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);

    }


    /**
     * Turns each EppCombPayInfo into one JSON object string, with its available amount as
     * payMoney. A missing list adds nothing.
     */
    private void addOtherCombPayItems(Bundle args, ArrayList<Object> list) {
        if (args.<EppCombPayInfo>getParcelableArrayList("otherCombPayInfo")!=null) {
            for (EppCombPayInfo combPayInfo : args
                    .<EppCombPayInfo>getParcelableArrayList("otherCombPayInfo")) {
                Map differentPayChannelMap = new HashMap<String, Object>();
                differentPayChannelMap.put("payMoney", combPayInfo.getAvailableAmount());
                differentPayChannelMap.put("payChannelCode", combPayInfo.getPayChannelCode());
                differentPayChannelMap.put("payTypeCode", combPayInfo.getPayTypeCode());
                differentPayChannelMap.put("providerCode", combPayInfo.getProviderCode());
                differentPayChannelMap.put("", combPayInfo.getRcsCode());
                differentPayChannelMap.put("activityCode", combPayInfo.getActivityCode());

                list.add(JSON.toJSONString(differentPayChannelMap));
            }
        }
    }


    /**
     * Turns each SalesModeBean into one JSON object string, with the order sale amount as
     * payMoney, plus salesId and activityCode. A missing list adds nothing.
     */
    private void addSalesModeItems(Bundle args,ArrayList<Object> list){
        if (args.<SalesModeBean>getParcelableArrayList("salesModeStamp")!= null) {
            for (SalesModeBean stampSalseMode : args.<SalesModeBean>getParcelableArrayList("salesModeStamp")) {
                Map map = new HashMap<String, Object>();
                map.put("payMoney", stampSalseMode.getOrderSaleAmount());
                map.put("payChannelCode", stampSalseMode.getPayChannelCode());
                map.put("payTypeCode", stampSalseMode.getPayTypeCode());
                map.put("providerCode", stampSalseMode.getProviderCode());
                map.put("", stampSalseMode.getRcsCode());
                map.put("salesId", stampSalseMode.getSalesId());
                map.put("activityCode", stampSalseMode.getActivityCode());

                list.add(JSON.toJSONString(map));
            }
        }
    }


    /**
     * Turns each VirtualTicketBean into one JSON object string, with the coupon balance as
     * payMoney, plus amount and couponNumber. A missing list adds nothing.
     */
    private void addSelectedCouponItems(Bundle args, ArrayList<Object> list) {
        if (args.<VirtualTicketBean>getParcelableArrayList("selectedCoupons")!= null) {
            for (VirtualTicketBean combPay : args
                    .<VirtualTicketBean>getParcelableArrayList("selectedCoupons")) {
                Map couponItemMap = new HashMap<String, Object>();
                couponItemMap.put("payMoney", combPay.getBalance());
                couponItemMap.put("payChannelCode", combPay.getPayChannelCode());
                couponItemMap.put("payTypeCode", combPay.getPayTypeCode());
                couponItemMap.put("providerCode", combPay.getProviderCode());
                couponItemMap.put("", combPay.getRcsCode());
                couponItemMap.put("amount",combPay.getAmount());
                couponItemMap.put("couponNumber",combPay.getCouponNum());
                list.add(JSON.toJSONString(couponItemMap));
            }

        }
    }

    /**
     * Validates the SMS code (or the face verification) and pays.
     * @param args
     * @param listener
     * @param clazz
     */
    private void sendSmsPaymentRequest(Bundle args, NetDataListener<SignedResponse> listener, Class<T> clazz) {
        // The opening fields match the submit body except for order: installment comes before
        // rate. uuidStr, signature, simplePass and signTime are written even when null.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"), "payOrderId"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("orderType"), "orderType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("installment"),
                "installment"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField("", "rate"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("uuidStr"),
                "uuidStr"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("signature"),
                "signature"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("simplePass"),
                "simplePass"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("signTime"),
                "signTime"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean(""), ""));

        if (!TextUtils.isEmpty(args.getString("cashierType"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("cashierType"),
                    "cashierType"));
        }
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean("payFailGoPay"), "payFailGoPay"));

        if (!TextUtils.isEmpty(args.getString("")) ||
                !TextUtils.isEmpty(args.getString("expDate"))) {
            Map<String, Object> bankCardInfo = new HashMap<>();
            bankCardInfo.put("", StringUtil2.getBundleString(args,"", ""));
            bankCardInfo.put("expDate", StringUtil2.getBundleString(args, "expDate", ""));

            sb.append(",");
            sb.append(JsonFieldUtils.toJsonMapField(bankCardInfo, "bankCardInfo"));
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(true, ""));
        }

        // smsValidateType is added whenever the key exists, even with a null value, while the
        // SMS-send and validatePay builders require a non-empty value.
        Map<String, Object> smsInfoMap = new HashMap<>();
        smsInfoMap.put("smsType", args.getString("smsType"));
        smsInfoMap.put("smsCode", args.getString("smsCode"));
        smsInfoMap.put("smsSessionId", args.getString("smsSessionId"));
        smsInfoMap.put("paySerialNum", args.getString("paySerialNum"));
        if (args.containsKey("smsValidateType")) {
            smsInfoMap.put("smsValidateType", args.getString("smsValidateType"));
        }

        sb.append(",");
        sb.append(JsonFieldUtils.toJsonMapField(smsInfoMap, "smsInfo"));

        // A "payMode" key holding PayModeCertBean entries replaces the four-source assembly
        // entirely. Otherwise the list is built exactly as in the submit request.
        ArrayList<Object> list = new ArrayList<>();
        if (args.containsKey("payMode")) {
            addPayModeCertItems(args, list);
        } else {
            addSelectedCouponItems(args, list);
            addSalesModeItems(args, list);
            addOtherCombPayItems(args, list);
            if (args.getLong("payMoney") != 0) {
                addQuickPayModeItem(args, list);
            }
        }

        sb.append(",");
        sb.append(JsonFieldUtils.toJsonStringField(list.toString(), "payMode"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean("needCert", false), "needCert"));

        // needPaySms and csiAntiFraudGoPay are added only when their keys exist, whereas the
        // submit body always writes csiAntiFraudGoPay.
        if (args.containsKey("needPaySms")) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getBoolean("needPaySms"), "needPaySms"));
        }
        if (args.containsKey("csiAntiFraudGoPay")) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getBoolean("csiAntiFraudGoPay"), "csiAntiFraudGoPay"));
        }

        // Face verification counts only when both the serial number and the token are non-empty.
        // That one flag adds validateFaceElement and also switches the endpoint below.
        boolean isVerifiedFace = false;
        if (!TextUtils.isEmpty(args.getString("faceVerifySerialNo")) && !TextUtils.isEmpty(args.getString("faceVerifyToken"))) {
            isVerifiedFace = true;
        }
        if (isVerifiedFace) {
            Map validateFaceElement = new HashMap();
            validateFaceElement.put("faceToken", args.getString("faceVerifyToken"));
            validateFaceElement.put("faceSerialNo", args.getString("faceVerifySerialNo"));
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonMapField(validateFaceElement, "validateFaceElement"));
        }
        if (args.getBoolean("isNeedCert", false)) {
            Map certSign = new HashMap();
            certSign.put("", args.getString(""));
            certSign.put("signData", args.getString("signData"));
            certSign.put("signValue", args.getString("signValue"));
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonMapField(certSign, "certSign"));
        }
        if (!TextUtils.isEmpty(args.getString("reqSource"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("reqSource"),
                    "reqSource"));
        }

        if (!TextUtils.isEmpty(args.getString("loanPayWhiteToken"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("loanPayWhiteToken"),
                    "loanPayWhiteToken"));
        }
        // Here the fingerprint fields come last, after loanPayWhiteToken, which is a different
        // position from the submit body.
        appendFingerprintParams(sb);
        sb.append("}");
        EpaLog.debug(TAG, "smsPaymentNetRequest request param built");
        String data = sb.toString();
        Map<String,String> map = new HashMap<String,String>();
        CashierBeanRequest request = null;
        try {
            // 加密params
            SymmetricCrypto.putSymmetryParams(map, SymmetricCrypto.encrypt(data));
            // With face data the request goes to validateAndPays.do, otherwise to
            // validateSmsAndPays.do. Both use the callback error listener.
            if (isVerifiedFace) {
                request = new CashierBeanRequest(Method.POST, (baseUrl + "pays/validateAndPays.do"), map,
                        createSuccessListener(listener, clazz),
                        createErrorListenerWithCallback(listener, (baseUrl + "pays/validateAndPays.do")));
            } else {
                request = new CashierBeanRequest(Method.POST, (baseUrl + "pays/validateSmsAndPays.do"), map,
                        createSuccessListener(listener, clazz),
                        createErrorListenerWithCallback(listener, (baseUrl + "pays/validateSmsAndPays.do")));
            }
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Adds the pay mode entries stored under "payMode".
     * @param args
     * @param list
     */
    private void addPayModeCertItems(Bundle args, ArrayList<Object> list) {
        // Each PayModeCertBean already carries every field, including amount, couponNumber and
        // salesId, so this one list can stand in for all the separate sources.
        if (args.<PayModeCertBean>getParcelableArrayList("payMode")!= null) {
            for (PayModeCertBean combPay :
                    args.<PayModeCertBean>getParcelableArrayList("payMode")) {
                Map map = new HashMap<String, Object>();
                map.put("amount", combPay.getAmount());
                map.put("payChannelCode", combPay.getPayChannelCode());
                map.put("payMoney", combPay.getPayMoney());
                map.put("payTypeCode", combPay.getPayTypeCode());
                map.put("providerCode", combPay.getProviderCode());
                map.put("", combPay.getRcsCode());
                map.put("activityCode", combPay.getActivityCode());
                map.put("couponNumber", combPay.getCouponNumber());
                map.put("salesId", combPay.getSalesId());

                list.add(JSON.toJSONString(map));
            }
        }
    }

    /**
     * Loan pay detail (RXD)
     * @param args
     * @param netListener
     * @param beanClass
     */
    private void requestRxdPayDetail(Bundle args, NetDataListener<SignedResponse> netListener, Class<T> beanClass) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Whichever of merchantOrderIds and payOrderId appears first opens the object with no
        // comma. payOrderId gets a leading comma only when merchantOrderIds was written before it.
        boolean haveMerchantOrderIds = false;
        if (args.getStringArray("merchantOrderIds") != null) {
            haveMerchantOrderIds = true;
            sb.append(JsonFieldUtils.toJsonField(args.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        }
        if (!TextUtils.isEmpty(args.getString("payOrderId"))) {
            if (haveMerchantOrderIds) {
                sb.append(",");
                sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"),"payOrderId"));
            } else {
                sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"),"payOrderId"));
            }
        }
        if (!TextUtils.isEmpty(args.getString("payTypeCode"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("payTypeCode"),"payTypeCode"));
        }
        if (!TextUtils.isEmpty(args.getString("payChannelCode"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("payChannelCode"),"payChannelCode"));
        }
        if (!TextUtils.isEmpty(args.getString("providerCode"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("providerCode"),"providerCode"));
        }
        // quickAuthType is sent only alongside a non-empty quickAuthId.
        if (!TextUtils.isEmpty(args.getString("quickAuthId"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("quickAuthId"),"quickAuthId"));
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("quickAuthType"),"quickAuthType"));
        }
        sb.append("}");
        EpaLog.debug(TAG, "requireRxdPayDetailRequest request param:" + sb.toString());
        String data = sb.toString();
        Map<String,String> params =  new HashMap<String,String>();
        CashierBeanRequest beanRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(data));
            // The error listener has no callback, so on failure netListener is never called; the
            // user sees a toast unless the session timed out.
            beanRequest = new CashierBeanRequest(Method.POST,
                    (EnvironmentConfig.getInstance2().baseUrl + "loanPay/queryLoanInfo.do"), params,
                    createSuccessListener(netListener, beanClass),
                    createErrorListener(netListener, (baseUrl + "loanPay/queryLoanInfo.do")));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }

    /**
     * Current installment info of credit pay
     * @param args
     * @param listener
     * @param clazz
     */
    private void requestRxfPay(Bundle args, NetDataListener<SignedResponse> listener, Class<T> clazz) {
        // All four fields are written in a fixed order, even when their values are null.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonFieldUtils.toJsonField(args.getString("amount"), "amount"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("installmentNum"), "installmentNum"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"),"payOrderId"));
        sb.append("}");
        EpaLog.debug(TAG, "requireRxfPayRequest request param:" + sb.toString());
        String data = sb.toString();
        Map<String,String> params = new HashMap<String,String>();
        CashierBeanRequest beanRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(data));
            beanRequest = new CashierBeanRequest(Method.POST,
                    (EnvironmentConfig.getInstance2().baseUrl + "creditPay/quertCurrentInstamentInfo.do"), params,
                    createSuccessListener(listener, clazz),
                    createErrorListener(listener, (baseUrl + "creditPay/quertCurrentInstamentInfo.do")));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }

    /**
     * Credit pay detail (RXF)
     * @param args
     * @param listener
     */
    private void requestRxfPayDetail(Bundle args, NetDataListener<SignedResponse> listener, Class<T> clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Uses the same first-field comma logic as the loan-detail builder, but sends only the two
        // identifiers.
        boolean haveMerchantOrderId = false;
        if (args.getStringArray("merchantOrderIds") != null) {
            haveMerchantOrderId = true;
            sb.append(JsonFieldUtils.toJsonField(args.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        }
        if (!TextUtils.isEmpty(args.getString("payOrderId"))) {
            if (haveMerchantOrderId) {
                sb.append(",");
                sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"),"payOrderId"));
            } else {
                sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"),"payOrderId"));
            }
        }
        sb.append("}");
        EpaLog.debug(TAG, "requireRxfPayDetailRequest request param:" + sb.toString());
        String data = sb.toString();

        Map<String,String> params = new HashMap<String,String>();
        CashierBeanRequest beanRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(data));
            beanRequest = new CashierBeanRequest(Method.POST,
                    (EnvironmentConfig.getInstance2().baseUrl + "creditPay/queryCreditInfo.do"), params,
                    createSuccessListener(listener, clazz),
                    createErrorListener(listener, (baseUrl + "creditPay/queryCreditInfo.do")));
        } catch (Exception e) {
           EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(beanRequest, this);
    }

    /**
     * The body matches the SMS-send request field for field. It differs only in the validatePay.do
     * endpoint, the callback error listener and info-level logging.
     */
    private void requestCheckUnfreeze(Bundle args, NetDataListener<SignedResponse> listener, Class<T> clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"), "payOrderId"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("smsType"), "smsType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("orderType"), "orderType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean(""), ""));


        // smsValidateType is sent only when non-empty, not merely when the key exists.
        if (!TextUtils.isEmpty(args.getString("smsValidateType"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("smsValidateType"), "smsValidateType"));
        }

        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean("payFailGoPay"), "payFailGoPay"));

        ArrayList<Object> list = new ArrayList<Object>();
        // A "payMode" key switches to the prebuilt PayModeCertBean list. Otherwise coupons, sales,
        // combined pay and the main pay mode are assembled as in submit.
        if (args.containsKey("payMode")) {
            addPayModeCertItems(args, list);
        } else {
            addSelectedCouponItems(args, list);
            addSalesModeItems(args, list);
            addOtherCombPayItems(args, list);
            if (args.getLong("payMoney") != 0) {
                addQuickPayModeItem( args, list);
            }
        }
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonStringField(list.toString(), "payMode"));

        if (args.getStringArray("merchantOrderIds")!=null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getStringArray(
                       "merchantOrderIds"),"merchantOrderIds"));
        }
        if (!TextUtils.isEmpty(args.getString("loanPayWhiteToken"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("loanPayWhiteToken"),
                    "loanPayWhiteToken"));
        }
        sb.append("}");
        EpaLog.info(TAG, "checkUnfreezeNetRequest send request param:" + sb.toString());

        String data = sb.toString();
        Map<String,String> map = new HashMap<String,String>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(map, SymmetricCrypto.encrypt(data));
            request = new CashierBeanRequest(Method.POST, (baseUrl + "pays/validatePay.do"), map,
                    createSuccessListener(listener, clazz),
                    createErrorListenerWithCallback(listener, (baseUrl + "pays/validatePay.do")));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);

    }

    /**
     * Sends the SMS verification code request
     * @param args
     * @param listener
     * @param clazz
     */
    private void sendSmsRequest(Bundle args, NetDataListener<SignedResponse> listener, Class<T> clazz) {
        // On failure this request shows a toast and logs the error but never calls the listener,
        // because it uses createErrorListener.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"), "payOrderId"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("smsType"), "smsType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("orderType"), "orderType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean(""), ""));


        if (!TextUtils.isEmpty(args.getString("smsValidateType"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("smsValidateType"), "smsValidateType"));
        }

        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getBoolean("payFailGoPay"), "payFailGoPay"));

        ArrayList<Object> list = new ArrayList<Object>();
        // Chooses the payMode entries the same way as the validation and payment builders.
        if (args.containsKey("payMode")) {
            addPayModeCertItems(args, list);
        } else {
            addSelectedCouponItems(args, list);
            addSalesModeItems(args, list);
            addOtherCombPayItems(args, list);
            if (args.getLong("payMoney") != 0) {
                addQuickPayModeItem( args, list);
            }
        }
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonStringField(list.toString(), "payMode"));

        if (args.getStringArray("merchantOrderIds") != null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getStringArray(
                    "merchantOrderIds"), "merchantOrderIds"));
        }
        if (!TextUtils.isEmpty(args.getString("loanPayWhiteToken"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("loanPayWhiteToken"),
                    "loanPayWhiteToken"));
        }
        sb.append("}");
        EpaLog.debug(TAG, "smsSendNetRequest request param:" + sb.toString());
        String data = sb.toString();

        Map<String,String> map = new HashMap<String,String>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(map, SymmetricCrypto.encrypt(data));
            request = new CashierBeanRequest(Method.POST, (baseUrl + "sdkSendSms/sendSms.do"), map,
                    createSuccessListener(listener, clazz),
                    createErrorListener(listener, (baseUrl + "sdkSendSms/sendSms.do")));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * orderType, installment, merchantOrderIds, payOrderId, signTypeFlag and signScene are always
     * written, and payModeKey only when non-null.
     */
    private void requestSecondQuickSign(Bundle args, NetDataListener<SignedResponse> listener, Class<T> clazz) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonFieldUtils.toJsonField(args.getString("orderType"),
                "orderType"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("installment"),
                "installment"));
        sb.append(",");

        sb.append(JsonFieldUtils.toJsonField(args.getStringArray("merchantOrderIds"),
                "merchantOrderIds"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"),
                "payOrderId"));
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("signTypeFlag"), "signTypeFlag"));

        if (args.getString("payModeKey") != null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("payModeKey"),
                    "payModeKey"));
        }

        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(args.getString("signScene"), "signScene"));


        if (args.getString("simplePass") != null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString("simplePass"),
                    "simplePass"));
        }

        if (args.getString("") != null) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(args.getString(""),
                    ""));
        }
        if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm)
                && "1".equals(args.getString("simplePass"))) {
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(PaySdkConfig.digestAlgorithm,
                    "encryptAlgorithm"));
        }
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonField(PaySdkConfig.getSwitchValue(),
                "supportSecurityKeyboard"));

        // The account id is written into args before appendIfaaParams, as in the submit request.
        if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
            args.putString("ifaaMessage", PayKernelApplication.getAccountId());
            sb.append(",");
            sb.append(JsonFieldUtils.toJsonField(true, "needUpdateAuthData"));
        }
        appendIfaaParams(args, sb);

        // The list order differs here: sales modes, then the payModeBean parcelable, then coupons,
        // then combined pay. No main pay-mode entry is built from top-level args. JSON.toJSON
        // turns the bean into a fastjson object whose toString supplies its JSON text when the
        // list is printed.
        ArrayList<Object> list = new ArrayList<Object>();
        addSalesModeItems(args, list);
        list.add(JSON.toJSON(args.getParcelable("payModeBean")));
        addSelectedCouponItems(args, list);
        addOtherCombPayItems(args, list);
        sb.append(",");
        sb.append(JsonFieldUtils.toJsonStringField(list.toString(), "payMode"));

        sb.append("}");
        EpaLog.debug(TAG, "secondQuickSignRequest request param built");
        String data = sb.toString();

        Map<String,String> map = new HashMap<String,String>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(map, SymmetricCrypto.encrypt(data));
            request = new CashierBeanRequest(Method.POST,
                    (EnvironmentConfig.getInstance2().baseUrl + "secondQuickSignSendSms/sendSms.do"), map,
                    createSuccessListener(listener, clazz),
                    createErrorListenerWithCallback(listener, (baseUrl + "secondQuickSignSendSms/sendSms.do")));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);

    }

    /**
     * Within this class addPayModeItem is reached only through this method, and always with false,
     * so quickPayScene is never added.
     */
    private void addQuickPayModeItem(Bundle args, ArrayList<Object> list) {

        addPayModeItem( args, list, false);
    }

    /**
     * Builds the main pay-mode object from top-level args. payMoney is read as a long, so a
     * missing key gives 0.
     */
    private void addPayModeItem(Bundle extras,ArrayList<Object> list, boolean needQuickPayScene ){
        Map itemMap = new HashMap();
        itemMap.put("", extras.getString(""));
        itemMap.put("providerCode", extras.getString("providerCode"));
        itemMap.put("payTypeCode", extras.getString("payTypeCode"));
        itemMap.put("payChannelCode", extras.getString("payChannelCode"));
        itemMap.put("payMoney", extras.getLong("payMoney"));
        // A PayDisCount parcelable adds activityCode and salesId from the discount.
        if (extras.getParcelable("paydisCount") != null) {
            PayDisCount disCount = extras.getParcelable("paydisCount");
            itemMap.put("activityCode", disCount.getActivityCode());
            itemMap.put("salesId", disCount.getSalesId());
        }

        if (needQuickPayScene) {
            itemMap.put("quickPayScene", extras.getString("quickPayScene"));
        }

        // quickAuthType and bankName are added only alongside a non-empty quickAuthId.
        if (!TextUtils.isEmpty(extras.getString("quickAuthId"))) {
            itemMap.put("quickAuthId", extras.getString("quickAuthId"));
            itemMap.put("quickAuthType", extras.getString("quickAuthType"));
            itemMap.put("bankName", extras.getString("bankName"));
        }
        if (!TextUtils.isEmpty(extras.getString("authCode"))) {
            itemMap.put("authCode", extras.getString("authCode"));
        }
        if (!TextUtils.isEmpty(extras.getString("payChannelIdx"))) {
            itemMap.put("payChannelIdx", extras.getString("payChannelIdx"));
        }

        // Only the first entry of coupondsSalses goes into couponInfos.
        if (getFirstCoupon(extras) != null) {
            itemMap.put("couponInfos", getFirstCoupon(extras));
        }

        list.add(JSON.toJSONString(itemMap));

    }

    /**
     * Returns the first CoupondsSalse, or null when the list is missing or empty.
     */
    private CoupondsSalse getFirstCoupon(Bundle args) {
        ArrayList<CoupondsSalse> coupondsList = args.getParcelableArrayList("coupondsSalses");
        if (coupondsList!=null && coupondsList.size() > 0) {
            return  coupondsList.get(0);
        }
        return null;
    }


    /**
     * Handles a failed request: it dismisses the shared loading dialog, shows a toast for any
     * non-timeout error and logs the URL with the error. A non-timeout error is then handed to the
     * caller as a SignedResponse whose error field is set.
     */
    private Response.ErrorListener createErrorListenerWithCallback(
            final NetDataListener<SignedResponse> listener, final String url) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                LoadingDialog2.getInstance().dismiss();
                // Session timeouts are only logged at debug level: there is no toast and no
                // listener callback.
                boolean isSessionError = error instanceof SessionTimeoutError;
                if (isSessionError) {
                    EpaLog.debug(TAG, "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage
                            .getErrorMessage(error));
                }

                // Runs for both timeout and other errors, so every failure is recorded against its
                // URL.
                FunctionUtils2.logNetworkError(url, error);

                // The error arrives through onResponse2, the same method successes use, so the
                // listener has to tell the two apart by the error set on the response.
                if (listener != null && !isSessionError) {
                    SignedResponse response = new SignedResponse();
                    response.setError(error);

                    listener.onResponse2(response);
                }

            }
        };
    }

    /**
     * Does the same dialog, toast and logging work as the callback variant but never notifies the
     * listener. Its callers are the SMS-send, loan-detail, credit-detail and credit-installment
     * requests.
     */
    private Response.ErrorListener createErrorListener(
            final NetDataListener<SignedResponse> listener, final String url) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                LoadingDialog2.getInstance().dismiss();
                boolean isSessionError = error instanceof SessionTimeoutError;
                if (isSessionError) {
                    EpaLog.debug(TAG, "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage
                            .getErrorMessage(error));
                }

                // Logs timeout and other errors alike, together with the URL passed in.
                FunctionUtils2.logNetworkError(url, error);

            }
        };
    }


}
