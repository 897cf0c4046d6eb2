package com.mivaro.mobile.ucwv;

/**
 * 网页HTTP认证使用的用户名与密码
 */
public class AuthenticationToken {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
