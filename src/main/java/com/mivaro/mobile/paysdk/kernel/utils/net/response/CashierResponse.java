/*
 * Reads a cashier-style JSON reply into a response code, a message and a nested data object, with
 * an extra payload slot that callers fill afterwards. The parse override fills the fields from the
 * reply object it is given, and the JSON-taking constructor hands that object to the base class.
 */
package com.mivaro.mobile.paysdk.kernel.utils.net.response;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于cshier相关接口的response解析
 *
 */
public class CashierResponse extends BaseResponse {

    private String responseCode;
    private String responseMsg;

    /**
     * Not left null by a parse that completes: it starts as an empty object and is replaced only
     * when responseData holds non-empty text.
     */
    private JSONObject responseData;
    /**
     * Never touched by parse; it changes only through setPayload.
     */
    private Object payload;

    public CashierResponse() {

    }

    public CashierResponse(JSONObject response) throws JSONException {
        super(response);
    }

    public String getResponseCode() {
        return responseCode;
    }

    public JSONObject getResponseData() {
        return responseData;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    protected void parse(JSONObject response) throws JSONException {
        if (response.has("responseCode")) {
            responseCode = JsonFieldUtils.getStringOrEmpty(response, "responseCode");
        }
        if (response.has("responseMsg")) {
            responseMsg = JsonFieldUtils.getStringOrEmpty(response, "responseMsg");
        }
        // Reset before the checks, so a missing, JSON-null or empty responseData yields an empty
        // object rather than the previous value.
        responseData = new JSONObject();
        //有responseData字段时
        if (response.has("responseData")) {
            if (!response.isNull("responseData")) {
                try {
                    // The field is read as a string and parsed again; text that is not a JSON
                    // object makes the JSONObject constructor throw and lands in the catch below.
                    String responseData1 = JsonFieldUtils.getStringOrEmpty(response, "responseData");
                    if (!TextUtils.isEmpty(responseData1)) {
                        EpaLog.debug("GFCashierBean responseData", responseData1);
                        responseData = new JSONObject(responseData1);
                    }
                } catch (JSONException e) {
                    EpaLog.error("GFCashierBean", "json error");
                    // Rethrown as a new JSONException carrying only the message, so the caller
                    // still sees the failure.
                    throw new JSONException(e.getMessage());
                }
            }
        }

    }
}
