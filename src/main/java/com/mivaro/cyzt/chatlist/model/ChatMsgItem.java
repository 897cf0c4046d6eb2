package com.mivaro.cyzt.chatlist.model;

import com.mivaro.cyzt.chatlist.view.PriorityChatItem;

/**
 * One chat row: its message type (which picks the view binder) and its data.
 */
public class ChatMsgItem<T> implements PriorityChatItem {

    public String type;

    public T data;

    public int priority;

    public boolean instant;

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isInstant() {
        return instant;
    }
}
