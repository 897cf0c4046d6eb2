package com.mivaro.mobile.yunxin.ui.service.im.manager;

/**
 * 群消息的发送超时监控，与单聊消息分开计时
 */
public class GroupSendMessageMonitor extends SendMessageMonitor {

    private static volatile GroupSendMessageMonitor instance;

    public static GroupSendMessageMonitor getInstance() {
        if (instance == null) {
            synchronized (GroupSendMessageMonitor.class) {
                if (instance == null) {
                    instance = new GroupSendMessageMonitor();
                }
            }
        }
        return instance;
    }

    private GroupSendMessageMonitor() {
    }
}
