package com.mivaro.sastatistics.tools;

/**
 * Sends the records that were kept while the network was down ("sendQueue": ids of records
 * "sysData!@!typeData"). Those sent are removed; the others stay for the next try.
 */
final class SendQueueThread extends Thread {

    private final StatisticsService service;

    SendQueueThread(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PreferenceStore prefs = service.prefs;
        String queue = prefs.getString("sendQueue");
        if (queue.length() == 0 || service.dataSender == null) {
            return;
        }
        StringBuilder left = new StringBuilder();
        for (String id : queue.split(",")) {
            String record = prefs.getString(id);
            String[] parts = record.split("!@!", 2);
            boolean sent = parts.length == 2 && service.dataSender.send(parts[0], parts[1], "",
                    prefs.getString("url"), Boolean.valueOf(service.isHttpEnabled()));
            if (sent || record.length() == 0) {
                prefs.remove(id);
            } else {
                if (left.length() > 0) {
                    left.append(',');
                }
                left.append(id);
            }
        }
        if (left.length() == 0) {
            prefs.remove("sendQueue");
        } else {
            prefs.putString("sendQueue", left.toString());
        }
    }
}
