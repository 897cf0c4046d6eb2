/*
 * Public-field holder for user data: VIP flag, jump type, ad platform, port, user name, token and
 * ppi.
 */
package com.mivaro.oneplayer.control.bridge.model;

import com.mivaro.oneplayer.utils.basemode.BaseModel;

public class UserModel extends BaseModel {
    public boolean vip;
    public String jumpType;//跳转类型
    /*广告平台*/
    public String adPlatform;

    public int port;
    public String userName;
    public String token;

    public String ppi;

    /**
     * Lists every field; userName, token and ppi appear inside quotes, and the token value is
     * printed as is.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "port=" + port +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", ppi='" + ppi + '\'' +
                ", vip=" + vip +
                ", jumpType='" + jumpType + '\'' +
                ", adPlatform='" + adPlatform + '\'' +
                '}';
    }
}
