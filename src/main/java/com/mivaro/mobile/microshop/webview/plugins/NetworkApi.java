/*
 * Gives the page two network services: a raw HTTP GET through the app's net task framework, and a
 * snapshot of the connection type and operator. httpGet wraps the URL in the inner HttpGetRequest.
 * Its response hooks turn a body or an error message into a BasicNetResult. The result listener
 * then unwraps that string into success or error on the page's callback. getNetworkInfo answers
 * synchronously with a small JSON object.
 */
package com.mivaro.mobile.microshop.webview.plugins;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.webview.utils.BaseGetRequest;
import com.mivaro.mobile.ucwv.plugin.Args;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.service.ebuy.utils.NetUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkApi extends Plugin {
    @Override
    public boolean execute(String action, Args args, CallbackContext callbackContext) throws JSONException {

        if ("httpGet".equals(action)) {
            // The URL is used as given; optString yields an empty string when no argument was
            // passed.
            String urlString = args.optString(0);
            httpGet(urlString, callbackContext);
            return true;
        } else if ("getNetworkInfo".equals(action)) {
            getNetworkInfo(callbackContext);
            return true;
        } else {
            return false;
        }
    }

    private void httpGet(final String urlString, final CallbackContext callbackContext) {
        HttpGetRequest request = new HttpGetRequest(urlString);
        request.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    // The cast holds because onNetResponse and onNetErrorResponse put only strings
                    // into BasicNetResult.
                    String resultString = (String)result.getData();
                    callbackContext.success(resultString);
                } else {
                    String errMsg = (String)result.getData();
                    callbackContext.error(errMsg);
                }
            }
        });
        request.execute();
    }

    private void getNetworkInfo(final CallbackContext callbackContext){
        // Both values come from NetUtils with the application context; the operator key is spelled
        // "opratorName", and the page must read that spelling.
        String networkType = NetUtils.getCurrentNetworkType(SuningApplication.getInstance());
        String operatorName = NetUtils.getCurrentNetworkOprater(SuningApplication.getInstance());
        JSONObject json = new JSONObject();
        try {
            json.put("opratorName",operatorName);
            json.put("networkType",networkType);
        }catch (Exception e){
            callbackContext.error("");
        }
        SuningLog.i("NetworkInfoApi",json.toString());
        callbackContext.success(json);
        return;
    }

    /**
     * Minimal request: the page-supplied URL, no body, and the raw response text passed through
     * unparsed.
     */
    class HttpGetRequest extends BaseGetRequest {
        private String urlString;
        public HttpGetRequest(String urlString) {
            this.urlString = urlString;
        }

        @Override
        public String getUrl() {
            return urlString;
        }

        @Override
        public SuningNetResult onNetResponse(String s) {
            // true marks success, so the listener routes the body to callbackContext.success.
            return new BasicNetResult(true, s);
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
            // The error's message becomes the string handed to callbackContext.error.
            return new BasicNetResult(false, suningNetError.getMessage());
        }

        @Override
        public int getMethod() {
            // GET
            return 0;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            // No body parameters are sent with this GET.
            return null;
        }
    }
}
