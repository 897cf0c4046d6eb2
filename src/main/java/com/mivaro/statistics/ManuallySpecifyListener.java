package com.mivaro.statistics;

/**
 * Gives the agent values the app sets by hand for each record, such as the login name.
 */
public interface ManuallySpecifyListener {
}
