package com.mivaro.mobile.im.clerk.common;

/** The name under which the clerk's web page finds its folders: they are clerk.config.AppConfig's. */
public class AppConfig extends com.mivaro.mobile.im.clerk.config.AppConfig {
}
