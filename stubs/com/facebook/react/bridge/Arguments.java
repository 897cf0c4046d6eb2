/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** Converts plain Java values (maps, lists, arrays, bundles, boxed primitives) into bridge values. */
    private static Object toBridgeValue(Object value) {
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof List) {
            return fromList((List) value);
        } else if (value instanceof Bundle) {
            return makeNativeMap((Bundle) value);
        } else if (value instanceof Object[]) {
            return fromList(java.util.Arrays.asList((Object[]) value));
        } else if (value instanceof Character) {
            return String.valueOf(value);
        }
        return value;
    }

    private static void put(WritableMap map, String key, Object value) {
        value = toBridgeValue(value);
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            map.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof ReadableMap) {
            map.putMap(key, (ReadableMap) value);
        } else if (value instanceof ReadableArray) {
            map.putArray(key, (ReadableArray) value);
        } else {
            map.putString(key, value.toString());
        }
    }

    public static WritableArray fromList(List list) {
        WritableArray array = createArray();
        for (Object item : list) {
            Object value = toBridgeValue(item);
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof ReadableMap) {
                array.pushMap((ReadableMap) value);
            } else if (value instanceof ReadableArray) {
                array.pushArray((ReadableArray) value);
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> source) {
        WritableNativeMap map = new WritableNativeMap();
        if (source != null) {
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                put(map, entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    public static WritableNativeMap makeNativeMap(Bundle bundle) {
        WritableNativeMap map = new WritableNativeMap();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                put(map, key, bundle.get(key));
            }
        }
        return map;
    }

    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator it = readableMap.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            switch (readableMap.getType(key)) {
                case Null: bundle.putString(key, null); break;
                case Boolean: bundle.putBoolean(key, readableMap.getBoolean(key)); break;
                case Number: bundle.putDouble(key, readableMap.getDouble(key)); break;
                case String: bundle.putString(key, readableMap.getString(key)); break;
                case Map: bundle.putBundle(key, toBundle(readableMap.getMap(key))); break;
                case Array: bundle.putSerializable(key, readableMap.getArray(key).toArrayList()); break;
                default: break;
            }
        }
        return bundle;
    }
}
