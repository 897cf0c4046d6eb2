package com.mivaro.mobile.abtest;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * The A/B test programmes changed; pages that depend on them reload.
 */
public class AbTestEvent extends SuningEvent {
}
