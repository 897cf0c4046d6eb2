package com.mivaro.mobile.yunxin.ui.service.im.event;


/**
 * 连接事件类型
 */
public enum ConnectAction {
    ACTION_CONN_FAILED,
    ACTION_SESSION_SUCCESS
}
