/*
 * Builds a network request that sends the device number, RSA-encrypted, as the single form field
 * "encryDeviceId". The response is read as JSON and turned into a successful result carrying the
 * "skipUrl" value only when the status is "success" and the URL is not empty. Every other
 * response, and every network error, yields null.
 */
package com.mivaro.mobile.newlogin;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游客访问请求，成功时返回跳转地址
 */
public class CustomerVisitorTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.NMQS_SUNING_COM + "customer/customerVistor.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        try {
            // Chooses one of two embedded public keys depending on whether the configured
            // environment equals "prd", and encrypts the device number with it.
            BasicNameValuePair encryDeviceId = new BasicNameValuePair("encryDeviceId", SNEncryptionUtil.encryptRSA(LoginManager.getInstance().getDeviceNo(), "prd".equals(SuningUrl.ENVIRONMENT)?"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJE0LwCI7Ep5qrXaCcvr5oq62FEr6Tve8CxW2CI1wOMBMlD8rcKhg4DXVFV+Q3k1Tc1zFXHNUWjAfrbUWOjxyRcVGcq+aI87cEYIU8uCqT/49+EK9FsGR6ZJwvvjyT/DogRsnYMkVBG8IhjdYO9Lhonvl1+wvMuQxSXdKWZIVCqQIDAQAB":"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCr/6Ui6ru2R7SH6XHrS2GM54ZuutOeDVat5C6bwhKI1XusA5kTzdPjaus90552aPxqz/Pc+MLWfbMRZ3qZbs8HnG9YEc3lce+vrhYn1QUBvx7AuAF7OSnKWVABfU2gZkeqf6TXYAxRVUY+Cm64u4vFD6undwAkimaScWgxmYaW+wIDAQABMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCr/6Ui6ru2R7SH6XHrS2GM54ZuutOeDVat5C6bwhKI1XusA5kTzdPjaus90552aPxqz/Pc+MLWfbMRZ3qZbs8HnG9YEc3lce+vrhYn1QUBvx7AuAF7OSnKWVABfU2gZkeqf6TXYAxRVUY+Cm64u4vFD6undwAkimaScWgxmYaW+wIDAQAB"));
            List<NameValuePair> list = new ArrayList<>();
            list.add(encryDeviceId);
            return list;
        } catch (Exception e) {
            // Any failure while encrypting or building the field makes the request body null.
            return null;
        }
    }

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        // The response must be a JSONObject; any other type throws ClassCastException here, and a
        // null response throws NullPointerException in parseResponse.
        return parseResponse((JSONObject) obj);
    }

    public SuningNetResult parseResponse(JSONObject object) {
        // optString returns an empty string for a missing key, so a missing status or skipUrl
        // falls through to null rather than throwing.
        if ("success".equals(object.optString("status"))) {
            String skipUrl = object.optString("skipUrl");
            if (!TextUtils.isEmpty(skipUrl)) {
                return new BasicNetResult(true, skipUrl);
            }
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors are not turned into a result object; the caller gets null.
        return null;
    }
}
