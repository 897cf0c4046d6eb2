/*
 * Mutable Serializable holder for the share URLs, the QR code string and a mini-program id that a
 * share screen carries between components. TemplateSharePresenter copies the four URL fields into
 * it from a ShareUrlBean. Every field starts null except wechatId, which keeps its initial value
 * until setWechatId replaces it.
 */
package com.mivaro.mobile.microshop.share.bean;

import java.io.Serializable;

public class ShareParams implements Serializable {

    /**
     * 短网址二维码
     */
    private String spQRCode;

    /**
     * 分享链接url
     */
    private String shareUrl;

    /**
     * 分享url
     */
    private String commandUrl;
    /**
     * 分享短连接
     */
    private String spUrl;

    /**
     * 微信小程序id
     */
    private String wechatId = "YOUR_WECHAT_MINI_PROGRAM_ID";

    public void setSpQRCode(String spQRCode) {
        this.spQRCode = spQRCode;
    }

    public String getSpQRCode() {
        return spQRCode;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setSpUrl(String spUrl) {
        this.spUrl = spUrl;
    }


    public String getSpUrl() {
        return spUrl;
    }

}
