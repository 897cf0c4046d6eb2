package com.mivaro.service.ebuy.service.base.event;

/**
 * A receiver of the events every page follows: login state changes and the app's exit.
 */
public interface EventBusSubscriber {

    void onSuningEvent(UserEvent event);

    void onSuningEvent(ExitAppEvent event);
}
