package com.mivaro.statistics.tools;

import com.mivaro.statistics.util.DeviceUtils;

/**
 * Stores the network type and IP address after a change of the connection.
 */
final class NetworkChangeTask implements Runnable {

    NetworkChangeTask(StatisticsService.ConnBroadcastReceiver receiver) {
    }

    @Override
    public void run() {
        StatisticsService service = StatisticsService.getInstance();
        service.getDataStore().put("connectType", service.connectType);
        service.getDataStore().put("ip", DeviceUtils.getIpAddress(service.context));
    }
}
