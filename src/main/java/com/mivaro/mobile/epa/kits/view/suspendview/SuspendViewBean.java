package com.mivaro.mobile.epa.kits.view.suspendview;

/**
 * 悬浮窗数据源: 背景图地址和倒计时结束后的提示语
 */
public class SuspendViewBean {

    /**
     * 悬浮窗背景图地址
     */
    private String imageUrl;

    /**
     * 倒计时结束后展示的提示语
     */
    private String endMsg;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEndMsg() {
        return endMsg;
    }

    public void setEndMsg(String endMsg) {
        this.endMsg = endMsg;
    }
}
