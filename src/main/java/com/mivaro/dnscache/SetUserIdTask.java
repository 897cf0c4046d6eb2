package com.mivaro.dnscache;

/**
 * Hands the user id to the DNS cache on its worker thread (SNDnsProcessor.setUserId).
 */
class SetUserIdTask implements Runnable {

    private final String userId;

    SetUserIdTask(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        DnsCache.getInstance().userId = userId;
    }
}
