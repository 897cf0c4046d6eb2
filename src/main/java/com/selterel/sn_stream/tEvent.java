package com.selterel.sn_stream;

import android.os.Bundle;

/**
 * Receives the events of the push engine's tools: "event" names the event (1: the result of an
 * upload speed test, its grade in "arg1"), with its "info" and "url".
 */
public interface tEvent {

    void onEvent(Bundle param);
}
