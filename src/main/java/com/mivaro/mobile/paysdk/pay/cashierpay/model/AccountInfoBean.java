package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class AccountInfoBean implements Parcelable {

    private boolean isActivate;
    private String nickName;
    private String aliasType;
    private boolean isBindPhone;
    private String userName;
    private String accountNo;
    private String userAccount;

    public AccountInfoBean() {
    }

    protected AccountInfoBean(Parcel in) {
        isActivate = in.readByte() != 0;
        nickName = in.readString();
        aliasType = in.readString();
        isBindPhone = in.readByte() != 0;
        userName = in.readString();
        accountNo = in.readString();
        userAccount = in.readString();
    }

    public boolean isIsActivate() {
        return isActivate;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAliasType() {
        return aliasType;
    }

    public void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }

    public boolean isIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isActivate ? 1 : 0));
        dest.writeString(nickName);
        dest.writeString(aliasType);
        dest.writeByte((byte) (isBindPhone ? 1 : 0));
        dest.writeString(userName);
        dest.writeString(accountNo);
        dest.writeString(userAccount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountInfoBean> CREATOR = new Creator<AccountInfoBean>() {
        @Override
        public AccountInfoBean createFromParcel(Parcel in) {
            return new AccountInfoBean(in);
        }

        @Override
        public AccountInfoBean[] newArray(int size) {
            return new AccountInfoBean[size];
        }
    };
}
