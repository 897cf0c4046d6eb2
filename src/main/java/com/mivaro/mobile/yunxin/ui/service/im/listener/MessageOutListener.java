package com.mivaro.mobile.yunxin.ui.service.im.listener;

/**
 * 发出的消息包的结果：超时时间内未确认为失败
 */
public abstract class MessageOutListener {

    private final long timeoutMs;

    /**
     * @param timeoutMs 等待服务端确认的毫秒数
     */
    public MessageOutListener(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public abstract void onFailed(String msgId, int errorCode);

    public abstract void onSuccessSync(String msgId);
}
