/*
 * Holds a session id, user id, connection URL and optional refresh token, and can be passed
 * between Android components as a Parcelable. Instances come from one of the two value
 * constructors or from a Parcel through CREATOR. writeToParcel and the Parcel constructor use the
 * same four-string order. isEffective checks that the two identifying fields are present.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

public class SessionInfoEntity implements Parcelable {
    private String sessionId;
    private String userId;
    private String conUrl;
    private String refreshToken;


    /**
     * Leaves refreshToken null; the four-argument form or setRefreshToken supplies it.
     */
    public SessionInfoEntity(String sessionId, String userId, String conUrl) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.conUrl = conUrl;
    }

    public SessionInfoEntity(String sessionId, String userId, String conUrl, String refreshToken) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.conUrl = conUrl;
        this.refreshToken = refreshToken;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing the order on one
     * side alone mismatches every field after the change.
     */
    public SessionInfoEntity(Parcel parcel) {
        sessionId = parcel.readString();
        userId = parcel.readString();
        conUrl = parcel.readString();
        refreshToken = parcel.readString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Sets userId despite the different capitalisation in the method name.
     */
    public void setUserID(String userId) {
        this.userId = userId;
    }

    public String getConUrl() {
        return conUrl;
    }

    public void setConUrl(String conUrl) {
        this.conUrl = conUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * True only when StringUtils.strIsEmpty reports neither sessionId nor userId as empty. conUrl
     * and refreshToken are not checked, so an entity with both ids set and a null URL still counts
     * as effective.
     */
    public boolean isEffective() {
        return !(StringUtils.strIsEmpty(sessionId) || StringUtils.strIsEmpty(userId));
    }

    @Override
    public String toString() {
        return "SessionInfoEntity{" +
                "sessionId=" + sessionId +
                ", userId='" + userId + '\'' +
                ", conUrl='" + conUrl + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }

    /**
     * Written in the order sessionId, userId, conUrl, refreshToken; the flags argument i is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sessionId);
        parcel.writeString(userId);
        parcel.writeString(conUrl);
        parcel.writeString(refreshToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of the
     * requested size for Android's Parcelable machinery.
     */
    public static final Creator<SessionInfoEntity> CREATOR = new Creator<SessionInfoEntity>() {
        public SessionInfoEntity[] newArray(int size) {
            return new SessionInfoEntity[size];
        }

        public SessionInfoEntity createFromParcel(Parcel parcel) {
            return new SessionInfoEntity(parcel);
        }
    };
}
