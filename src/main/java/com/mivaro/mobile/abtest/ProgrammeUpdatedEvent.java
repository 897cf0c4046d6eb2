package com.mivaro.mobile.abtest;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted when new user programmes are stored over an empty cache.
 */
public class ProgrammeUpdatedEvent extends SuningEvent {
}
