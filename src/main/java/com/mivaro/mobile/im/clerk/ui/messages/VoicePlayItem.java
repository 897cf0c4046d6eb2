package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.im.clerk.entity.message.Messages;

/**
 * One voice message in a play list, with the row views that show its state: the voice icon
 * (animated while it plays) and the unread flag (hidden once played; may be null).
 */
public class VoicePlayItem {

    private final Messages message;
    private final View iconView;
    private final View unreadFlag;

    public VoicePlayItem(Messages message, View iconView, View unreadFlag) {
        this.message = message;
        this.iconView = iconView;
        this.unreadFlag = unreadFlag;
    }

    public Messages getMessage() {
        return message;
    }

    public View getIconView() {
        return iconView;
    }

    public View getUnreadFlag() {
        return unreadFlag;
    }
}
