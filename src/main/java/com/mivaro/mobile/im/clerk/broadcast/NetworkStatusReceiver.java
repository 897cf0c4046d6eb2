/*
 * Reacts to connectivity-change broadcasts. When a network is connected it records tracking code
 * 1060, logs the network type (with Wi-Fi details for wifi) and asks the shared ConnectionManager
 * to connect; otherwise it records 1061 and disconnects. Other actions are only logged.
 */
package com.mivaro.mobile.im.clerk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.tracker.ActionTracker;
import com.mivaro.mobile.push.log.PushLog;
import com.mivaro.mobile.util.NetworkUtils;

/**
 * 网络状态的广播接收器
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushLog.log(this,"@NetworkStatusReceiver。action:"+action);
        // 网络发生变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 连接到一个有效的网络
            if (NetworkUtils.isConnected(context)) {
                ActionTracker.track(1060);
                String networkType = NetworkUtils.getNetworkType(context);
                StringBuilder network = new StringBuilder().append(networkType);
                // Only wifi gets extra detail, logged as "wifi|" plus the detail; other types log
                // the type alone.
                if ("wifi".equals(networkType)) {
                    network.append("|" + NetworkUtils.getWifiDetail(context));
                }
                // 记录网络状态
                PushLog.log(this, "@NetworkStatusReceiver.network ["+network.toString()+"]");
                
                // 触发重连
                ConnectionManager.getInstance().connect();
                
            } else {
                ActionTracker.track(1061);
                // 网络断开
                ConnectionManager.getInstance().disconnect();
            }
        }
    }
}
