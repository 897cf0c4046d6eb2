package com.mivaro.service.ebuy.service.base;

/**
 * Base of the events posted on the app's event bus (EventBusProvider). A subscriber receives an
 * event in its public onSuningEvent method whose parameter type the event is an instance of.
 */
public class SuningEvent {

    private int eventType;

    public SuningEvent() {
    }

    public SuningEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
