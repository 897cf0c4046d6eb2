/*
 * Parcelable snapshot of payment-security state: flags for password set, verification, SMS,
 * keyboard, bound card and lock, plus a message, a mobile number and a list of security types.
 * writeToParcel and readFromParcel must keep the same field order, because a Parcel is read by
 * position. Booleans travel as ints, and any nonzero value reads back as true.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecurityInfoBean implements Parcelable {

    private boolean payPwdSet;
    private boolean needVerify;
    private boolean smsVerify;
    private boolean keyboardEnabled;
    private String message;
    private String mobileNo;
    private boolean bankCardBound;
    private boolean pwdLocked;
    private String[] securityTypes;

    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isPayPwdSet() {
        return payPwdSet;
    }

    public String[] getSecurityTypes() {
        return securityTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payPwdSet ? 1 : 0);
        dest.writeInt(needVerify ? 1 : 0);
        dest.writeInt(smsVerify ? 1 : 0);
        dest.writeInt(keyboardEnabled ? 1 : 0);
        dest.writeString(message);
        dest.writeString(mobileNo);
        dest.writeInt(bankCardBound ? 1 : 0);
        dest.writeInt(pwdLocked ? 1 : 0);
        // A count is written before the array so the reader can choose how to read it; a null
        // array writes 0, the same as an empty one.
        if (securityTypes != null) {
            dest.writeInt(securityTypes.length);
        } else {
            dest.writeInt(0);
        }
        // The array is then written again with its own Parcel length header, and that header is
        // what readStringArray and createStringArray consume.
        dest.writeStringArray(securityTypes);
    }

    private void readFromParcel(Parcel in) {
        payPwdSet = in.readInt() != 0;
        needVerify = in.readInt() != 0;
        smsVerify = in.readInt() != 0;
        keyboardEnabled = in.readInt() != 0;
        message = in.readString();
        mobileNo = in.readString();
        bankCardBound = in.readInt() != 0;
        pwdLocked = in.readInt() != 0;
        // Example: ["A","B"] writes 2 followed by the array; here l is 2, so a two-slot array is
        // allocated and filled in place, and the stored array length must match it.
        int l = in.readInt();
        securityTypes = new String[l];
        if (l != 0) {
            in.readStringArray(securityTypes);
        } else {
            // When l is 0, the preallocated array is replaced by the result of createStringArray,
            // so a null array comes back as null and an empty one comes back empty.
            securityTypes = in.createStringArray();
        }
    }

    public SecurityInfoBean(Parcel in) {
        readFromParcel(in);
    }

    public SecurityInfoBean() {
    }

    public String getMessage() {
        return message;
    }

    public boolean isSmsVerify() {
        return smsVerify;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public boolean isKeyboardEnabled() {
        return keyboardEnabled;
    }

    public boolean isBankCardBound() {
        return bankCardBound;
    }

    public boolean isPwdLocked() {
        return pwdLocked;
    }

    public static final Parcelable.Creator<SecurityInfoBean> CREATOR
            = new Parcelable.Creator<SecurityInfoBean>() {

        @Override
        public SecurityInfoBean[] newArray(int size) {
            return new SecurityInfoBean[size];
        }

        @Override
        public SecurityInfoBean createFromParcel(Parcel source) {
            return new SecurityInfoBean(source);
        }

    };

}
