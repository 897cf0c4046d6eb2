package com.selterel.tga.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the module's host (package id, device id, version ...), set at start and read by
 * the module's parts.
 */
public class MdConfig {

    private static final MdConfig INSTANCE = new MdConfig();

    private final Map<String, String> values = new HashMap<>();

    public static MdConfig instance() {
        return INSTANCE;
    }

    public synchronized MdConfig config(String key, String value) {
        values.put(key, value);
        return this;
    }

    /** The value set under key, or null. */
    public synchronized String get(String key) {
        return values.get(key);
    }
}
