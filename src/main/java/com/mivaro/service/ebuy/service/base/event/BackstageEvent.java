package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * The app was sent to the background.
 */
public class BackstageEvent extends SuningEvent {
}
