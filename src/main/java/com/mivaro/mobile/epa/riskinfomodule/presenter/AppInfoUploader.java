package com.mivaro.mobile.epa.riskinfomodule.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.NetworkBeanRequest;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyErrorHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.epa.riskinfomodule.bean.ResponseBean;
import com.mivaro.mobile.epa.riskinfomodule.util.AppInfoCollector;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceInfoHolder;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;
import com.mivaro.mobile.epaencryption.RSAEncrypt;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主动上传个人APP信息
 */
public class AppInfoUploader {
    /**
     * Process-wide singleton built on the application context, so it holds no Activity.
     */
    private UploadTask uploadTask;
    private Context context;
    private boolean uploading = false;
    private Boolean enabled;
    private static AppInfoUploader instance;
    private static String appNameListPath = "safe/throwAppNameList";

    private AppInfoUploader() {
        context = EpaKitsApplication.getInstance();
        uploadTask = new UploadTask();
        enabled = PermissionManager.isAppInfoUploaded();
    }

    public static AppInfoUploader getInstance() {
        if (instance == null) {
            synchronized (AppInfoUploader.class) {
                if (instance == null) {
                    instance = new AppInfoUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing once PermissionManager reports the app list as uploaded. The flag is read again
     * inside the lock because a finished request may have set it after the first check.
     */
    public void upload(String eventCode, String appLoanSourceId) {
        if (enabled) {
            return;
        }
        synchronized (enabled) {
            enabled = PermissionManager.isAppInfoUploaded();
            if (enabled) {
                return;
            }

            // An AsyncTask can execute only once, so a finished task is replaced with a new one. A
            // task that has not started yet is executed as it is.
            if (uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
                return;
            }
            if (uploadTask.getStatus() == AsyncTask.Status.FINISHED) {
                // uploading stays true from sendRequest until a network listener fires. A finished
                // task whose request is still in flight therefore does not start a second upload.
                if (uploading) {
                    return;
                }
                enabled = PermissionManager.isAppInfoUploaded();
                if(enabled){
                    return;
                }
                uploadTask = new UploadTask();
            }

            uploadTask.execute(eventCode, appLoanSourceId);

        }
    }

    private class UploadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return buildPostBody(params);
        }

        @Override
        protected void onPostExecute(String postBody) {
            sendRequest(postBody);
        }

        /**
         * Expects exactly two params, eventCode then appLoanSourceId. Any other count sends both
         * as empty strings.
         */
        protected String buildPostBody(String... params) {
            String eventCode = "";
            String appLoanSourceId = "";
            if (params != null && params.length == 2) {
                eventCode = params[0];
                appLoanSourceId = params[1];
            }
            if (StringUtil.isEmptyOrNull(eventCode)) {

                eventCode = "";
            }
            if (StringUtil.isEmptyOrNull(appLoanSourceId)) {
                appLoanSourceId = "";
            }

            Map<String, Object> map = new HashMap<>(4);
            map.put("eventCode", eventCode);
            map.put("appLoanSourceId", appLoanSourceId);
            map.put("egoAppToken", RiskInfoProxy.getDfpToken("AppInfoUploadTask"));
            map.put("appNameList", AppInfoCollector.getAppInfoJson(context));
            JSONObject jsonObject = new JSONObject(map);

            LogUtils.i("uploadInfoRequest", jsonObject.toString());
            StringBuffer sb = new StringBuffer();
            // Each upload uses a fresh symmetric key to encrypt the JSON into "data". The key
            // itself is sent RSA-encrypted as "rpd", and both values are URL-encoded.
            String key = SymEncrypt.generateKey();
            try {
                sb.append("data=").append(URLEncoder.encode(SymEncrypt.encryptWithAlgorithm(key, jsonObject.toString())));
                sb.append("&rpd=").append(URLEncoder.encode(RSAEncrypt
                        .encryptByFTISPublicKey(key, Environment_Config.getInstance().isPrd)));
            } catch (Exception e) {
            }
            LogUtils.i("uploadInfoRequest", "postBody:" + sb.toString());
            return sb.toString();
        }

        /**
         * Runs after doInBackground with its result. An empty body sends nothing and leaves
         * uploading false.
         */
        protected void sendRequest(String postBody) {
            if (TextUtils.isEmpty(postBody)) {
                //请求参数为空
                return;
            }
            uploading = true;
            String url = PermissionManager.getAppInfoBaseUrl() + appNameListPath;
            LogUtils.i("uploadInfoRequest", "url:" + url);
            NetworkBeanRequest mRequest = new NetworkBeanRequest(url,
                    postBody, new Response.Listener<NetworkBean>() {
                @Override
                public void onResponse(NetworkBean response) {
                    if (response != null) {
                        ResponseBean bean = new ResponseBean(response.result);
                        // Only a "0000" response marks the upload as done. Other codes and errors
                        // leave it pending, so a later upload call tries again.
                        if ("0000".equals(bean.getResponseCode())) {
                            PermissionManager.setAppInfoUploaded();
                        }
                        LogUtils.i("uploadInfoRequest", "response.result:" + response.result);
                    }
                    uploading = false;
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    uploading = false;
                    LogUtils.i("uploadInfoRequest", "error:" + VolleyErrorHelper.getMessage(error));
                }
            });
            Map<String, String> postHeaders = new HashMap<>();
            postHeaders.put("eppVersion", DeviceInfoHolder.getMac());
            postHeaders.put("terminalType", DeviceInfoHolder.getPlatformTag());
            mRequest.setHeaders(postHeaders);
            VolleyRequestController.getInstance().addToRequestQueue(mRequest);
        }
    }

}
