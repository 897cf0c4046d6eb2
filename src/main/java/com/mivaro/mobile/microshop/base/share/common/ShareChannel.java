package com.mivaro.mobile.microshop.base.share.common;

/**
 * One share tab of a TabShareActivity (mini program, text or graphic): the channel it shares to
 * and the link it shares, as the page last set them.
 */
public class ShareChannel {

    private String channel;
    private String url;

    public void setShareData(String channel, String url) {
        this.channel = channel;
        this.url = url;
    }
}
