package com.mivaro.sastatistics.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the statistics service keeps in memory while it runs; init() starts it empty.
 */
final class DataCache {

    private final Map<String, String> values = new HashMap<>();

    void init() {
        values.clear();
    }
}
