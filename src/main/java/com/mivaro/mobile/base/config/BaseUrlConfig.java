package com.mivaro.mobile.base.config;

/**
 * The hosts of com.mivaro.mobile.base.config2.UrlConfig, under the name some tasks use.
 */
public class BaseUrlConfig extends com.mivaro.mobile.base.config2.UrlConfig {
}
