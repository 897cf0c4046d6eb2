package com.mivaro.mobile.yunxin.depend.impl;

/**
 * 宿主对云信的配置。本宿主为推客（SNLM）；环境留空时由 YunxinChatConfig 读 manifest 的
 * ENV_SERVICE / ENV_CLIENT，空页面用云信自带的图和文案。
 */
public class YunXinConfig {

    private static final String APP_CODE = "SNLM";

    private static YunXinConfig instance;

    /**
     * 宿主取得的云信聊天令牌
     */
    private String thirdToken;

    private YunXinConfig() {
    }

    public static synchronized YunXinConfig getInstance() {
        if (instance == null) {
            instance = new YunXinConfig();
        }
        return instance;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    /**
     * 宿主应用编码：SNYG、SNLM、SNYFB、XSD
     */
    public String getAppCode() {
        return APP_CODE;
    }

    /**
     * 服务端环境 prd/pre/sit/prexg，空则读 manifest
     */
    public String getAppEnvService() {
        return "";
    }

    /**
     * 客户端环境 debug/release，空则读 manifest
     */
    public String getAppEnvClient() {
        return "";
    }

    /**
     * 无消息时的图片，0 为使用默认
     */
    public int getMsgNoDataImage() {
        return 0;
    }

    /**
     * 无消息时的文案，空为使用默认
     */
    public String getMsgNoDataText() {
        return "";
    }
}
