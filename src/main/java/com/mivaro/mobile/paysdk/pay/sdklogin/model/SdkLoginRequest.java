/*
 * Sends the SDK login family of cashier requests. dispatchRequest maps a numeric mode to one
 * builder method. Each builder writes a JSON object string by hand with JsonFieldUtils, encrypts
 * it with SymmetricCrypto, URL-encodes the ciphertext as UTF-8, stores it in the form params, and
 * posts it through the shared Volley manager to a path under the environment's service base URL.
 * Replies go through the base class's createSuccessListener to the caller's NetDataListener. On
 * failure, every request except risk control only dismisses the loading dialog and toasts, while
 * risk control also hands the error back inside a SignedResponse.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SdkLoginRequest<T> extends CashierRequestBase<T> {
    private static final String TAG = "a";

    /**
     * Read once, when the class is initialised. Each endpoint path is appended to it directly,
     * with no separator added.
     */
    private final static String baseUrl = EnvironmentConfig.getInstance2().serviceBaseUrl;

    @Override
    public void sendRequest(Bundle bundle, int mode,
                            NetDataListener<SignedResponse> netDataListener,
                            Response.ErrorListener errorListener, Class<T> responseClazz) {

    }

    @Override
    public String buildUrl(Bundle bundle, int mode, NetDataListener<SignedResponse> netDataListener, Response.ErrorListener errorListener, Class<T> responseClazz) {
        return null;
    }

    @Override
    public void dispatchRequest(Bundle bundle, int mode, NetDataListener<SignedResponse> netDataListener, Class<T> responseClazz) {
        // Modes 1019 and 1021 both call requestSdkLogin and differ only in isCashierData: true for
        // 1019, false for 1021. Any other mode hits default, sends nothing and never calls the
        // listener.
        switch (mode) {
            case 1019:
                requestSdkLogin(bundle, true, netDataListener, responseClazz);
                break;
            case 1021:
                requestSdkLogin(bundle, false, netDataListener, responseClazz);
                break;
            case 1020:
                requestLoginPhoneCode(bundle, netDataListener, responseClazz);
                break;
            case 1022:
                bindAccount(netDataListener, responseClazz);
                break;
            case 1028:
                requestRiskControl(bundle, netDataListener, responseClazz);
                break;
            case 1048:
                requestSlidingTicket(bundle, netDataListener, responseClazz);
                break;
            case 1049:
                checkSlidingTicket(bundle, netDataListener, responseClazz);
                break;
            default:
                break;
        }
    }

    /**
     * Registers a slider puzzle by sending sceneId, valiNo and captchaCode from the bundle, in
     * that order. A missing key is passed to toJsonField as null, and JsonFieldUtils decides how
     * it is written.
     */
    private void requestSlidingTicket(Bundle bundle, NetDataListener<SignedResponse> netDataListener, Class<T> responseClazz) {
        String urlStr = baseUrl + "sliderPuzzle/register.do?";

        //-----------构造入参-----------------
        StringBuilder strParams = new StringBuilder();
        strParams.append("{");
        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("sceneId"), "sceneId"));
        strParams.append(",");
        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("valiNo"), "valiNo"));
        strParams.append(",");
        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("captchaCode"), "captchaCode"));
        strParams.append("}");

        //----------发起请求------------------
        EpaLog.debug(TAG, "getSlidingTicket request param:" + strParams.toString());
        String requestStr = strParams.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            // Encryption comes first and URL encoding second. Any exception here is caught and
            // only logged.
            SymmetricCrypto.putSymmetryParams(params, URLEncoder.encode(SymmetricCrypto.encrypt(requestStr), "UTF-8"));
            request = new CashierBeanRequest(Request.Method.POST, urlStr, params,
                    createSuccessListener(netDataListener, responseClazz),
                    createDefaultErrorListener());
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }

        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Builds the object with deviceInfo, platformType, riskCtlInfo, platformInfo and authInfo in
     * that order. The device, risk and platform maps come from the base class helpers, and
     * platformType is fixed at "02". authInfo always carries an empty orderInfo and the bundle's
     * memberID.
     */
    private void requestSdkLogin(Bundle bundle, boolean isCashierData, NetDataListener<SignedResponse> netDataListener, Class<T> responseClazz) {
        String urlStr = baseUrl + "showNewCashier/loginAndShowNewCashier.do?";

        //-----------构造入参-----------------
        StringBuilder strParams = new StringBuilder();
        strParams.append("{");
        strParams.append(JsonFieldUtils.toJsonMapField(buildDeviceParams(), "deviceInfo"));
        strParams.append(",");

        String platformType = "02";
        strParams.append(JsonFieldUtils.toJsonField(platformType, "platformType"));
        strParams.append(",");

        Map<String, Object> riskInfoTotal = buildFullParams();
        strParams.append(JsonFieldUtils.toJsonMapField(riskInfoTotal, "riskCtlInfo"));
        strParams.append(",");

        Map<String, Object> platformInfoParameters = buildBaseParams(bundle);
        strParams.append(JsonFieldUtils.toJsonMapField(platformInfoParameters, "platformInfo"));

        Map<String,Object> authInfo = new HashMap<>();
        authInfo.put("orderInfo","");
        authInfo.put("memberID",bundle.getString("memberID"));

        // When isCashierData is true, it sends the bundle's loginPWD with an empty code and
        // loginType "0". When false, it sends an empty loginPWD, the bundle's code and loginType
        // "1". In that case smsValidateType is added only when it is non-empty, so an empty string
        // leaves the key out entirely.
        if (isCashierData) {
            authInfo.put("loginPWD", bundle.getString("loginPWD"));
            authInfo.put("code", "");
            authInfo.put("loginType", "0");
        } else {
            // 短信验证码登录
            authInfo.put("loginPWD", "");
            authInfo.put("code", bundle.getString("code"));
            authInfo.put("loginType", "1");
            if (!TextUtils.isEmpty(bundle.getString("smsValidateType"))) {
                authInfo.put("smsValidateType", bundle.getString("smsValidateType"));
            }
        }

        strParams.append(",");
        strParams.append(JsonFieldUtils.toJsonMapField(authInfo,"authInfo"));
        strParams.append("}");

        //----------发起请求------------------
        // the parameters carry the login password and SMS code, so they are not logged
        EpaLog.debug(TAG, "sdkLoginCashier request");
        String requestStr = strParams.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, URLEncoder.encode(SymmetricCrypto.encrypt(requestStr), "UTF-8"));
            request = new CashierBeanRequest(Request.Method.POST, urlStr, params,
                    createSuccessListener(netDataListener, responseClazz),
                    createDefaultErrorListener());
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }

        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Validates a solved slider puzzle by posting the bundle's payOrderId, token, valiNo and
     * sceneId to sliderPuzzle/validate.do, in that order.
     */
    private void checkSlidingTicket(Bundle bundle, NetDataListener<SignedResponse> netDataListener, Class<T> responseClazz) {
        String urlStr = baseUrl + "sliderPuzzle/validate.do?";

        //-----------构造入参-----------------
        StringBuilder strParams = new StringBuilder();
        strParams.append("{");
        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("payOrderId"), "payOrderId"));
        strParams.append(",");
        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("token"), "token"));
        strParams.append(",");
        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("valiNo"), "valiNo"));
        strParams.append(",");
        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("sceneId"), "sceneId"));
        strParams.append("}");

        //----------发起请求------------------
        EpaLog.debug(TAG, "checkSlidingTicket request param:" + strParams.toString());
        String requestStr = strParams.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, URLEncoder.encode(SymmetricCrypto.encrypt(requestStr), "UTF-8"));
            request = new CashierBeanRequest(Request.Method.POST, urlStr, params,
                    createSuccessListener(netDataListener, responseClazz),
                    createDefaultErrorListener());
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }

        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Takes no bundle. The body is always the empty JSON object {}, and it is still encrypted and
     * posted like the others.
     */
    private void bindAccount(NetDataListener<SignedResponse> netDataListener,
                             Class<T> responseClazz) {
        String urlStr = baseUrl + "user/sdkBindEppUserWithoutPwd.do?";
        StringBuilder strParams = new StringBuilder();
        strParams.append("{");
        strParams.append("}");
        EpaLog.debug(TAG, "sdkBindAccount request param:" + strParams.toString());

        String requestStr = strParams.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, URLEncoder.encode(SymmetricCrypto.encrypt(requestStr), "UTF-8"));
            request = new CashierBeanRequest(Request.Method.POST, urlStr, params,
                    createSuccessListener(netDataListener, responseClazz),
                    createDefaultErrorListener());
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Here platformInfo holds only builderVersion, set to KernelConfig.platformId, rather than the
     * buildBaseParams map used by the login and risk requests. With no smsValidateType key the
     * body has exactly two fields, userAlias and platformInfo.
     */
    private void requestLoginPhoneCode(Bundle bundle, NetDataListener<SignedResponse> netDataListener,
                                       Class<T> responseClazz) {
        String urlStr = baseUrl + "user/sendLoginPhoneCode.do?";
        StringBuilder strParams = new StringBuilder();
        Map<String, Object> platformInfoParameters = new HashMap<>();
        platformInfoParameters.put("builderVersion", KernelConfig.platformId);

        strParams.append("{");

        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("userAlias"), "userAlias"));
        strParams.append(",");
        strParams.append(JsonFieldUtils.toJsonMapField(platformInfoParameters, "platformInfo"));
        // Tests only that the key is present, so a null or empty smsValidateType is still written.
        // requestSdkLogin, by contrast, checks for emptiness.
        if (bundle.containsKey("smsValidateType")) {
            strParams.append(",");
            strParams.append(JsonFieldUtils.toJsonField(bundle.getString("smsValidateType"), "smsValidateType"));
        }
        strParams.append("}");

        EpaLog.debug(TAG, "sdkGetPhoneCode request param:" + strParams.toString());
        String requestStr = strParams.toString();
        Map<String, String> params = new HashMap<>();

        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, URLEncoder.encode(SymmetricCrypto.encrypt(requestStr), "UTF-8"));
            request = new CashierBeanRequest(Request.Method.POST, urlStr, params,
                    createSuccessListener(netDataListener, responseClazz),
                    createDefaultErrorListener());
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }

        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Pre-login risk check. It sends the same device, platformType and platformInfo parts as
     * requestSdkLogin, plus eppAccountName from the bundle and riskCtlInfo from buildFullParams.
     * smsValidateType is added whenever its key is present.
     */
    private void requestRiskControl(Bundle bundle, NetDataListener<SignedResponse> netDataListener, Class<T> responseClazz) {
        String urlStr = baseUrl + "loginRisk/riskControlBeforeLogin.do?";

        //-----------构造入参-----------------
        StringBuilder strParams = new StringBuilder();
        strParams.append("{");
        strParams.append(JsonFieldUtils.toJsonMapField(buildDeviceParams(), "deviceInfo"));
        strParams.append(",");

        String platformType = "02";
        strParams.append(JsonFieldUtils.toJsonField(platformType, "platformType"));
        strParams.append(",");

        strParams.append(JsonFieldUtils.toJsonField(bundle.getString("eppAccountName"), "eppAccountName"));
        strParams.append(",");

        Map<String, Object> riskInfoTotal = buildFullParams();
        strParams.append(JsonFieldUtils.toJsonField(riskInfoTotal, "riskCtlInfo"));
        strParams.append(",");

        Map<String, Object> platformInfoParameters = buildBaseParams(bundle);
        strParams.append(JsonFieldUtils.toJsonMapField(platformInfoParameters, "platformInfo"));

        if (bundle.containsKey("smsValidateType")) {
            strParams.append(",");
            strParams.append(JsonFieldUtils.toJsonField(bundle.getString("smsValidateType"), "smsValidateType"));
        }
        strParams.append("}");

        //----------发起请求------------------
        EpaLog.debug(TAG, "sdkRiskControl request param:" + strParams.toString());
        String requestStr = strParams.toString();
        Map<String, String> params = new HashMap<>();
        CashierBeanRequest request = null;
        try {
            SymmetricCrypto.putSymmetryParams(params, URLEncoder.encode(SymmetricCrypto.encrypt(requestStr), "UTF-8"));
            // The only request in this class built with createErrorListener, so only here does the
            // caller receive network failures.
            request = new CashierBeanRequest(Request.Method.POST, urlStr, params,
                    createSuccessListener(netDataListener, responseClazz),
                    createErrorListener(netDataListener));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }

        VolleyRequestManager.getInstance().addRequest(request, this);
    }

    /**
     * Always dismisses the shared loading dialog first. A SessionTimeoutError is only logged. Any
     * other error is turned into text by NetworkErrorMessage and toasted. The caller's
     * NetDataListener is never called, so callers of these requests get no failure callback.
     */
    private Response.ErrorListener createDefaultErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog2.getInstance().dismiss();
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug(TAG, "NeedLogonError:" + error.getMessage());
                } else {
                    String errorMessage = NetworkErrorMessage.getErrorMessage(error);
                    ToastUtil.showMessage(errorMessage);
                }
            }
        };
    }

    /**
     * Does not dismiss the loading dialog. Session timeouts are only logged and not forwarded.
     * Other errors are toasted and, when a listener was given, stored with setError in a new
     * SignedResponse and delivered through onResponse2.
     */
    private Response.ErrorListener createErrorListener(final NetDataListener<SignedResponse> netDataListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof SessionTimeoutError) {
                    EpaLog.debug(TAG, "NeedLogonError:" + error.getMessage());
                } else {
                    String errorMessage = NetworkErrorMessage.getErrorMessage(error);
                    ToastUtil.showMessage(errorMessage);
                    if(netDataListener != null){
                        SignedResponse signResponse = new SignedResponse();
                        signResponse.setError(error);
                        netDataListener.onResponse2(signResponse);
                    }
                }
            }
        };
    }
}
