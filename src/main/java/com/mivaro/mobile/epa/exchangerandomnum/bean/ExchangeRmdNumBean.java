/*
 * Holds account and user profile fields behind ExchangeRmdNumInterface. getRandomNum reads from
 * accountNo alone. toString prints all 29 fields in declaration order, including idNo, bindMobile,
 * cipher and merchantUserTicket.
 */
package com.mivaro.mobile.epa.exchangerandomnum.bean;

import com.mivaro.mobile.epa.exchangerandomnum.connector.ExchangeRmdNumInterface;

public class ExchangeRmdNumBean implements ExchangeRmdNumInterface {

    private String accountNo;
    //用户证件类型
    private String idType;
    //证件号码
    private String idNo;
    //绑定的手机号
    private String bindMobile;

    private String userName;
    //用户信息是否完整
    private boolean isUserInfoFull;
    //登陆名
    private String logonId;
    private String plicFlag;
    private boolean isCompleteInfo;

    private boolean isExistRemainPIC;

    private boolean authStatus;
    private String authFlagSimple;
    //帐号有否被冻结
    private boolean isAccountFreezeStatus;
    private String cipher;
    //头像URL
    private String userIconURL;
    //用户简单密码设置状况
    private String simplepwdStatus;
    //简单密码目前有否被锁
    private boolean simplepwdLock;

    private boolean isExistsAdvanced;
    private String limitLoginStatus;
    //注册时间
    private String registerTime;
    private boolean isViolation;
    //email地址
    private String email;
    //用户是否存在登录密码
    private boolean isExistLoginPwd;
    private String userType;
    //用户风险等级
    private String riskType;

    private String aliasType;

    private String accountBalance;
    private String custNo;
    private String merchantUserTicket;

    /**
     * The interface's random number is the accountNo field; no other field feeds it, and it is
     * null until accountNo is set.
     */
    @Override
    public String getRandomNum() {
        return accountNo;
    }


    @Override
    public String toString() {
        return "ExchangeRmdNumBean{" +
                "accountNo='" + accountNo + '\'' +
                ", idType='" + idType + '\'' +
                ", idNo='" + idNo + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                ", userName='" + userName + '\'' +
                ", isUserInfoFull=" + isUserInfoFull +
                ", logonId='" + logonId + '\'' +
                ", plicFlag='" + plicFlag + '\'' +
                ", isCompleteInfo=" + isCompleteInfo +
                ", isExistRemainPIC=" + isExistRemainPIC +
                ", authStatus=" + authStatus +
                ", authFlagSimple='" + authFlagSimple + '\'' +
                ", isAccountFreezeStatus=" + isAccountFreezeStatus +
                ", cipher='" + cipher + '\'' +
                ", userIconURL='" + userIconURL + '\'' +
                ", simplepwdStatus='" + simplepwdStatus + '\'' +
                ", simplepwdLock=" + simplepwdLock +
                ", isExistsAdvanced=" + isExistsAdvanced +
                ", limitLoginStatus='" + limitLoginStatus + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", isViolation=" + isViolation +
                ", email='" + email + '\'' +
                ", isExistLoginPwd=" + isExistLoginPwd +
                ", userType='" + userType + '\'' +
                ", riskType='" + riskType + '\'' +
                ", aliasType='" + aliasType + '\'' +
                ", accountBalance='" + accountBalance + '\'' +
                ", custNo='" + custNo + '\'' +
                ", merchantUserTicket='" + merchantUserTicket + '\'' +
                '}';
    }
}
