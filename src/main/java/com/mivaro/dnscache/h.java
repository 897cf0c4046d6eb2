package com.mivaro.dnscache;

/**
 * Hands the user id to the DNS cache on its worker thread (SNDnsProcessor.setUserId).
 */
class h implements Runnable {

    private final String userId;

    h(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        DnsCache.getInstance().userId = userId;
    }
}
