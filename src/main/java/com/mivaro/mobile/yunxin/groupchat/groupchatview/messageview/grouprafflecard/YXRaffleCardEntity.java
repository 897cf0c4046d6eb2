package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard;

import java.io.Serializable;

/**
 * 抽奖卡片消息的内容（消息内容 JSON）
 */
public class YXRaffleCardEntity implements Serializable {

    private String title;
    private String des;
    private String imageUrl;
    private String routeUrl;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }
}
