package com.mivaro.service.ebuy.service.user.model;

import android.text.TextUtils;

import com.mivaro.service.ebuy.service.location.model.SNAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receiver of the member's address book: who receives, the phone, the area (SNAddress) and the
 * street address, whether it is the default one, and the delivery codes found for it (jurst code
 * by CorrectReceiverTask, site code for pick-up points).
 */
public class SNReceiver {

    private String addressNo;
    private String receiverName;
    private String mobile;
    private SNAddress address;
    private String addressContent;
    private String postCode;
    private boolean isDefault;
    private String jurstCode = "";
    private String siteCode = "";

    public SNReceiver(String addressNo, String receiverName, String mobile, SNAddress address,
                      String addressContent, String postCode, boolean isDefault) {
        this.addressNo = addressNo;
        this.receiverName = receiverName;
        this.mobile = mobile;
        this.address = address;
        this.addressContent = addressContent;
        this.postCode = postCode;
        this.isDefault = isDefault;
    }

    /**
     * Reads a receiver in the form toJSONString writes.
     */
    public SNReceiver(JSONObject json) {
        addressNo = json.optString("addressNo");
        receiverName = json.optString("receiverName");
        mobile = json.optString("mobile");
        addressContent = json.optString("addressContent");
        postCode = json.optString("postCode");
        isDefault = json.optBoolean("isDefault");
        jurstCode = json.optString("jurstCode");
        siteCode = json.optString("siteCode");
        address = SNAddress.fromJSON(json.optJSONObject("address"));
    }

    /**
     * Null for empty or unreadable text.
     */
    public static SNReceiver getSNReceiver(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new SNReceiver(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("addressNo", addressNo);
            json.put("receiverName", receiverName);
            json.put("mobile", mobile);
            json.put("addressContent", addressContent);
            json.put("postCode", postCode);
            json.put("isDefault", isDefault);
            json.put("jurstCode", jurstCode);
            json.put("siteCode", siteCode);
            if (address != null) {
                json.put("address", address.toJSON());
            }
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    /**
     * True when it can't be delivered to: no address number, or no city.
     */
    public boolean isIllegal() {
        return TextUtils.isEmpty(addressNo) || address == null
                || (TextUtils.isEmpty(address.getCityPDCode()) && TextUtils.isEmpty(address.getCityB2CCode()));
    }

    public String getAddressNo() {
        return addressNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getMobile() {
        return mobile;
    }

    public SNAddress getAddress() {
        return address;
    }

    public String getAddressContent() {
        return addressContent;
    }

    public String getPostCode() {
        return postCode;
    }

    public boolean isDefaultReceiver() {
        return isDefault;
    }

    public String getJurstCode() {
        return jurstCode;
    }

    public void updateJurstCode(String jurstCode) {
        this.jurstCode = jurstCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void updateSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }
}
