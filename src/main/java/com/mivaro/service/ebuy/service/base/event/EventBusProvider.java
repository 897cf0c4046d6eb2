package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.event.EventBus;
import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Access to the app's one event bus.
 */
public class EventBusProvider {

    private EventBusProvider() {
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(SuningEvent event) {
        EventBus.getDefault().post(event);
    }
}
