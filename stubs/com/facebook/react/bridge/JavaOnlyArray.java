/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array held in Java, the one WritableArray of this stand-in. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    @Override public int size() { return values.size(); }
    @Override public boolean isNull(int index) { return values.get(index) == null; }
    @Override public boolean getBoolean(int index) { return (Boolean) values.get(index); }
    @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
    @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
    @Override public String getString(int index) { return (String) values.get(index); }
    @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
    @Override public Dynamic getDynamic(int index) { return new DynamicValue(values.get(index)); }
    @Override public ReadableType getType(int index) { return DynamicValue.typeOf(values.get(index)); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            list.add(value);
        }
        return list;
    }

    @Override public void pushNull() { values.add(null); }
    @Override public void pushBoolean(boolean value) { values.add(value); }
    @Override public void pushDouble(double value) { values.add(value); }
    @Override public void pushInt(int value) { values.add(value); }
    @Override public void pushString(String value) { values.add(value); }
    @Override public void pushArray(ReadableArray array) { values.add(array); }
    @Override public void pushMap(ReadableMap map) { values.add(map); }

    @Override
    public String toString() {
        return values.toString();
    }
}
