package com.selterel.sn_stream;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the push engine's upload bandwidth test (it pushes test data to the given push
 * address for the given time and grades the line: 100 excellent, 101 good, other codes bad). No
 * push engine is in this build, so the line can't be measured: each test ends at once with event
 * 1 and grade 0 (not measured), which the network check shows as a bad line.
 */
public class SuningBandwidthAnalysis {

    private final tEvent eventHandler;

    public SuningBandwidthAnalysis(tEvent eventHandler, Context context, int testTime) {
        this.eventHandler = eventHandler;
    }

    public void TestUpload(String url, int videoQuality) {
        Bundle param = new Bundle();
        param.putInt("event", 1);
        param.putInt("arg1", 0);
        param.putString("info", "no push engine");
        param.putString("url", url);
        eventHandler.onEvent(param);
    }
}
