/*
 * Listens for connectivity-change broadcasts. When the cache has started and the active network is
 * connected, it refreshes the network type and then notifies DnsCache. register installs a new
 * instance with a filter for that single action.
 */
package com.mivaro.dnscache.net.networktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mivaro.dnscache.DnsCache;
import com.mivaro.dnscache.f.DnsUtils;

public class NetworkStateReceiver extends BroadcastReceiver {
    public  String tag = "TAG_NET";

    /**
     * Broadcasts are ignored while DnsCache.getInstance().started is false.
     */
    @Override
      public void onReceive(Context ctx, Intent intent) {
        try{
            if (DnsCache.getInstance().started == false) {
                return;
            }
            // Broadcasts with any other action are ignored.
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = null;
                if (ctx != null) {
                    ConnectivityManager  conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conn != null) {
                        //默认获取网络信息
                        info = conn.getActiveNetworkInfo();
                    }
                }
                // Only a connected active network triggers the refresh, and NetworkType's refresh()
                // runs before DnsCache's onNetworkChanged(). Disconnect broadcasts do nothing.
                if (info != null && info.isConnected() && NetworkType.getInstance() != null) {
                    NetworkType.getInstance().refresh();
                    DnsCache.getInstance().onNetworkChanged();
                }

            }

        }catch(Exception e){
            // Exceptions are logged and swallowed, so a failure in the refresh path never
            // propagates out of onReceive.
            DnsUtils.debug("onReceive", e.toString());
        }
    }

    // 动态注册Receiver
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();// 创建意图过滤器
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 添加动作，监听网络
        // Each call registers a separate instance, so calling register twice makes every change
        // trigger two refreshes.
        context.registerReceiver(new NetworkStateReceiver(), filter);
    }
}
