package com.mivaro.mobile.yunxin.ui.service.im.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送中消息的超时监控：发送时 track，收到服务端回执、撤回或删除时 cancelTrack；
 * 超时未取消则在主线程执行超时处理（通常置为发送失败）。
 */
public class SendMessageMonitor {

    private static volatile SendMessageMonitor instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mTracks = new HashMap<>();

    public static SendMessageMonitor getInstance() {
        if (instance == null) {
            synchronized (SendMessageMonitor.class) {
                if (instance == null) {
                    instance = new SendMessageMonitor();
                }
            }
        }
        return instance;
    }

    protected SendMessageMonitor() {
    }

    /**
     * 开始监控一条消息，timeoutMs 后仍未取消则执行 onTimeout
     */
    public synchronized void track(final String msgId, final Runnable onTimeout, long timeoutMs) {
        if (msgId == null || onTimeout == null) {
            return;
        }
        cancelTrack(msgId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (SendMessageMonitor.this) {
                    if (mTracks.remove(msgId) == null) {
                        return;
                    }
                }
                onTimeout.run();
            }
        };
        mTracks.put(msgId, task);
        mHandler.postDelayed(task, timeoutMs);
    }

    /**
     * 停止监控一条消息
     */
    public synchronized void cancelTrack(String msgId) {
        if (msgId == null) {
            return;
        }
        Runnable task = mTracks.remove(msgId);
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }
}
