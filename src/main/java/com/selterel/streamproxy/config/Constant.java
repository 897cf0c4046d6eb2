package com.selterel.streamproxy.config;

/**
 * Settings of the push module: the engine in use, and the folders under the app's file dir that
 * hold the filter resources, the push logs and the watermark picture.
 */
public class Constant {

    public static StreamerType STREAMING_TYPE = StreamerType.SUNING;

    public static final String FILTER_RES_PATH = "/filter_res";

    public static final String LOG_DIR_PATH = "/push_log";

    public static final String WATER_MARK_PATH = "water_mark.png";
}
