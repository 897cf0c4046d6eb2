package com.mivaro.mobile.microshop.microshop.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

/**
 * 微店头部信息：推客头像、昵称、粉丝数、新增粉丝数、店铺简介 (the head floor's data).
 */
public class MicroShopBean extends BaseBean {
    private String headUrl;
    private String nickname;
    private int fansNum;
    private int newFansNum;
    private String introduction;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getNewFansNum() {
        return newFansNum;
    }

    public String getIntroduction() {
        return introduction;
    }
}
