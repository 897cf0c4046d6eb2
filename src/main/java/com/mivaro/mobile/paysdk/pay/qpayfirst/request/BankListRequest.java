/*
 * Queries the banks available for card binding and reshapes the reply into lookup structures.
 * queryBankList encrypts the order identifiers and posts them. responseListener receives the
 * reply; for code 0000 it builds a payload map of pipe-joined name, icon, day-limit and
 * single-limit strings, plus an extra-data map of BankInfo lists, stores both on the response, and
 * passes it on. Bank entries come grouped under letter keys, and every walk follows the order of
 * the paysdk_uppercase_letters resource, so letters absent from that array are never read.
 * setListener must be called before the reply arrives, because each callback uses listener without
 * a null check. This object serves as the request's error listener.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询银行列表请求类
 */
public class BankListRequest extends BaseRequestListener {
    private final static String TAG = "a";
    /**
     * Receives every outcome of this request: the reshaped response, or null for a null reply, a
     * non-0000 code or a JSON error.
     */
    private NetDataListener<SignedResponse> listener;
    private Response.Listener<SignedResponse> responseListener = new Response.Listener<SignedResponse>() {
        // Read when the BankListRequest instance is created, so the application and its resources
        // must already be available. This array defines which letter groups are read and in what
        // order.
        private String[] uppercaseLetters = CashierApplication.getApplication().getResources().getStringArray(R.array.paysdk_uppercase_letters);
        private int letterCount = uppercaseLetters.length;

        @Override
        public void onResponse(SignedResponse response) {
            handleResponse(response);
        }

        public void handleResponse(SignedResponse response) {
            // A null response is passed through as null before any parsing.
            if (null == response) {
                listener.onResponse2(null);
                return;
            }
            String code = response.getResponseCode();
            //存储存款银行名和对应的银行简码以及所有银行数据
            if ("0000".equals(code)) {
                // Payload map: for deposit and for credit, four strings named by the caller-given
                // keys, all sharing the same '|' slot layout.
                HashMap<String, String> map = new HashMap<>();
                JSONObject data = response.getResponseData();
                //添加储蓄卡字段
                putBankNameFields(map, data, "depositBank",
                        "depositCardUrl", "depositDayLimt", "depositSingleLimit");
                //添加信用卡卡字段
                putBankNameFields(map, data, "creditBank",
                        "creditCardUrl", "creditDayLimt", "creditSingleLimit");
                response.setPayload(map);

                //存储存款银行卡和信用卡的银行数据
                HashMap<String, Object> bankListMap = new HashMap<>();
                //信用卡
                putBankInfoList(bankListMap, data, "creditLimit");
                //储蓄卡
                putBankInfoList(bankListMap, data, "depositLimit");
                response.setExtraData(bankListMap);
                listener.onResponse2(response);
            } else {
                EpaLog.debug(TAG, "success false");
                listener.onResponse2(null);
            }
        }

        /**
         * 往map里面添加类型为List<BankInfo>的数据,异常时回调null
         */
        private void putBankInfoList(Map<String, Object> map, JSONObject data, String key) {
            // If the key is missing or its value is not a JSON object, nothing is put, so the map
            // lacks the key rather than holding an empty list. The letter order of the resource
            // array sets the list order.
            if (data.has(key)) {
                try {
                    if (data.get(key) instanceof JSONObject) {
                        JSONObject bankArray = data.getJSONObject(key);
                        List<BankInfo> bankList = new ArrayList<>();
                        for (int i = 0; i < letterCount; i++) {
                            if (bankArray.has(uppercaseLetters[i])) {
                                JSONArray jsonArray = bankArray.getJSONArray(uppercaseLetters[i]);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    //解析json为对象
                                    BankInfo bankInfo = JSON.parseObject(jsonArray.get(j).toString(),
                                            BankInfo.class);
                                    bankList.add(bankInfo);
                                }
                            }
                        }
                        map.put(key, bankList);
                    }
                } catch (JSONException e) {
                    EpaLog.debug(TAG, "json error");
                    listener.onResponse2(null);
                }
            }
        }

        /**
         * 从BankList的json里面提取信息并存储到指定的map中,异常时回调null
         */
        private void putBankNameFields(Map<String, String> map, JSONObject data, String key,
                                       String urlKey, String dayLimtKey, String singleLimitKey) {
            EpaLog.debug("bankList ", key);
            if (data.has(key)) {
                try {
                    if (data.get(key) instanceof JSONObject) {
                        JSONObject bankArray = data.getJSONObject(key);
                        // The four builders stay aligned: each present letter adds "letter|" to
                        // all four, then one '|'-terminated value per bank. Example: letter A with
                        // banks X and Y, then C with Z, gives names "A|X|Y|C|Z|". Icon URLs, day
                        // limits and single limits get the same slot pattern, so splitting on '|'
                        // lets one index address all four strings.
                        StringBuffer sb = new StringBuffer();
                        StringBuffer sb1 = new StringBuffer();
                        StringBuilder sb2 = new StringBuilder();
                        StringBuilder sb3 = new StringBuilder();
                        for (int i = 0; i < letterCount; i++) {
                            if (bankArray.has(uppercaseLetters[i])) {
                                sb.append(uppercaseLetters[i] + "|");
                                sb1.append(uppercaseLetters[i] + "|");
                                sb2.append(uppercaseLetters[i] + "|");
                                sb3.append(uppercaseLetters[i] + "|");
                                JSONArray jsonArray = bankArray.getJSONArray(uppercaseLetters[i]);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    BankInfo bankInfo = JSON.parseObject(jsonArray.get(j).toString(),
                                            BankInfo.class);
                                    // String concatenation turns a null getter result into the
                                    // text null, which keeps the slot count equal across the four
                                    // strings.
                                    sb.append(bankInfo.getBankRescName() + "|");
                                    sb1.append(bankInfo.getBankIconUrl() + "|");
                                    sb2.append(bankInfo.getDayLimit() + "|");
                                    sb3.append(bankInfo.getSingleLimit()+ "|");
                                }
                            }
                        }
                        EpaLog.debug(TAG, sb.toString());
                        map.put(key, sb.toString());
                        EpaLog.debug(TAG, sb1.toString());
                        // The caller-chosen key names keep the deposit and credit fields apart in
                        // the one shared map.
                        map.put(urlKey, sb1.toString());
                        map.put(dayLimtKey, sb2.toString());
                        map.put(singleLimitKey, sb3.toString());
                    }
                } catch (JSONException e) {
                    EpaLog.debug(TAG, "json error");
                    listener.onResponse2(null);
                }
            }
        }
    };

    public void setListener(NetDataListener<SignedResponse> listener) {
        this.listener = listener;
    }

    /**
     * @param payOrderId 交易订单号 *
     * @param orderType  交易类型 *
     * @param merchantOrderIds  商户订单号 *
     */
    public void queryBankList(String payOrderId, String orderType, String[] merchantOrderIds) {
        StringBuffer url = new StringBuffer();
        // The URL ends in '?' but no query string is appended. The parameters travel only in the
        // encrypted string map given to the request.
        url.append(EnvironmentConfig.getInstance2().baseUrl).append("card/queryBankList.do?");
        Map<String, Object> map = new HashMap<>();
        map.put("payOrderId", payOrderId);
        map.put("orderType", orderType);
        map.put("merchantOrderIds", merchantOrderIds);
        String params = JSON.toJSONString(map);

        // Logs the URL followed by the plaintext parameters, before encryption.
        EpaLog.debug(url.toString() + params);
        final HashMap<String, String> stringMap = new HashMap<>();

        String base64UrlStringParam = SymmetricCrypto.encrypt(params);
        SymmetricCrypto.putSymmetryParams(stringMap, base64UrlStringParam);

        // this is the error listener, so network failures are handled by BaseRequestListener, not
        // responseListener. Unlike the other request classes here, addRequest is called without a
        // second argument.
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url.toString(), stringMap,
                responseListener, this);
        VolleyRequestManager.getInstance().addRequest(request);
    }
}
