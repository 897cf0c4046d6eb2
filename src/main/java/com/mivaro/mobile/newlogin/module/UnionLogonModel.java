/*
 * Parses the answer to a third-party login into a serializable model. Binding details are read
 * only when the JSON contains an isBinding key, while errorCode and snapshotId are read whenever
 * the object is non-null. The int and string constants name the providers, and UnionLoginRequest
 * switches on the string ones to choose result codes and event names.
 */
package com.mivaro.mobile.newlogin.module;

import java.io.Serializable;

import org.json.JSONObject;

public class UnionLogonModel implements Serializable {
    private static final long serialVersionUID = -215876073952807236L;
    private String unionId;
    private String nickName;
    private String providerType;
    private String headimgUrl;
    private String gender;
    private String bindTicket, errorCode, snapshotId;
    private boolean isBinding;
    public static final int UNION_LOGON_WX = 0, UNION_LOGON_QQ = 1, UNION_LOGON_YFB = 2, UNION_LOGON_ZFB = 3, UNION_LOGON_EBUY = 4;
    public static final String fromWX = "WeiXinSNAllianceLoginProvider", fromQQ = "AppQQProvider",
            fromYFB = "EppProvider", fromZFB = "AppAlipayProvider", fromEbuy = "SuningPassportProvider";
    public String getBindTicket() {
        return bindTicket;
    }
    public String getUnionId() {
        return unionId;
    }
    public String getNickName() {
        return nickName;
    }
    public void setProviderType(String type) {
        this.providerType = type;
    }
    public String getProviderType() {
        return providerType;
    }
    public String getGender() {
        return gender;
    }
    public String getHeadimgUrl() {
        return headimgUrl;
    }
    public boolean isBinding() {
        return isBinding;
    }
    public String getErrorCode() {
        return errorCode;
    }
    public String getSnapshotId() {
        return snapshotId;
    }
    public UnionLogonModel(JSONObject json) {
        if (json != null) {
            // Only the presence of the key matters, so isBinding becomes true even when its value
            // is false. Each optString falls back to an empty string for a missing key.
            if (json.has("isBinding")) {
                isBinding = true;
                unionId = json.optString("unionId");
                nickName = json.optString("nickname");
                providerType = json.optString("providerType");
                gender = json.optString("gender");
                // The head image URL comes from the figureurl key, and nickName comes from the
                // lowercase nickname key.
                headimgUrl = json.optString("figureurl");
                bindTicket = json.optString("bindTicket");
            }
            errorCode = json.optString("errorCode");
            snapshotId = json.optString("snapshotId");
        }
    }
}
