package com.mivaro.mobile.yunxin.ui.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 云信当前用户信息：会员编码、昵称、头像等。isLocal 表示取自本地 t_userInfo 表
 */
public class YXUserInfo {

    public String custNum;
    public String nickName;
    public String userName;
    /**
     * 云信内设置的昵称
     */
    public String yxNickName;
    public String headImageUrl;
    public String gender;
    public String mobileNum;
    public boolean isLocal;

    /**
     * 有会员编码才有效
     */
    public boolean isEffective() {
        return !TextUtils.isEmpty(custNum);
    }

    /**
     * 从宿主用户信息（YXUserService.getUserInfo 的键）复制
     */
    public void copyFromMapUserInfo(Map<String, String> userInfo) {
        if (userInfo == null) {
            return;
        }
        custNum = userInfo.get("user_id");
        nickName = userInfo.get("nickname");
        userName = userInfo.get("user_name");
        headImageUrl = userInfo.get("portrait_url");
        gender = userInfo.get("sex");
        mobileNum = userInfo.get("mobile_num");
        isLocal = false;
    }

    @Override
    public String toString() {
        return "YXUserInfo{custNum='" + custNum + "', nickName='" + nickName + "', userName='" + userName
                + "', yxNickName='" + yxNickName + "', headImageUrl='" + headImageUrl + "', gender='" + gender
                + "', isLocal=" + isLocal + '}';
    }
}
