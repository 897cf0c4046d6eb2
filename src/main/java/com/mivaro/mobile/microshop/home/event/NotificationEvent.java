/*
 * Event carrying an optional notification. The boolean constructor sets only the flag and leaves
 * content, linkUrl, key and dateStr null. The four-argument constructor fills those fields and
 * forces hasNotification to true.
 */
package com.mivaro.mobile.microshop.home.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * 功能：通知栏
 */

public class NotificationEvent extends SuningEvent {

    public final boolean hasNotification;
    public String content;
    public String linkUrl;
    public String key;
    public String dateStr;

    public NotificationEvent(boolean hasNotification){
        this.hasNotification = hasNotification;
    }

    public NotificationEvent(String content, String linkUrl, String key, String dateStr){
        hasNotification = true;
        this.content = content;
        this.linkUrl = linkUrl;
        this.key = key;
        this.dateStr = dateStr;
    }

}
