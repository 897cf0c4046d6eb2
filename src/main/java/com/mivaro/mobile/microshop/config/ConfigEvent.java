/*
 * An event that carries only an int event type, which it hands to its base class.
 */
package com.mivaro.mobile.microshop.config;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class ConfigEvent extends SuningEvent{
    public ConfigEvent(int eventType){
        super(eventType);
    }
}
