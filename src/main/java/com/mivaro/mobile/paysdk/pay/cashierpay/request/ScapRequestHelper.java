/*
 * Builds and sends the certificate-related cashier requests. dispatchRequest maps a numeric task
 * id to one private sender. Each sender assembles a JSON string by hand from Bundle values,
 * encrypts it with SymmetricCrypto into a parameter map, wraps it in a POST CashierBeanRequest to
 * an endpoint under BASE_URL, and queues it on the shared VolleyRequestManager tagged with this
 * helper. Success handling comes from the inherited createSuccessListener, and failures go through
 * this class's createErrorListener. The payment sender builds its payMode array either from an
 * explicit pay-mode list or from a mix of coupons, sales stamps, combined-pay items and a main
 * discount entry.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayDisCount;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayModeCertBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScapRequestHelper<T> extends CashierRequestBase<T> {

    /**
     * The service base URL. Every endpoint path is appended to it directly and has no leading
     * slash, so the base value must supply the separator.
     */
    private static final String BASE_URL = EnvironmentConfig.getInstance2().serviceBaseUrl;


    /**
     * Sends a body holding only the fixed MId field; the params bundle is not read, so callers
     * need put nothing in it. As in every sender here, the JSON is built by string concatenation,
     * so the braces and each comma between fields must be appended explicitly.
     */
    private void sendSmsCodeRequest(Bundle params, final NetDataListener<SignedResponse> dataListener, Class<T> classType) {
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");

        requestParams.append(JsonFieldUtils.toJsonField("SDKSERVICE-M-005", "MId"));
        requestParams.append("}");
        String param = requestParams.toString();
        EpaLog.debug("SdkScapNetHelper", "getSmsScapNetRequest request param:" + param);
        Map<String, String> jsonParams = new HashMap<>();
        // Stays null when encryption or request construction throws, in which case the catch below
        // only logs the exception message.
        CashierBeanRequest request = null;
        try {
            // jsonParams starts empty and is filled by putSymmetryParams from the encrypted
            // payload; that map becomes the parameters handed to the request.
            SymmetricCrypto.putSymmetryParams(jsonParams,
                    SymmetricCrypto.encrypt(param));
            // Both listeners are created fresh for each call, so every request is bound to the
            // dataListener passed in with it.
            request = new CashierBeanRequest(
                    Request.Method.POST,
                    BASE_URL + "user/sendPhoneCode.do?",
                    jsonParams,
                    this.createSuccessListener(dataListener, classType), createErrorListener(dataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }

        // Queues the request with this helper instance as its tag, the same tag used by every
        // sender in this class.
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Builds the failure callback shared by all senders here. The captured dataListener is never
     * invoked, so callers receive no callback on failure; only the dialog dismissal and the toast
     * report it.
     */
    private Response.ErrorListener createErrorListener(final NetDataListener<SignedResponse> dataListener) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                // Dismissed before the branch, so the dialog closes for session timeouts as well
                // as for ordinary network errors.
                LoadingDialog2.getInstance().dismiss();
                // A session timeout shows no toast; it is only logged, while any other error is
                // turned into a user message by NetworkErrorMessage.
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug("SdkScapNetHelper", "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage
                            .getErrorMessage(error));
                }

            }
        };
        return errorListener;
    }

    /**
     * Sends the ID number, the fixed cashier scene and the payment order id to the certificate
     * check endpoint. A missing bundle key yields a null string, which is passed to toJsonField as
     * it is.
     */
    private void sendCertCheckRequest(Bundle params, final NetDataListener<SignedResponse> dataListener, Class<T> classType) {
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");
        String idNo = params.getString("idNo");
        requestParams.append(JsonFieldUtils.toJsonField(idNo, "idNo"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField("2", "cashierScene"));//收银台检验为2
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("payOrderId"), "payOrderId"));
        requestParams.append("}");
        String param = requestParams.toString();
        EpaLog.debug("SdkScapNetHelper", "checkScapNetRequest request param:" + param);
        Map<String, String> jsonParams = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(jsonParams,
                    SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(
                    Request.Method.POST,
                    BASE_URL + "user/certCheck.do?",
                    jsonParams,
                    this.createSuccessListener(dataListener, classType), createErrorListener(dataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Applies for a certificate with certSmsSessionId, the fixed cashier scene, the order id, and
     * the caller's app name and package, all read as strings from the bundle. Fields appear in the
     * JSON in append order.
     */
    private void sendApplyCertRequest(Bundle params, final NetDataListener<SignedResponse> dataListener, Class<T> classType) {
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");
        String certSmsSessionId = params.getString("certSmsSessionId");
        requestParams.append(JsonFieldUtils.toJsonField(certSmsSessionId, "certSmsSessionId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField("2", "cashierScene"));//收银台检验为2
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("payOrderId"), "payOrderId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("appName"), "appName"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("appPackage"), "appPackage"));
        requestParams.append("}");
        String param = requestParams.toString();
        EpaLog.debug("SdkScapNetHelper", "applyScapNetRequest request param:" + param);
        Map<String, String> jsonParams = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(jsonParams,
                    SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(
                    Request.Method.POST,
                    BASE_URL + "user/applyCert.do?",
                    jsonParams,
                    this.createSuccessListener(dataListener, classType), createErrorListener(dataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());

        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Activates a certificate by sending cerReqId, cerSeirlNumber, payOrderId and pkcs10 from the
     * bundle. The key names are used both to read the bundle and as the JSON field names, so
     * renaming one changes both.
     */
    private void sendActivateCertRequest(Bundle params, final NetDataListener<SignedResponse> dataListener, Class<T> classType) {
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");
        String cerReqId = params.getString("cerReqId");
        requestParams.append(JsonFieldUtils.toJsonField(cerReqId, "cerReqId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("cerSeirlNumber"), "cerSeirlNumber"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("payOrderId"), "payOrderId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("pkcs10"), "pkcs10"));
        requestParams.append("}");
        String param = requestParams.toString();
        EpaLog.debug("SdkScapNetHelper", "activateScapNetRequest request param:" + param);
        Map<String, String> jsonParams = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(jsonParams,
                    SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(
                    Request.Method.POST,
                    BASE_URL + "user/activeCert.do?",
                    jsonParams,
                    this.createSuccessListener(dataListener, classType), createErrorListener(dataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());

        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }


    /**
     * Appends one JSON object string per selected coupon to payMode. Each ticket's balance is sent
     * as payMoney, while its amount goes separately under amount. When the bundle has no
     * selectedCoupons list, nothing is added.
     */
    private void addCouponParams(Bundle params, ArrayList<Object> payMode) {
        ArrayList<VirtualTicketBean> selectedCoupons = params.getParcelableArrayList("selectedCoupons");
        if (selectedCoupons != null) {
            for (VirtualTicketBean ticket : selectedCoupons) {
                Map ticketMap = new HashMap<>();
                ticketMap.put("payMoney", ticket.getBalance());
                ticketMap.put("payChannelCode", ticket.getPayChannelCode());
                ticketMap.put("payTypeCode", ticket.getPayTypeCode());
                ticketMap.put("providerCode", ticket.getProviderCode());
                ticketMap.put("rcsCode", ticket.getRcsCode());
                ticketMap.put("amount", ticket.getAmount());
                ticketMap.put("couponNumber", ticket.getCouponNum());
                // Serialized here so that payMode holds JSON text. sendPayCertRequest relies on
                // this when it joins the list with toString, for example two coupons become
                // "[{...}, {...}]".
                payMode.add(JSON.toJSONString(ticketMap));
            }
        }

    }


    /**
     * Builds the main pay entry from flat bundle keys and appends it as one JSON string. Optional
     * parts are added only when present: activity and sales ids from paydisCount, the quick-auth
     * fields, authCode, and the first coupon from coupondsSalses as couponInfos.
     */
    private void addDiscountParams(Bundle params, ArrayList<Object> payMode) {
        Map ticketMap = new HashMap<>();
        ticketMap.put("rcsCode", params.getString("rcsCode"));
        ticketMap.put("providerCode", params.getString("providerCode"));
        ticketMap.put("payTypeCode", params.getString("payTypeCode"));
        ticketMap.put("payChannelCode", params.getString("payChannelCode"));
        // getLong returns 0 for an absent key; the caller invokes this method only when this value
        // is non-zero.
        ticketMap.put("payMoney", params.getLong("payMoney"));
        if (params.getParcelable("paydisCount") != null) {
            PayDisCount ticket = params.getParcelable("paydisCount");
            ticketMap.put("activityCode", ticket.getActivityCode());
            ticketMap.put("salesId", ticket.getSalesId());
        }
        // quickAuthType and bankName are sent only together with a non-empty quickAuthId; on their
        // own they are ignored.
        if (!TextUtils.isEmpty(params.getString("quickAuthId"))) {
            ticketMap.put("quickAuthId", params.getString("quickAuthId"));
            ticketMap.put("quickAuthType", params.getString("quickAuthType"));
            ticketMap.put("bankName", params.getString("bankName"));
        }
        if (!TextUtils.isEmpty(params.getString("authCode"))) {
            ticketMap.put("authCode", params.getString("authCode"));
        }
        // extractCoupon runs twice, and each call returns the first element of the same bundle
        // list, so the stored value is the one that was tested.
        if (extractCoupon(params) != null) {
            ticketMap.put("couponInfos", extractCoupon(params));
        }
        payMode.add(JSON.toJSONString(ticketMap));
    }

    /**
     * Copies each PayModeCertBean into its own JSON string, carrying all nine fields including
     * activityCode, couponNumber and salesId. This is used instead of the other builders whenever
     * the bundle contains a payMode key.
     */
    private void addPayModeParams(Bundle params, ArrayList<Object> payMode) {
        ArrayList<PayModeCertBean> payModeBeans = params.getParcelableArrayList("payMode");
        if (payModeBeans != null) {
            for (PayModeCertBean payModeBean : payModeBeans) {
                Map payModeMap = new HashMap<>();
                payModeMap.put("amount", payModeBean.getAmount());
                payModeMap.put("payChannelCode", payModeBean.getPayChannelCode());
                payModeMap.put("payMoney", payModeBean.getPayMoney());
                payModeMap.put("payTypeCode", payModeBean.getPayTypeCode());
                payModeMap.put("providerCode", payModeBean.getProviderCode());
                payModeMap.put("rcsCode", payModeBean.getRcsCode());
                payModeMap.put("activityCode", payModeBean.getActivityCode());
                payModeMap.put("couponNumber", payModeBean.getCouponNumber());
                payModeMap.put("salesId", payModeBean.getSalesId());
                payMode.add(JSON.toJSONString(payModeMap));
            }
        }
    }

    /**
     * Adds one entry per sales-mode stamp and sends the stamp's order sale amount as payMoney.
     * These entries carry no amount or couponNumber field.
     */
    private void addSalesModeParams(Bundle params, ArrayList<Object> payMode) {
        ArrayList<SalesModeBean> salsesModes = params.getParcelableArrayList("salesModeStamp");
        if (salsesModes != null) {
            for (SalesModeBean payModeBean : salsesModes) {
                Map payModeMap = new HashMap<>();
                payModeMap.put("payMoney", payModeBean.getOrderSaleAmount());
                payModeMap.put("payChannelCode", payModeBean.getPayChannelCode());
                payModeMap.put("payTypeCode", payModeBean.getPayTypeCode());
                payModeMap.put("providerCode", payModeBean.getProviderCode());
                payModeMap.put("rcsCode", payModeBean.getRcsCode());
                payModeMap.put("salesId", payModeBean.getSalesId());
                payModeMap.put("activityCode", payModeBean.getActivityCode());
                payMode.add(JSON.toJSONString(payModeMap));
            }
        }
    }

    /**
     * Adds one entry per other combined-payment item, using its available amount as payMoney and
     * carrying only the channel, type, provider, rcs and activity codes.
     */
    private void addCombPayParams(Bundle params, ArrayList<Object> payMode) {
        ArrayList<EppCombPayInfo> combInfos = params.getParcelableArrayList("otherCombPayInfo");
        if (combInfos != null) {
            for (EppCombPayInfo payModeBean : combInfos) {
                Map payCombMap = new HashMap<>();
                payCombMap.put("payMoney", payModeBean.getAvailableAmount());
                payCombMap.put("payChannelCode", payModeBean.getPayChannelCode());
                payCombMap.put("payTypeCode", payModeBean.getPayTypeCode());
                payCombMap.put("providerCode", payModeBean.getProviderCode());
                payCombMap.put("rcsCode", payModeBean.getRcsCode());
                payCombMap.put("activityCode", payModeBean.getActivityCode());
                payMode.add(JSON.toJSONString(payCombMap));
            }
        }
    }

    /**
     * Sends a certificate-signed payment. Fixed order and password fields come first, then the
     * optional payModeKey and merchantOrderIds, then the payMode array and the certSign object.
     * rate is always sent with an empty value.
     */
    private void sendPayCertRequest(Bundle params, final NetDataListener<SignedResponse> dataListener, Class<T> classType) {
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("payOrderId"), "payOrderId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("orderType"), "orderType"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("installment"), "installment"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("simplePass"), "simplePass"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("payPwd"), "payPwd"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("uuidStr"), "uuidStr"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("signature"), "signature"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("signTime"), "signTime"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField("", "rate"));
        CashierResponseInfoBean cashierBean = params.getParcelable("cashierBean");
        // payModeKey is taken from the parcelled cashierBean rather than a plain bundle string,
        // and is omitted when the bean is absent or its key is empty.
        if (cashierBean != null && !TextUtils.isEmpty(cashierBean.getPayModeKey())) {
            requestParams.append(",");
            requestParams.append(JsonFieldUtils.toJsonField(cashierBean.getPayModeKey(), "payModeKey"));
        }
        // merchantOrderIds is added only when the bundle holds a string array under this key.
        if (params.getStringArray("merchantOrderIds") != null) {
            requestParams.append(",");
            requestParams.append(JsonFieldUtils.toJsonField(params.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        }
        ArrayList<Object> payModes = new ArrayList<>();
        // The presence of the key alone decides this branch: even a null payMode list selects it,
        // yields an empty array, and skips the coupon, sales, combined and discount builders
        // entirely.
        if (params.containsKey("payMode")) {
            addPayModeParams(params, payModes);
        } else {
            // The call order fixes the entry order in the array: coupons, then sales stamps, then
            // combined-pay items, and the main entry last. For example, one coupon plus a non-zero
            // payMoney gives two entries, with the coupon first.
            addCouponParams(params, payModes);
            addSalesModeParams(params, payModes);
            addCombPayParams(params, payModes);
            // A zero or missing payMoney leaves out the main entry, and with it any paydisCount,
            // quick-auth, authCode and couponInfos details.
            if (params.getLong("payMoney") != 0) {
                addDiscountParams(params, payModes);
            }
        }
        requestParams.append(",");
        // payModes.toString() joins the serialized entries as "[{...}, {...}]" before
        // toJsonStringField places the result under payMode; an empty list becomes "[]".
        requestParams.append(JsonFieldUtils.toJsonStringField(payModes.toString(), "payMode"));
        // The certificate signature values go into a nested certSign object; a missing bundle key
        // is put as a null value in the map.
        Map<String, Object> certSignMap = new HashMap<>();
        certSignMap.put("sn", params.getString("sn"));
        certSignMap.put("signData", params.getString("signData"));
        certSignMap.put("signValue", params.getString("signValue"));
        certSignMap.put("cerReqId", params.getString("cerReqId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonMapField(certSignMap, "certSign"));
        requestParams.append("}");
        String param = requestParams.toString();
        // the parameters carry the payment password, so they are not logged
        EpaLog.debug("SdkScapNetHelper", "payScapNetRequest request");
        Map<String, String> jsonParams = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(jsonParams,
                    SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(
                    Request.Method.POST,
                    BASE_URL + "pays/installCertPays.do?",
                    jsonParams,
                    this.createSuccessListener(dataListener, classType), createErrorListener(dataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());

        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Loan variant of the certificate payment, posted to the personalLoan endpoint. It reads
     * payModeKey directly from the bundle and sends no payMode array, amounts or password. It
     * carries only the order id, uuidStr, signature, signTime and the same certSign object.
     */
    private void sendLoanPayCertRequest(Bundle params, final NetDataListener<SignedResponse> dataListener, Class<T> classType) {
        StringBuilder requestParams = new StringBuilder();
        requestParams.append("{");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("payOrderId"), "payOrderId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("payModeKey"), "payModeKey"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("uuidStr"), "uuidStr"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("signature"), "signature"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonField(params.getString("signTime"), "signTime"));
        Map<String, Object> certSignMap = new HashMap<>();
        certSignMap.put("sn", params.getString("sn"));
        certSignMap.put("signData", params.getString("signData"));
        certSignMap.put("signValue", params.getString("signValue"));
        certSignMap.put("cerReqId", params.getString("cerReqId"));
        requestParams.append(",");
        requestParams.append(JsonFieldUtils.toJsonMapField(certSignMap, "certSign"));
        requestParams.append("}");
        String param = requestParams.toString();
        EpaLog.debug("SdkScapNetHelper", "loanPayScapNetRequest request param:" + param);
        Map<String, String> jsonParams = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(jsonParams,
                    SymmetricCrypto.encrypt(param));
            request = new CashierBeanRequest(
                    Request.Method.POST,
                    BASE_URL + "personalLoan/installCertPays.do?",
                    jsonParams,
                    this.createSuccessListener(dataListener, classType), createErrorListener(dataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());

        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Returns the first element of coupondsSalses, or null when the list is missing or empty; any
     * later elements are ignored.
     */
    private CoupondsSalse extractCoupon(Bundle params) {
        ArrayList<CoupondsSalse> cp = params.getParcelableArrayList("coupondsSalses");
        if (cp != null && cp.size() > 0) {
            return cp.get(0);
        } else {
            return null;
        }
    }

    /**
     * Empty override: calling it sends nothing, because each endpoint of this helper is reached
     * through dispatchRequest.
     */
    @Override
    public void sendRequest(Bundle params, int taskId, NetDataListener<SignedResponse> dataListener, Response.ErrorListener errorListener, Class<T> classType) {

    }

    @Override
    public String buildUrl(Bundle params, int taskId, NetDataListener<SignedResponse> dataListener, Response.ErrorListener errorListener, Class<T> classType) {
        return null;
    }

    /**
     * Maps each known task id to one sender. Any other id falls to default, so nothing is sent and
     * dataListener is never called.
     */
    @Override
    public void dispatchRequest(Bundle bundle, int id, NetDataListener<SignedResponse> dataListener, Class<T> clazz) {
        switch (id) {
            case 1011:
                sendCertCheckRequest(bundle, dataListener, clazz);
                break;
            case 1012:
                sendApplyCertRequest(bundle, dataListener, clazz);
                break;
            case 1013:
                sendActivateCertRequest(bundle, dataListener, clazz);
                break;
            case 1015:
                sendSmsCodeRequest(bundle, dataListener, clazz);
                break;
            case 1014:
                sendPayCertRequest(bundle, dataListener, clazz);
                break;
            case 1033:
                sendLoanPayCertRequest(bundle, dataListener, clazz);
                break;
            default:
                break;

        }
    }

}
