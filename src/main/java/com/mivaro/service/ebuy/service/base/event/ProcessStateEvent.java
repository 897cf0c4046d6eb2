package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * The app process went to the background (state 1) or came back to the foreground (state 2).
 */
public class ProcessStateEvent extends SuningEvent {

    public static final int STATE_BACKGROUND = 1;
    public static final int STATE_FOREGROUND = 2;

    public int state;

    public ProcessStateEvent(int state) {
        this.state = state;
    }
}
