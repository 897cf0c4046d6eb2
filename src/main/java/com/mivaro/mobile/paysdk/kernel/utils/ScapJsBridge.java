/*
 * Serves certificate requests that arrive from web page JavaScript prompts: each prompt is
 * answered at once, then the real work runs on a background thread, and the result is pushed back
 * into the page by calling a named JavaScript function. One shared instance keeps the Context it
 * was first created with and the WebView supplied most recently, so results go to whichever
 * WebView was set last. A request enters through handlePrompt, becomes a BridgeTask on a cached
 * thread pool, is dispatched by method name to a certificate service call, is wrapped by
 * ResultBuilder as {code, msg} JSON, and is delivered by invokeCallback using the callbackNames
 * table.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cfca.mobile.constant.CFCAPublicConstant;
import cfca.mobile.scap.CFCACertificate;

import com.mivaro.mobile.paysdk.kernel.scap.service.DualCertService;
import com.mivaro.mobile.paysdk.kernel.scap.service.SingleCertService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScapJsBridge {

    /**
     * Process-wide instance, created lazily by getInstance.
     */
    private static ScapJsBridge bridge;

    /**
     * Set only when the instance is first created; later getInstance calls do not replace it.
     */
    private Context context;

    private WebView webView;

    /**
     * A cached pool, so several requests can run at once and their callbacks arrive in completion
     * order, not in request order.
     */
    private Executor executor;

    /**
     * Maps each asynchronous method to the page function that receives its result; a method
     * missing from this table gets no callback.
     */
    private Map<String, String> callbackNames;

    /**
     * Returned synchronously for every asynchronous request, before its real result exists.
     */
    private static String defaultResult = "undefined";


    private ScapJsBridge(Context context) {
        this.context = context;
        this.executor = Executors.newCachedThreadPool();

        this.callbackNames = new HashMap<String, String>();

        callbackNames.put("generateP10", "generateP10CallBack");
        callbackNames.put("importCertificate", "importCertificateCallBack");
        callbackNames.put("getCertificateList", "getCertificateListCallBack");
        callbackNames.put("deleteCertificateBySn", "deleteCertificateBySnCallBack");
        callbackNames.put("deleteAllCertificate", "deleteAllCertificateCallBack");
        callbackNames.put("getAppAndDeviceInfo", "getAppAndDeviceInfoCallBack");
    }


    public void setWebView(WebView webView) {
        this.webView = webView;
    }


    /**
     * Returns null for a null or unknown method.
     */
    private String getCallbackName(String method) {
        String callbackName = null;
        if (method != null) {
            callbackName = this.callbackNames.get(method);
        }
        return callbackName;
    }


    /**
     * Synchronized so that two threads cannot both create the instance; the WebView is rebound on
     * every call, while the Context argument is used only the first time.
     */
    public synchronized static ScapJsBridge getInstance(Context context, WebView webView) {
        if (bridge == null) {
            bridge = new ScapJsBridge(context);
        }
        bridge.setWebView(webView);
        return bridge;
    }


    public void handlePrompt(String funName, String message, JsPromptResult result) {
        EpaLog.debug("ScapJsParseUnit", funName + ">>" + message);
        // getCaFlag is the only method answered inside the prompt itself, with
        // {"code":"0","msg":"1"}.
        if ("getCaFlag".equals(funName)) {
            result.confirm(new ResultBuilder().buildResult(true, '1' + ""));
            return;
        }
        // Confirming here settles the JsPromptResult before the slow certificate work starts; the
        // page gets "undefined" now and the real result later through its callback.
        result.confirm(defaultResult);

        /*先返回默认结果，再异步执行请求，完成后回调页面*/
        BridgeRequest request = new BridgeRequest(funName, message);
        // executeOnExecutor on the shared cached pool lets requests run in parallel instead of one
        // after another.
        new BridgeTask().executeOnExecutor(this.executor, request);
    }


    /**
     * Expects certType as a decimal string used as an index into CERT_TYPE.values(), isDoubleCert,
     * where only the exact text "false" selects the single-certificate path, and dn. A missing key
     * returns null; only JSONException is caught here, so a non-numeric or out-of-range certType
     * is not handled in this method.
     */
    private String generateCertRequest(JSONObject json) {
        String ret = null;
        int certType;//证书类型
        String isDoubleCert;//双证/单证
        String dn;//证书subject

        try {
            certType = Integer.parseInt(json.getString("certType"));
            isDoubleCert = json.getString("isDoubleCert");
            dn = json.getString("dn");
            //生成p10
            if (isDoubleCert.equals("false")) {
                ret = SingleCertService.getInstance().generateP10(context, "CERT_PIN_PLACEHOLDER", dn, CFCAPublicConstant.CERT_TYPE.values()[certType], CFCAPublicConstant.CERT_SYS.SINGLE_CERT);
            } else {
                // The dual path builds a new DualCertService for each request, while the single
                // path uses the shared instance.
                DualCertService certService = new DualCertService();
                ret = certService.generateP10(context, "CERT_PIN_PLACEHOLDER", dn, CFCAPublicConstant.CERT_TYPE.values()[certType], CFCAPublicConstant.CERT_SYS.DUAL_CERT);
            }
        } catch (JSONException e) {
            EpaLog.error2(e);
        }
        return ret;
    }

    /**
     * Input containing "||" is split into pieces, and a dual-certificate import needs exactly
     * three of them: "a||b||c" gives a, b and c. A trailing "||" adds no empty last piece, so
     * "a||b||" gives two pieces and returns false. Input without "||" is imported as a single
     * certificate.
     */
    private boolean importCertificate(String importMsg) {
        if (importMsg == null) {
            return false;
        }
        // Newlines are removed first so that wrapped text from the page still splits and imports.
        importMsg = importMsg.replace("\n", "");
        if (importMsg.contains("||")) {
            List<String> import3Certs = new ArrayList<String>();
            int index = 0;
            int pre = index;
            while ((index = importMsg.indexOf("||", pre)) != -1) {
                import3Certs.add(importMsg.substring(pre, index));
                // Skips past the two separator characters.
                pre = index + 2;
            }
            if (pre < importMsg.length()) {
                import3Certs.add(importMsg.substring(pre));
            }
            if (import3Certs.size() != 3) {
                return false;
            } else {
                return DualCertService.importCertificate(context, import3Certs.get(0), import3Certs.get(1), import3Certs.get(2));
            }
        } else {
            return SingleCertService.getInstance().importCertificate(context, importMsg);
        }
    }


    /**
     * A JSONException on one certificate drops only that entry; the remaining certificates are
     * still listed.
     */
    private String getCertificateList() {
        List<CFCACertificate> certList = SingleCertService.getInstance().getCertificateList(this.context);
        JSONArray jsonArray = new JSONArray();
        for (CFCACertificate cert : certList) {
            try {
                JSONObject json = new JSONObject();
                json.put("certEncode", cert.getCertEncode());
                json.put("serialNumber", cert.getSerialNumber());
                json.put("issuerDN", cert.getIssuerDN());
                json.put("subjectDN", cert.getSubjectDN());
                json.put("subjectCN", cert.getSubjectCN());
                // Dates are formatted in the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                json.put("begindate", dateFormat.format(cert.getNotBefore()));
                json.put("enddate", dateFormat.format(cert.getNotAfter()));
                // Type and usage are sent as their numeric codes, converted to strings.
                json.put("certType", cert.getCert().code() + "");
                json.put("certUsage", cert.getKeyUsage().code() + "");
                jsonArray.put(json);
            } catch (JSONException e) {
                EpaLog.error2(e);
            }
        }
        return jsonArray.toString();
    }


    private boolean deleteCertificateBySn(String certSn) {
        return SingleCertService.getInstance().deleteCertificateBySn(context, certSn);
    }


    private boolean deleteAllCertificate() {
        // Uses DualCertService, while listing and deletion by serial number use SingleCertService.
        DualCertService certService = new DualCertService();
        return certService.deleteAllCertificate(context);
    }


    private String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            // The device name is the brand prefixed with the Chinese word for "my".
            json.put("deviceName", "我的" + Build.BRAND);
            json.put("deviceModel", Build.PRODUCT);
            json.put("appName", FunctionUtils2.getAppName(context));
            json.put("appPackage", context.getPackageName());
            json.put("deviceId", DeviceInfo2.getDeviceId());
        } catch (JSONException e) {
            EpaLog.error2(e);
        }
        return json.toString();
    }

    /**
     * 浏览器接口回调
     */
    public void invokeCallback(String callbackName, String returnmsg) {
        EpaLog.debug("ScapJsParseUnit", "invokeAsynCallback>>" + callbackName + ">>" + returnmsg);
        // Without a WebView the result is dropped and nothing is reported.
        if (this.webView != null) {
            // returnmsg is inserted unquoted, so it must already be a JavaScript expression; the
            // JSON from ResultBuilder is passed as an object literal, for example
            // getCertificateListCallBack({"code":"0","msg":"[...]"}).
            String url = "javascript:" + callbackName + "(" + returnmsg + ")";
            this.webView.loadUrl(url);
        }
    }


    /**
     * Carries the method name and the raw parameter string of one prompt from handlePrompt to a
     * BridgeTask.
     */
    class BridgeRequest {
        private String method;//方法
        private String params;//参数

        BridgeRequest(String method, String params) {
            this.method = method;
            this.params = params;
        }
    }


    private class ResultBuilder {
        /**
         * Builds {"code":"0" or "-1","msg":data}; data is stored as a string, so certificate lists
         * and device info reach the page as JSON text inside msg.
         */
        String buildResult(boolean result, String data) {
            JSONObject message = new JSONObject();
            try {
                if (result) {//成功
                    message.put("code", "0");
                } else {//失败
                    message.put("code", "-1");
                }
                message.put("msg", data);
            } catch (JSONException e) {
                EpaLog.error2(e);
            }
            return message.toString();
        }
    }

    /**
     * One task per request; a new one is created each time because an AsyncTask can run only once.
     */
    class BridgeTask extends AsyncTask<BridgeRequest, Void, String> {
        /**
         * Set on the worker thread in dispatchRequest and read in onPostExecute to choose the
         * callback.
         */
        BridgeRequest request;

        @Override
        protected String doInBackground(BridgeRequest... params) {
            return dispatchRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        /**
         * Only params[0] is used. A method not matched below leaves ret null, which makes
         * deliverResult skip the callback; generateP10 reports failure both for unparsable JSON
         * and for a null result.
         */
        protected String dispatchRequest(BridgeRequest... params) {
            String ret = null;
            if (params != null) {
                request = params[0];
                String method = request.method;
                String param = request.params;
                EpaLog.debug("ScapJsParseUnit", "doInBackground>>" + method + ">>" + param);
                if ("generateP10".equals(method)) {
                    try {
                        String generateParams = ScapJsBridge.this.generateCertRequest(new JSONObject(param));
                        if (generateParams == null) {
                            ret = new ResultBuilder().buildResult(false, "");
                        } else {
                            ret = new ResultBuilder().buildResult(true, generateParams);
                        }
                    } catch (JSONException e) {
                        ret = new ResultBuilder().buildResult(false, "");
                    }
                } else if ("importCertificate".equals(method)) {
                    boolean ok = ScapJsBridge.this.importCertificate(param);
                    ret = new ResultBuilder().buildResult(ok, "");
                } else if ("getCertificateList".equals(method)) {
                    String clist = ScapJsBridge.this.getCertificateList();
                    // Listing is always reported as success, even when the list is empty.
                    ret = new ResultBuilder().buildResult(true, clist);
                } else if ("deleteCertificateBySn".equals(method)) {
                    boolean ok = ScapJsBridge.this.deleteCertificateBySn(param);
                    ret = new ResultBuilder().buildResult(ok, "");
                } else if ("deleteAllCertificate".equals(method)) {
                    boolean ok = ScapJsBridge.this.deleteAllCertificate();
                    ret = new ResultBuilder().buildResult(ok, "");
                } else if ("getAppAndDeviceInfo".equals(method)) {
                    String deviceInfo = ScapJsBridge.this.getDeviceInfo();
                    ret = new ResultBuilder().buildResult(true, deviceInfo);
                }
                EpaLog.debug("ScapJsParseUnit", "doInBackground END>>" + method + ">>" + param);
            }
            return ret;
        }

        protected void deliverResult(String result) {
            EpaLog.debug("ScapJsParseUnit", "onPostExecute>>" + result);
            // A null result means the method was unknown; a null request means no parameters
            // arrived. Either case ends without a callback.
            if (result != null) {
                if (request != null) {
                    ScapJsBridge.this.invokeCallback(ScapJsBridge.this.getCallbackName(request.method), result);
                }
            }
        }
    }
}
