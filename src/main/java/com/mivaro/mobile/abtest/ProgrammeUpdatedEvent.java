package com.mivaro.mobile.abtest;

/**
 * Posted when new user programmes are stored over an empty cache. It is an AbTestEvent, so
 * the pages that reload on A/B test changes receive it.
 */
public class ProgrammeUpdatedEvent extends AbTestEvent {
}
