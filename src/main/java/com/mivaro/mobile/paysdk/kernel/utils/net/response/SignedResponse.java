/*
 * Parses a reply that may carry an encrypted data block and a signature, checking the signature
 * and decrypting responseData or data into a JSON object. parse reads the plain status fields
 * first, because decryptType must be set before any decryption runs. It then picks a path
 * depending on whether a data field exists, whether it is null and whether a signature is present.
 * A failed check, or a signatureConfig value of "1", blanks responseCode and responseMsg through
 * their setters. Last, it reads optional display settings from description.
 */
package com.mivaro.mobile.paysdk.kernel.utils.net.response;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于需要验签及解密的response解析
 *
 */
public class SignedResponse extends BaseResponse {

    private static final String TAG = "";

    /**
     * Holds the whole reply; verifySignature and the signed branch sort it to rebuild the signed
     * text, so it must be assigned before either runs.
     */
    private JSONObject rawResponse;

    private String responseCode;
    private String responseMsg;
    private Object extraData;

    /**
     * Stays false unless the reply has a success field.
     */
    private boolean success;

    private String errorCode;
    private String message;
    private Object payload;

    /**
     * Stays null when the reply has neither responseData nor data; otherwise it is set to an empty
     * object before any decryption.
     */
    private JSONObject responseData;

    private boolean loginButtonSwitch;//是否添加注册/登录按钮
    private String helpLink;            //帮助/使用说明 链接

    private String smsValidateType;
    private String businessId;
    private String decryptType;

    /**
     * After parse it is either the reply's description object or an empty object when that key is
     * missing or JSON null.
     */
    private JSONObject description;

    /**
     * Not set by parse; holds a network error attached through setError.
     */
    private VolleyError error;

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }

    public SignedResponse() {

    }

    public SignedResponse(JSONObject response) throws JSONException {
        super(response);
    }

    public String getHelpLink() {
        return helpLink;
    }

    public boolean isLoginButtonSwitch() {
        return loginButtonSwitch;
    }

    @Override
    protected void parse(JSONObject response) throws JSONException {
        rawResponse = response;
        if (response.has("errorCode")) {
            errorCode = JsonFieldUtils.getStringOrEmpty(response, "errorCode");
        }
        if (response.has("message")) {
            message = FunctionUtils2.stripQueryOrTag(JsonFieldUtils.getStringOrEmpty(response, "message"));
        }
        if (response.has("success")) {
            success = JsonFieldUtils.getBooleanOrFalse(response, "success");
        }
        if (response.has("responseCode")) {
            responseCode = JsonFieldUtils.getStringOrEmpty(response, "responseCode");
        }
        // Read before the data branch because every decryptWithType call below passes it as its
        // type argument.
        if (response.has("symmetryDecryptType")) {
            decryptType = JsonFieldUtils.getStringOrEmpty(response, "symmetryDecryptType");
        }
        if (response.has("responseMsg")) {
            responseMsg = FunctionUtils2.stripQueryOrTag(JsonFieldUtils.getStringOrEmpty(response, "responseMsg"));
        }
        //有responseData或data字段时，需要验签并解密,
        if ((response.has("responseData") || response.has("data"))) {
            responseData = new JSONObject();
            // isNull is true for a missing key as well as for JSON null, so this branch means
            // neither field holds a value; there is nothing to decrypt and only the signature, if
            // any, is checked.
            if (response.isNull("responseData") && response.isNull("data")) {
                verifySignature(response);
            } else {
                try {
                    // responseData 解密 验签
                    if (!hasSignature(response)) {
                        //为空的情况不用解密了
                        String responseData1 = JsonFieldUtils.getStringOrEmpty(response, "responseData");
                        if (!TextUtils.isEmpty(responseData1)) {
                            String responseData1D = SymmetricCrypto.decryptWithType(responseData1, 0, decryptType);
                            EpaLog.debug(TAG, "responseData1: " + responseData1D);
                            responseData = new JSONObject(responseData1D);
                        }
                        // When both fields hold text, data is decrypted second and replaces the
                        // object built from responseData.
                        String data1 = JsonFieldUtils.getStringOrEmpty(response, "data");
                        if (!TextUtils.isEmpty(data1)) {
                            String data1D = SymmetricCrypto.decryptWithType(data1, 0, decryptType);
                            EpaLog.debug(TAG, "data1: " + data1D);
                            responseData = new JSONObject(data1D);
                        }
                        //验签
                        String flag = JsonFieldUtils.getStringOrEmpty(responseData, "signatureConfig");
                        EpaLog.debug(TAG, "signatureConfig1: " + flag);
                        if ("1".equals(flag)) {
                            setResponseCode("");
                            setResponseMsg("");
                        }
                    } else {
                        // Signed path: the signature is checked over the sorted raw reply before
                        // anything is decrypted; on failure responseData stays the empty object
                        // and the code and message are blanked.
                        String sign = JsonFieldUtils.getStringOrEmpty(response, "signature");
                        FunctionUtils2 signUtils = new FunctionUtils2();
                        String rawForSign = signUtils.sortResponseParams(rawResponse);
                        if (signUtils.verifySign(rawForSign, sign)) {
                            String responseData2 = JsonFieldUtils.getStringOrEmpty(response, "responseData");
                            if (!TextUtils.isEmpty(responseData2)) {
                                String responseData2D = SymmetricCrypto.decryptWithType(responseData2, 0, decryptType);
                                EpaLog.debug(TAG, "responseData2: " + responseData2D);
                                responseData = new JSONObject(responseData2D);
                            }
                            String data2 = JsonFieldUtils.getStringOrEmpty(response, "data");
                            if (!TextUtils.isEmpty(data2)) {
                                String data2D = SymmetricCrypto.decryptWithType(data2, 0, decryptType);
                                EpaLog.debug(TAG, "data2: " + data2D);
                                responseData = new JSONObject(data2D);
                            }
                        } else {
                            setResponseCode("");
                            setResponseMsg("");
                        }
                    }
                } catch (JSONException e) {
                    EpaLog.error(TAG, "json error");
                    throw new JSONException(e.getMessage());
                }
            }
        } else {
            verifySignature(response);
        }
        //获取description参数返回值
        if (response.has("description") && !response.isNull("description")) {
            description = response.getJSONObject("description");
            if (description.has("helpLink")) {
                helpLink = description.getString("helpLink");
            }
            if (description.has("loginButtonSwitch")) {
                loginButtonSwitch = description.getBoolean("loginButtonSwitch");
            }
            if (description.has("smsValidateType")) {
                smsValidateType = description.getString("smsValidateType");
            }
            if (description.has("businessId")) {
                businessId = description.getString("businessId");
            }
        } else {
            description = new JSONObject();
        }
    }

    /**
     * Checks the signature only when one is present, so a reply without a signature is left
     * unchanged. It rebuilds the signed text from rawResponse, not from the argument, so parse
     * must set that field first.
     */
    private void verifySignature(JSONObject response) {
        //验签
        if (hasSignature(response)) {
            String sign = JsonFieldUtils.getStringOrEmpty(response, "signature");
            FunctionUtils2 signUtils = new FunctionUtils2();
            String rawForSign = signUtils.sortResponseParams(rawResponse);
            if (!signUtils.verifySign(rawForSign, sign)) {
                setResponseCode("");
                setResponseMsg("");
            }
        }
    }

    /**
     * A missing signature field and an empty one both count as no signature.
     */
    private boolean hasSignature(JSONObject response) {
        return !TextUtils.isEmpty(JsonFieldUtils.getStringOrEmpty(response, "signature"));
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getSmsValidateType() {
        return smsValidateType;
    }

    /**
     * 获取responseData
     *
     * @return JSONObject
     */
    public JSONObject getResponseData() {
        return responseData;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The exact object given to parse, so encrypted fields are still in their encrypted form here.
     */
    public JSONObject getRawResponse() {
        return rawResponse;
    }
}
