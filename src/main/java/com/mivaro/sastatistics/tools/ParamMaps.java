package com.mivaro.sastatistics.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Event parameters from a key and a value string. Several keys or values are joined by "$@$"
 * ("pageid$@$modid$@$eleid" with "14300$@$1430004$@$2"); they are paired in order, and a key
 * without a value gets "".
 */
public final class ParamMaps {

    public static final String SEPARATOR = "$@$";

    private ParamMaps() {
    }

    public static Map<String, String> of(String key, String value) {
        Map<String, String> map = new HashMap<>();
        if (key == null) {
            return map;
        }
        String[] keys = key.split(java.util.regex.Pattern.quote(SEPARATOR), -1);
        String[] values = value == null ? new String[0] : value.split(java.util.regex.Pattern.quote(SEPARATOR), -1);
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], i < values.length ? values[i] : "");
        }
        return map;
    }
}
