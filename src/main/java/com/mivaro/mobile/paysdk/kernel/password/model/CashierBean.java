/*
 * Parses a cashier response. The top-level code, message and decryption type are read directly,
 * then the encrypted responseData string is decrypted into a JSONObject, from which the quick-card
 * flag, the card list and the SMS flag are taken. Parsing runs once, from the BaseJsonModel
 * constructor, and a JSONException stops it midway, leaving the later fields at their defaults.
 * Callers read the results only through getters.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierBean extends BaseJsonModel {

    private String responseCode;
    private String responseMsg;
    private boolean hasQuickCard;
    private boolean sendSms;
    private String verifyToken;
    private String extraInfo;
    private JSONObject responseData;
    private ArrayList<BankCardInfo> quickCardList;
    private JSONArray quickPayAuthInfo;
    private String symmetryDecryptType;

    public CashierBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected void parseJson(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("responseCode")) {
            responseCode = JsonFieldUtils.getStringOrEmpty(jsonObject, "responseCode");
        }
        if (!jsonObject.isNull("responseMsg")) {
            responseMsg = JsonFieldUtils.getStringOrEmpty(jsonObject, "responseMsg");
        }
        // Must be read before responseData, because its value selects the decryption used below.
        if (!jsonObject.isNull("symmetryDecryptType")) {
            symmetryDecryptType = JsonFieldUtils.getStringOrEmpty(jsonObject, "symmetryDecryptType");
        }
        if (!jsonObject.isNull("responseData")) {
            String encryptResponseData = JsonFieldUtils.getStringOrEmpty(jsonObject, "responseData");
            if (!TextUtils.isEmpty(encryptResponseData)) {
                // Decryption is keyed by symmetryDecryptType; if that key was absent or null, the
                // null type is passed on as is.
                String decryptedJson = SymmetricCrypto.decryptWithType(encryptResponseData, 0, symmetryDecryptType);
                EpaLog.debug("CashierBean responseData", decryptedJson);
                // Throws JSONException if the decrypted text is not a JSON object, which ends
                // parsing in the base constructor.
                responseData = new JSONObject(decryptedJson);
            }
            // empty responseData leaves nothing to parse
            if (responseData == null) {
                return;
            }
            if (!responseData.isNull("quickCard")) {
                hasQuickCard = JsonFieldUtils.getBooleanOrFalse(responseData, "quickCard");
                // quickCardList stays null unless quickCard is true, so callers of
                // getQuickCardList must handle null.
                if (hasQuickCard) {
                    quickCardList = new ArrayList<>();
                    // getJSONArray throws if quickPayAuthInfo is missing, which aborts the parse.
                    // Each element must be an object with string bankName and cardNo, or the cast
                    // or getString fails. Example: two entries give a two-element list in array
                    // order.
                    quickPayAuthInfo = responseData.getJSONArray("quickPayAuthInfo");
                    for (int i = 0; i < quickPayAuthInfo.length(); i++) {
                        JSONObject bankCardInfo = (JSONObject) quickPayAuthInfo.get(i);
                        String bankName = bankCardInfo.getString("bankName");
                        String cardNo = bankCardInfo.getString("cardNo");
                        BankCardInfo bankCard = new BankCardInfo(bankName, cardNo);
                        quickCardList.add(bankCard);
                    }
                }
            }
            // Read even when quickCard is false; sendSms stays false if the key is absent or null.
            if (!responseData.isNull("sendSMS")) {//是否给用户发短信
                sendSms = JsonFieldUtils.getBooleanOrFalse(responseData, "sendSMS");
            }
        }
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public boolean isHasQuickCard() {
        return hasQuickCard;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isSendSms() {
        return sendSms;
    }

    public ArrayList<BankCardInfo> getQuickCardList() {
        return quickCardList;
    }

}
