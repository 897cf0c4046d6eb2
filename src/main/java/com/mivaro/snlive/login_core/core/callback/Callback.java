package com.mivaro.snlive.login_core.core.callback;

/**
 * Marks a callback of the module login's actions; each adds the outcomes it reports.
 */
public interface Callback {
}
