package com.mivaro.mobile.yunxin.ui.network.socket.core;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IM 长连接的服务器地址：当前环境的主地址在前，备用地址在后。环境切换后需重新 init
 */
public class AddressManager {

    private static final String TAG = "AddressManager";

    private static final List<InetSocketAddress> ADDRESSES = new ArrayList<>();

    /**
     * 按 YunxinEnvConfig 当前环境的主机与端口重建地址表（不解析域名）
     */
    public static synchronized void init() {
        ADDRESSES.clear();
        add(YunxinEnvConfig.chatTimelyConnectHost, YunxinEnvConfig.chatTimelyConnectPort);
        add(YunxinEnvConfig.chatTimelyConnectHostBak1, YunxinEnvConfig.chatTimelyConnectPortBak);
        add(YunxinEnvConfig.chatTimelyConnectHostBak2, YunxinEnvConfig.chatTimelyConnectPortBak);
        add(YunxinEnvConfig.chatTimelyConnectHostBak3, YunxinEnvConfig.chatTimelyConnectPortBak);
        add(YunxinEnvConfig.chatTimelyConnectHostBak4, YunxinEnvConfig.chatTimelyConnectPortBak);
        SuningLog.i(TAG, "_fun#init: " + ADDRESSES);
    }

    private static void add(String host, int port) {
        if (host != null && host.length() > 0) {
            ADDRESSES.add(InetSocketAddress.createUnresolved(host, port));
        }
    }

    /**
     * @return 按优先级排列的地址
     */
    public static synchronized List<InetSocketAddress> getAddressList() {
        return Collections.unmodifiableList(new ArrayList<>(ADDRESSES));
    }
}
