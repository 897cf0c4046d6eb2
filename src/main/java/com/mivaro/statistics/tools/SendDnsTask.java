package com.mivaro.statistics.tools;

/**
 * Sends the collected DNS check data.
 */
final class SendDnsTask extends SendDataTask {

    SendDnsTask(StatisticsService service) {
        super(service, "sendQueuedns", "dns_data");
    }

    @Override
    String data() {
        return service.dnsData;
    }
}
