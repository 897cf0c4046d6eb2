package com.mivaro.mobile.login.common.model;

/**
 * 注册成功页新人礼按钮：CMS楼层的一个标签，文字为elementName，跳转为linkUrl
 */
public class FreshmanButton {

    private final String title;
    private final String url;

    public FreshmanButton(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
