/*
 * Requests a redirect URL for entrust-contract signing from entrustcontract/getSignRedirectUrl.do.
 * sendRequest builds a JSON object string by hand from the Bundle's order fields, the inherited
 * buildFullParams result as riskCtlInfo, installment and a fixed platformType. It then adds
 * merchantOrderIds when present, and a payMode array of one serialized JSON object per selected
 * coupon, sales-mode stamp and combined-payment entry, plus a quick-pay entry when payMoney is
 * non-zero. The text is encrypted into a parameter map and posted. Success goes through
 * createSuccessListener and failure through the caller's errorListener.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class SignRedirectRequest<T> extends CashierRequestBase<T> {
    /**
     * Read once when the class loads, so later environment changes are not reflected in the URL.
     */
    private static final String baseUrl = EnvironmentConfig.getInstance2()
            .baseUrl;
    @Override
    public void sendRequest(Bundle bundle, int httpType, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> clazz) {
        String url = baseUrl + "entrustcontract/getSignRedirectUrl.do?";
        // 拼接查询参数
        StringBuilder paramBuilder = new StringBuilder()
                .append("{")
                .append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
                .append(",")
                .append(JsonFieldUtils.toJsonField(bundle.getString("orderType"), "orderType"))
                .append(",").append(JsonFieldUtils.toJsonField(buildFullParams(), "riskCtlInfo"))
                .append(",").append(JsonFieldUtils.toJsonField(bundle.getString("installment"), "installment"))
                .append(",").append(JsonFieldUtils.toJsonField("02", "platformType"));
        // The order of these calls fixes the order of payMode entries: coupons, sales modes,
        // combined payments, then quick pay.
        ArrayList<Object> payMode = new ArrayList<>();
        addCouponParams(bundle, payMode);
        addSalesModeParams(bundle, payMode);
        addCombPayParams(bundle, payMode);
        // getLong returns 0 when the key is missing, so an absent amount and a zero amount both
        // skip the quick-pay entry.
        if (bundle.getLong("payMoney") != 0) {
            addQuickAuthParams(bundle, payMode);
        }
        // merchantOrderIds is omitted entirely when absent rather than sent as null.
        if (null != bundle.getStringArray("merchantOrderIds")) {
            paramBuilder.append(",")
                    .append(JsonFieldUtils.toJsonField(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        }
        // ArrayList.toString joins the already-serialized objects with ", " inside brackets. Two
        // entries give "[{...}, {...}]", which is JSON array text, and an empty list gives "[]".
        paramBuilder.append(",").append(JsonFieldUtils.toJsonStringField(payMode.toString(), "payMode"))
                .append("}");
        EpaLog.debug("PayExternalSignNetHelper", "sendNetRequestWithErrorListener request param:" + paramBuilder.toString());
        String params = paramBuilder.toString();
        HashMap<String, String> encryptedParams = new HashMap<String, String>();
        CashierBeanRequest request = null;
        // Exceptions from encryption or request construction are caught, and only their message is
        // logged.
        try {
            SymmetricCrypto.putSymmetryParams(encryptedParams, SymmetricCrypto.encrypt(params));
            request = new CashierBeanRequest(
                    Request.Method.POST, url, encryptedParams,
                    this.createSuccessListener(netDataListener, clazz), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    @Override
    public void dispatchRequest(Bundle bundle, int httpType, NetDataListener netDataListener, Class clazz) {
    }

    @Override
    public String buildUrl(Bundle bundle, int httpType, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> clazz) {
        return null;
    }

    /**
     * 组合支付参数报文
     */
    private void addCombPayParams(Bundle bundle, ArrayList<Object> payMode) {
        // One entry per combined-payment item, with the item's available amount as payMoney.
        // Nothing is added when the list key is absent.
        if (null != bundle.getParcelableArrayList("otherCombPayInfo")) {
            for (EppCombPayInfo combPayInfo : bundle.<EppCombPayInfo>getParcelableArrayList("otherCombPayInfo")) {
                HashMap<String, Object> combPayMap = new HashMap<>();
                combPayMap.put("payMoney", combPayInfo.getAvailableAmount());
                combPayMap.put("payChannelCode", combPayInfo.getPayChannelCode());
                combPayMap.put("payTypeCode", combPayInfo.getPayTypeCode());
                combPayMap.put("providerCode", combPayInfo.getProviderCode());
                combPayMap.put("rcsCode", combPayInfo.getRcsCode());
                combPayMap.put("activityCode", combPayInfo.getActivityCode());
                payMode.add(JSON.toJSONString(combPayMap));
            }
        }
    }

    /**
     * 卡券参数报文
     */
    private void addCouponParams(Bundle bundle, ArrayList<Object> payMode) {
        // payMoney comes from the coupon balance. The coupon's amount and number are sent as
        // separate fields.
        if (null != bundle.getParcelableArrayList("selectedCoupons")) {
            for (VirtualTicketBean coupon : bundle.<VirtualTicketBean>getParcelableArrayList("selectedCoupons")) {
                HashMap<String, Object> couponMap = new HashMap<>();
                couponMap.put("payMoney", coupon.getBalance());
                couponMap.put("payChannelCode", coupon.getPayChannelCode());
                couponMap.put("payTypeCode", coupon.getPayTypeCode());
                couponMap.put("providerCode", coupon.getProviderCode());
                couponMap.put("rcsCode", coupon.getRcsCode());
                couponMap.put("amount", coupon.getAmount());
                couponMap.put("couponNumber", coupon.getCouponNum());
                payMode.add(JSON.toJSONString(couponMap));
            }
        }
    }

    /**
     * 营销模式参数报文
     */
    private void addSalesModeParams(Bundle bundle, ArrayList<Object> payMode) {
        // Each stamp contributes its order sale amount as payMoney, together with its sales and
        // activity ids.
        if (null != bundle.<SalesModeBean>getParcelableArrayList("salesModeStamp")) {
            ArrayList<SalesModeBean> salesModeBeanList = bundle
                    .<SalesModeBean>getParcelableArrayList("salesModeStamp");
            for (SalesModeBean salesModeBean : salesModeBeanList) {
                HashMap<String, Object> salesModeMap = new HashMap<>();
                salesModeMap.put("payMoney", salesModeBean.getOrderSaleAmount());
                salesModeMap.put("payChannelCode", salesModeBean.getPayChannelCode());
                salesModeMap.put("payTypeCode", salesModeBean.getPayTypeCode());
                salesModeMap.put("providerCode", salesModeBean.getProviderCode());
                salesModeMap.put("rcsCode", salesModeBean.getRcsCode());
                salesModeMap.put("salesId", salesModeBean.getSalesId());
                salesModeMap.put("activityCode", salesModeBean.getActivityCode());
                payMode.add(JSON.toJSONString(salesModeMap));
            }
        }
    }

    /**
     * 快捷支付参数报文
     */
    private void addQuickAuthParams(Bundle bundle, ArrayList<Object> payMode) {
        // The channel codes and payMoney are always included. quickAuthId, bankName and
        // quickAuthType are added only when quickAuthId is non-empty, so without it only the base
        // fields are sent.
        HashMap<String, Object> quickAuthMap = new HashMap<>();
        quickAuthMap.put("rcsCode", bundle.getString("rcsCode"));
        quickAuthMap.put("providerCode", bundle.getString("providerCode"));
        quickAuthMap.put("payTypeCode", bundle.getString("payTypeCode"));
        quickAuthMap.put("payChannelCode", bundle.getString("payChannelCode"));
        quickAuthMap.put("payMoney", bundle.getLong("payMoney"));
        if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
            quickAuthMap.put("quickAuthId", bundle.getString("quickAuthId"));
            quickAuthMap.put("bankName", bundle.getString("bankName"));
            quickAuthMap.put("quickAuthType", bundle.getString("quickAuthType"));
        }
        payMode.add(JSON.toJSONString(quickAuthMap));
    }
}
