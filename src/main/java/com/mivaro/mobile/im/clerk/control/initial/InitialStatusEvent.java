package com.mivaro.mobile.im.clerk.control.initial;

/**
 * Posted on the application event bus when InitialService has run, with the state it reached.
 */
public class InitialStatusEvent {

    private final InitialService.Status status;

    public InitialStatusEvent(InitialService.Status status) {
        this.status = status;
    }

    public InitialService.Status getStatus() {
        return status;
    }
}
