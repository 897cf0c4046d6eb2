package com.mivaro.mobile.yunxin.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 页面间的本地广播接收：把 action 和 intent 交给监听器
 */
public class YXCommunicationReceiver extends BroadcastReceiver {

    private final CommunicationReceiverListener mListener;

    public interface CommunicationReceiverListener {
        void onReceiver(String action, Intent intent);
    }

    public YXCommunicationReceiver(CommunicationReceiverListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null && intent != null) {
            mListener.onReceiver(intent.getAction(), intent);
        }
    }
}
