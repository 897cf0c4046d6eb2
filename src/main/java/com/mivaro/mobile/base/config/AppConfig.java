/*
 * Shared constants; EMPTY_STRINGS is one reusable zero-length String array.
 */
package com.mivaro.mobile.base.config;

public interface AppConfig {
    String[] EMPTY_STRINGS = new String[0];
}
