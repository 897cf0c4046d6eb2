package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

/**
 * 未安装群聊模块时的事件通知：不登记监听器，也不分发事件
 */
public class DefalutGroupEventNotifier implements IGroupEventNotifier {

    @Override
    public void registerMessageEventListener(GroupMsgAction[] actions, MessageEventListener listener) {
    }

    @Override
    public void registerMessageEventListener(GroupMsgAction action, MessageEventListener listener) {
    }

    @Override
    public void unregisterMessageEventListener(MessageEventListener listener) {
    }

    @Override
    public boolean checkMessageEventListenerExist(MessageEventListener listener) {
        return false;
    }

    @Override
    public void notifyEvent(YXGroupMessageEvent event) {
    }
}
