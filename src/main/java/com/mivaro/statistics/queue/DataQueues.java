package com.mivaro.statistics.queue;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The queues of network and web view entries that the instrumentation fills and the service
 * sends.
 */
public final class DataQueues {

    public static final List<String> httpList = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> httpErrorList = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> jsErrorList = Collections.synchronizedList(new ArrayList<String>());
    public static final List<JSONObject> webViewErrorList = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<String> webViewList = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> ajaxErrorList = Collections.synchronizedList(new ArrayList<String>());

    private DataQueues() {
    }
}
