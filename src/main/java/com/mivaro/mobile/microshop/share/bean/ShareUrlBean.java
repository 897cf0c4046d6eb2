/*
 * Read-only result of the share-info request: parse copies four string fields out of a JSON
 * object, ShareInfoTask creates the bean, and TemplateSharePresenter reads it through the getters.
 */
package com.mivaro.mobile.microshop.share.bean;

import org.json.JSONObject;

public class ShareUrlBean {

    private String commandUrl;
    private String shareUrl;
    private String spUrl;
    private String spQRCode;

    public static ShareUrlBean parse(JSONObject item){
        // A null object yields null rather than an empty bean. Missing keys become empty strings
        // through optString, so a parsed bean's getters never return null.
        if(item == null){
            return null;
        }
        ShareUrlBean shareUrlBean = new ShareUrlBean();
        shareUrlBean.commandUrl = item.optString("commandUrl");
        shareUrlBean.shareUrl = item.optString("shareUrl");//分享链接
        shareUrlBean.spUrl = item.optString("spUrl");
        shareUrlBean.spQRCode = item.optString("spQRCode");
        return shareUrlBean;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public String getSpQRCode() {
        return spQRCode;
    }
}
