/*
 * Requests the installment payment protocol link in two ways. dispatchRequest with type 1035 posts
 * only the user number to the loanPay endpoint, while sendRequest posts order, device, risk and
 * platform data to the frontCashier endpoint. Each path builds a JSON body by hand, encrypts it
 * into a parameter map and queues a POST through the shared VolleyRequestManager. Successful
 * responses go through the base class listener, which parses the data into the caller's class.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 分期支付协议web链接网络加载类</p>
 * <p/>
 */
public class LoanProtocolRequest<T> extends CashierRequestBase<T> {

    /**
     * Read once when the class loads, so both request paths use the base URL of the environment
     * that was current at that moment.
     */
    private static final String baseUrl = EnvironmentConfig.getInstance2().baseUrl;

    /**
     * Dismisses the shared loading dialog and shows a toast with the network message, unless the
     * error is a session timeout, which is only logged. The caller's data listener is not notified
     * on this path.
     */
    private Response.ErrorListener protocolErrorListener(final NetDataListener<SignedResponse> netDataListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EpaLog.debug("mErrorListener");
                LoadingDialog2.getInstance().dismiss();
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug("SdkProtocolQueNetHelper", "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
                }
            }
        };
    }

    /**
     * The body is a one-field object holding userNo. It is encrypted with SymmetricCrypto and sent
     * with the protocol error listener above, not a caller-supplied one.
     */
    private void requestProtocolUrl(Bundle bundle, NetDataListener<SignedResponse> netDataListener, Class<T> payResult) {
        StringBuilder signParams = new StringBuilder();
        signParams.append("{");
        signParams.append(JsonFieldUtils.toJsonField(bundle.getString("userNo"), "userNo"));
        signParams.append("}");

        EpaLog.debug("SdkProtocolQueNetHelper", "loanProtocolNetRequest request param:" + signParams.toString());
        String result = signParams.toString();
        HashMap<String, String> params = new HashMap<>();
        CashierBeanRequest cashierJsonRequest = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, SymmetricCrypto.encrypt(result));
            cashierJsonRequest = new CashierBeanRequest(Request.Method.POST, baseUrl + "loanPay/queryLoanProtocolUrl.do?",
                    params, createSuccessListener(netDataListener, payResult), protocolErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(cashierJsonRequest, this);
    }

    @Override
    public void sendRequest(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> payResult) {
        // Unlike requestProtocolUrl, this path uses the caller's error listener, so failure
        // handling stays with the caller.
        String url = baseUrl + "frontCashier/queryLoanProtocolUrl.do?";
        StringBuilder signParams = new StringBuilder();
        Map<String, Object> authInfoMap = new HashMap<>();
        signParams.append("{");
        authInfoMap.put("orderInfo", bundle.getString("orderInfo"));
        // authInfo is written as a nested object holding only orderInfo. It opens the body, so
        // every later field is prefixed with a comma.
        signParams.append(JsonFieldUtils.toJsonMapField(authInfoMap, "authInfo"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(buildDeviceParamsWithoutId(), "deviceInfo"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(buildLocationParams(), "riskCtlInfo"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField("02", "platformType"));
        signParams.append(",");
        signParams.append(JsonFieldUtils.toJsonField(buildBaseParams(bundle), "platformInfo"));
        signParams.append(",");
        // A new clientKey is generated on every call and sent inside the body itself.
        signParams.append(JsonFieldUtils.toJsonField(SymmetricCrypto.createRandomKey(), "clientKey"));
        signParams.append("}");
        EpaLog.debug("SdkProtocolQueNetHelper", "sendNetRequestWithErrorListener request param:" + signParams.toString());
        String result = signParams.toString();
        HashMap<String, String> params = new HashMap<>();
        CashierBeanRequest cashierJsonRequest = null;
        try {
            // This body is encrypted with PayDataEncoder, not with SymmetricCrypto as in
            // requestProtocolUrl.
            PayDataEncoder.putEncryptedParams(params, PayDataEncoder.encryptData(result));
            cashierJsonRequest = new CashierBeanRequest(Request.Method.POST, url,
                    params, createSuccessListener(netDataListener, payResult), errorListener);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(cashierJsonRequest, this);
    }

    @Override
    public void dispatchRequest(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Class<T> t) {
        // Only type 1035 is handled; any other type is ignored and no callback follows.
        if (type == 1035) {
            requestProtocolUrl(bundle, netDataListener, t);
        }
    }

    @Override
    public String buildUrl(Bundle bundle, int type, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> t) {
        return null;
    }
}
