package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted by the application on exitApp; every page finishes on it.
 */
public class ExitAppEvent extends SuningEvent {
}
