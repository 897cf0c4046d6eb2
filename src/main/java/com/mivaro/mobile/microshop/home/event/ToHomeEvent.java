package com.mivaro.mobile.microshop.home.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * 功能：回到首页
 * Asks for the home page; the event type tells which page asked.
 */
public class ToHomeEvent extends SuningEvent {

    public ToHomeEvent(int eventType) {
        super(eventType);
    }
}
