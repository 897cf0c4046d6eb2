package com.mivaro.mobile.paysdk.kernel.password.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Switches and keys returned by the payment config request, parsed with fastjson.
 */
public class PaySwitchBean implements Parcelable {

    private boolean stateSecretEnabled;
    private String symmetrySwitch;
    private ArrayList<PayResultInfo> passwordItems;
    private String token;
    private String key;
    private String signatureConfig;
    private String keyboardSupport;
    private String keyboardPaySwitch;
    private String initPayTips;
    private String singlePayTips;
    private String signAlgorithm;
    private boolean needSmSdkToken;
    private String sessionKey;
    private String sessionToken;
    private String sessionExtra;
    private String sessionId;

    public PaySwitchBean() {
    }

    protected PaySwitchBean(Parcel in) {
        stateSecretEnabled = in.readByte() != 0;
        symmetrySwitch = in.readString();
        passwordItems = (ArrayList<PayResultInfo>) in.readValue(getClass().getClassLoader());
        token = in.readString();
        key = in.readString();
        signatureConfig = in.readString();
        keyboardSupport = in.readString();
        keyboardPaySwitch = in.readString();
        initPayTips = in.readString();
        singlePayTips = in.readString();
        signAlgorithm = in.readString();
        needSmSdkToken = in.readByte() != 0;
        sessionKey = in.readString();
        sessionToken = in.readString();
        sessionExtra = in.readString();
        sessionId = in.readString();
    }

    public boolean isStateSecretEnabled() {
        return stateSecretEnabled;
    }

    public void setStateSecretEnabled(boolean stateSecretEnabled) {
        this.stateSecretEnabled = stateSecretEnabled;
    }

    public String getSymmetrySwitch() {
        return symmetrySwitch;
    }

    public void setSymmetrySwitch(String symmetrySwitch) {
        this.symmetrySwitch = symmetrySwitch;
    }

    public ArrayList<PayResultInfo> getPasswordItems() {
        return passwordItems;
    }

    public void setPasswordItems(ArrayList<PayResultInfo> passwordItems) {
        this.passwordItems = passwordItems;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSignatureConfig() {
        return signatureConfig;
    }

    public void setSignatureConfig(String signatureConfig) {
        this.signatureConfig = signatureConfig;
    }

    public String getKeyboardSupport() {
        return keyboardSupport;
    }

    public void setKeyboardSupport(String keyboardSupport) {
        this.keyboardSupport = keyboardSupport;
    }

    public String getKeyboardPaySwitch() {
        return keyboardPaySwitch;
    }

    public void setKeyboardPaySwitch(String keyboardPaySwitch) {
        this.keyboardPaySwitch = keyboardPaySwitch;
    }

    public String getInitPayTips() {
        return initPayTips;
    }

    public void setInitPayTips(String initPayTips) {
        this.initPayTips = initPayTips;
    }

    public String getSinglePayTips() {
        return singlePayTips;
    }

    public void setSinglePayTips(String singlePayTips) {
        this.singlePayTips = singlePayTips;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public void setSignAlgorithm(String signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
    }

    public boolean isNeedSmSdkToken() {
        return needSmSdkToken;
    }

    public void setNeedSmSdkToken(boolean needSmSdkToken) {
        this.needSmSdkToken = needSmSdkToken;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionExtra() {
        return sessionExtra;
    }

    public void setSessionExtra(String sessionExtra) {
        this.sessionExtra = sessionExtra;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (stateSecretEnabled ? 1 : 0));
        dest.writeString(symmetrySwitch);
        dest.writeValue(passwordItems);
        dest.writeString(token);
        dest.writeString(key);
        dest.writeString(signatureConfig);
        dest.writeString(keyboardSupport);
        dest.writeString(keyboardPaySwitch);
        dest.writeString(initPayTips);
        dest.writeString(singlePayTips);
        dest.writeString(signAlgorithm);
        dest.writeByte((byte) (needSmSdkToken ? 1 : 0));
        dest.writeString(sessionKey);
        dest.writeString(sessionToken);
        dest.writeString(sessionExtra);
        dest.writeString(sessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaySwitchBean> CREATOR = new Creator<PaySwitchBean>() {
        @Override
        public PaySwitchBean createFromParcel(Parcel in) {
            return new PaySwitchBean(in);
        }

        @Override
        public PaySwitchBean[] newArray(int size) {
            return new PaySwitchBean[size];
        }
    };
}
