/*
 * Network layer for payment password recovery. Each request method builds a parameter map,
 * serializes it with fastjson, encrypts it into form fields through SymmetricCrypto and queues a
 * Volley POST to a path under the service base URL. Each request has its own Response.Listener.
 * Most of them wrap the raw response in a CashierBean; the simple one parses a
 * SpecialSecurityInfoBean payload. The result goes to the matching NetDataListener set through a
 * setter. Listeners and merchantOrderIds are plain fields, so they must be set before the request
 * or answer that reads them.
 */
package com.mivaro.mobile.paysdk.kernel.password.manager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.password.model.CashierBean;
import com.mivaro.mobile.paysdk.kernel.password.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.BaseRequestListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回支付密码界面 数据层.
 *
 */
public class RetrievePayPwdNetDataHelper extends BaseRequestListener {

    /**
     * 验证弹出框消失接口
     */
    public interface LoadingDismissListener {
        /**
         * Called when a validation-rule request ends, on both a response and an error, so the
         * caller can hide its loading dialog.
         */
        void onDismiss();
    }

    /**
     * 验证弹出框消失监听
     */
    private LoadingDismissListener loadingDismissListener;

    /**
     * 到支付密码找回窗口
     */
    private NetDataListener<CashierBean> ruleListener = null;

    /**
     * 到快捷方式找回窗口
     */
    private NetDataListener<CashierBean> quickCardListener = null;

    /**
     * 到重置成功
     */
    private NetDataListener<CashierBean> resetListener = null;

    /**
     * 校验接口回调
     */
    private NetDataListener<SignedResponse> simpleListener = null;

    /**
     * 商户订单号
     */
    private String[] merchantOrderIds = null;

    /**
     * 网络请求的不同类型,rule类型监听
     */
    private Response.Listener<SignedResponse> ruleResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            // The dismiss call runs before the null check, so the loading dialog is hidden even
            // when the response is null.
            if (null != loadingDismissListener) {
                loadingDismissListener.onDismiss();
            }
            if (response == null) {
                return;
            }

            if (ruleListener != null) {
                // The CashierBean is built from the raw response text rather than from a parsed
                // payload.
                CashierBean bean = new CashierBean(response.getRawResponse());
                // For RetrievePayPwdManager this listener is a RetrievePayPwdListener, which opens
                // the recovery page or shows the server message.
                ruleListener.onResponse2(bean);
            }
        }
    };

    /**
     * 网络请求的不同类型,快捷方式监听
     */
    private Response.Listener<SignedResponse> quickCardResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            // Unlike the rule listener, the quick card and reset listeners do not dismiss a
            // loading dialog, and they drop a null response without any callback.
            if (response == null) {
                return;
            }

            if (quickCardListener != null) {
                CashierBean bean = new CashierBean(response.getRawResponse());
                quickCardListener.onResponse2(bean);
            }
        }
    };

    /**
     * 网络请求的不同类型,重置密码监听
     */
    private Response.Listener<SignedResponse> resetResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            if (response == null) {
                return;
            }

            if (resetListener != null) {
                CashierBean bean = new CashierBean(response.getRawResponse());
                resetListener.onResponse2(bean);
            }
        }
    };

    /**
     * 网络请求的不同类型,其他接口的监听回调，默认支持的为SpecialSecurityInfoBean返回类型
     */
    private Response.Listener<SignedResponse> simpleResponseListener = new Response.Listener<SignedResponse>() {
        @Override
        public void onResponse(SignedResponse response) {
            // simpleListener gets null both for a null response and for a payload that fails to
            // parse as SpecialSecurityInfoBean.
            if (simpleListener != null) {
                if (response == null) {
                    simpleListener.onResponse2(null);
                    return;
                }

                Object oPayLoad = response.getResponseData();
                // When the response carries no data, no callback is made at all.
                if (oPayLoad != null) {
                    EpaLog.info("volley", "request　observer  :" + oPayLoad.toString());
                    try {
                        SpecialSecurityInfoBean payLoad = JSON.parseObject(oPayLoad.toString(), SpecialSecurityInfoBean.class);
                        // The parsed bean replaces the payload on the same response, so the
                        // listener reads it from the SignedResponse it receives.
                        response.setPayload(payLoad);
                        simpleListener.onResponse2(response);
                    } catch (Exception e) {
                        EpaLog.info("volley", "error　observer  :" + e.getMessage());
                        simpleListener.onResponse2(null);
                    }
                }
            }
        }
    };

    public void setMerchantOrderIds(String[] merchantOrderIds) {
        this.merchantOrderIds = merchantOrderIds;
    }

    public void setLoadingDismissListener(LoadingDismissListener loadingDismissListener) {
        this.loadingDismissListener = loadingDismissListener;
    }

    public void setRuleListener(NetDataListener<CashierBean> ruleListener) {
        this.ruleListener = ruleListener;
    }

    public void setQuickCardListener(NetDataListener<CashierBean> listener) {
        this.quickCardListener = listener;
    }

    public void setResetListener(NetDataListener<CashierBean> listener) {
        this.resetListener = listener;
    }

    public void setSimpleListener(NetDataListener<SignedResponse> simpleListener) {
        this.simpleListener = simpleListener;
    }

    /**
     * 校验规则
     *
     * @param orderId
     */
    public void getValidateRule(String orderId) {
        // Asks for the recovery rule of an order. ruleResponseListener and the error listener
        // below both call the dismiss listener, so the caller's dialog closes either way.
        String url = EnvironmentUrls.getInstance().serviceBaseUrl;

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("payOrderId", orderId);
        // The value comes from setMerchantOrderIds. fastjson omits a null array by default and
        // writes a set array as a JSON list.
        paramsMap.put("merchantOrderIds", merchantOrderIds);

        String paramJson = JSON.toJSONString(paramsMap);
        Map<String, String> postParams = new HashMap<>();
        // The JSON string is encrypted, and putSymmetryParams writes the result into postParams,
        // which becomes the form body.
        SymmetricCrypto.putSymmetryParams(postParams, SymmetricCrypto.encryptWithType(paramJson, 0));

        //生成网络请求
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url + "sdkResetPwd/getValidateRule.do?", postParams, ruleResponseListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != loadingDismissListener) {
                            loadingDismissListener.onDismiss();
                        }
                        // A SessionTimeoutError shows no toast here; any other error shows the
                        // text that NetworkErrorMessage derives from it.
                        if (!(error instanceof SessionTimeoutError)) {
                            String msg = NetworkErrorMessage.getErrorMessage(error);
                            ToastUtil.showMessage(msg);
                        }
                    }
                });
        //网络请求加入队列
        VolleyRequestManager.getInstance().addRequest(request);
    }


    /**
     * 验证快捷方式
     */
    public void validateQuickCard(String cardNo, String orderId) {
        // Sends the chosen card number with the order id and merchant ids. The answer goes to
        // quickCardListener, and errors go to this helper's inherited BaseRequestListener handling
        // instead of a local error listener.
        String url = EnvironmentUrls.getInstance().serviceBaseUrl;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("cardNo", cardNo);
        paramsMap.put("payOrderId", orderId);
        paramsMap.put("merchantOrderIds", merchantOrderIds);
        String paramJson = JSON.toJSONString(paramsMap);
        Map<String, String> postParams = new HashMap<String, String>();
        SymmetricCrypto.putSymmetryParams(postParams, SymmetricCrypto.encryptWithType(paramJson, 0));

        //生成网络请求
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url + "sdkResetPwd/validateQuickCard.do?", postParams,
                quickCardResponseListener, RetrievePayPwdNetDataHelper.this);
        //网络请求加入队列
        VolleyRequestManager.getInstance().addRequest(request);
    }


    /**
     * 重置支付密码
     */
    public void resetPwd(String newPwd, String type) {
        // Sends the new password and its pwdType without any order ids. The answer goes to
        // resetListener, and errors go to this helper's inherited handling.
        String url = EnvironmentUrls.getInstance().serviceBaseUrl;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("passWord", newPwd);
        paramsMap.put("pwdType", type);

        String paramJson = JSON.toJSONString(paramsMap);
        Map<String, String> postParams = new HashMap<String, String>();
        SymmetricCrypto.putSymmetryParams(postParams, SymmetricCrypto.encryptWithType(paramJson, 0));

        //生成网络请求
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url + "sdkResetPwd/resetPwd.do?",
                postParams, resetResponseListener, RetrievePayPwdNetDataHelper.this);
        //网络请求加入队列
        VolleyRequestManager.getInstance().addRequest(request);
    }

    /**
     * 重置密码
     *
     * @param newPwd
     */
    public void resetSimPwd(String newPwd) {
        // Works like resetPwd but sends no pwdType and uses another endpoint. The answer passes
        // through simpleResponseListener, which parses a SpecialSecurityInfoBean for
        // simpleListener.
        String url = EnvironmentUrls.getInstance().serviceBaseUrl;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("passWord", newPwd);

        String paramJson = JSON.toJSONString(paramsMap);
        Map<String, String> postParams = new HashMap<String, String>();
        SymmetricCrypto.putSymmetryParams(postParams, SymmetricCrypto.encryptWithType(paramJson, 0));

        //生成网络请求
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url + "sdkResetPwd/comPwdUserResetSimPwd.do?",
                postParams, simpleResponseListener, RetrievePayPwdNetDataHelper.this);
        //网络请求加入队列
        VolleyRequestManager.getInstance().addRequest(request);
    }

}
