package com.mivaro.statistics.config;

/**
 * The queues of collected data that are kept and sent.
 */
public final class QueueConfig {

    public static final String[] queues = {"sendQueueCustom", "sendQueueBusi", "sendQueueBusiJson", "sendQueueAcs",
            "sendQueueFst", "sendQueueSysInfo", "sendQueueHttpAllError", "sendQueueJsError", "sendQueueWebViewError",
            "sendQueueWebView", "sendQueueMiniProgramError", "sendQueueAjaxError", "sendQueueAdr"};

    private QueueConfig() {
    }
}
