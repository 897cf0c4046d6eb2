package com.mivaro.mobile.im.clerk.ui.messages;

import java.io.Serializable;

/**
 * 通用消息（图标、标题、描述，点击打开链接）的内容，由 ChatAdapter.parseSentCommonMessage /
 * parseReceivedCommonMessage 从消息体的 JSON 解析
 */
// format not in the tree: keys guessed from the getters ChatCommonView and CommonMessageClickListener call
public class CommonItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    // 图标链接
    private String iconUrl;

    // 标题（HTML）
    private String title;

    // 描述（HTML）
    private String description;

    // 点击打开的网址
    private String url;

    public String getIconUrl() {
        return iconUrl;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
