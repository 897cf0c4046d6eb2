package com.prirara.utils;

import android.os.Bundle;

/**
 * Hears the engine's events: "event" is the event's code, "arg1"/"arg2"/"info" its details.
 */
public interface IEvent {

    void onEvent(Bundle param);
}
