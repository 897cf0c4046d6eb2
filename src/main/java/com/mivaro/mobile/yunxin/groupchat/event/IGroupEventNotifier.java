package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

/**
 * 群聊事件分发
 */
public interface IGroupEventNotifier {

    void registerMessageEventListener(GroupMsgAction[] actions, MessageEventListener listener);

    void registerMessageEventListener(GroupMsgAction action, MessageEventListener listener);

    void unregisterMessageEventListener(MessageEventListener listener);

    boolean checkMessageEventListenerExist(MessageEventListener listener);

    void notifyEvent(YXGroupMessageEvent event);
}
