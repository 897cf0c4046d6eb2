package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.mivaro.statistics.ServerEnv;
import com.mivaro.statistics.net.NetClient;

/**
 * Fetches the server's settings for the app key and stores them ("setting"). A request that is not
 * the one of an app launch is the periodic upload: the monitoring data is sent after it.
 */
final class ConfigRequestTask implements Runnable {

    private final StatisticsService.ServiceHandler handler;

    ConfigRequestTask(StatisticsService.ServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        StatisticsService service = StatisticsService.getInstance();
        // path not in the tree: guessed from the sibling request of net/DataSender.fetchSettings (sdk/settings)
        String url = ServerEnv.of(service.getUrl()).buildUrl("sdk/settings?appKey=" + AgentUtils.encode(service.appKey));
        String settings = NetClient.getInstance(service.context).get(url);
        if (!TextUtils.isEmpty(settings)) {
            service.getDataStore().put("setting", settings);
        }
        if (!"1".equals(service.getDataStore().get("isAppLaunch", ""))) {
            handler.sendEmptyMessage(1);
        }
    }
}
