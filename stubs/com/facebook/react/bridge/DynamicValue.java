/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.bridge;

/** A Dynamic over one plain Java value (Boolean, Number, String, ReadableMap, ReadableArray or null). */
class DynamicValue implements Dynamic {
    private final Object value;

    DynamicValue(Object value) {
        this.value = value;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number || value instanceof Character) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException("Unsupported value type " + value.getClass());
    }

    @Override public boolean isNull() { return value == null; }
    @Override public boolean asBoolean() { return (Boolean) value; }
    @Override public double asDouble() { return ((Number) value).doubleValue(); }
    @Override public int asInt() { return ((Number) value).intValue(); }
    @Override public String asString() { return (String) value; }
    @Override public ReadableArray asArray() { return (ReadableArray) value; }
    @Override public ReadableMap asMap() { return (ReadableMap) value; }
    @Override public ReadableType getType() { return typeOf(value); }
    @Override public void recycle() { }
}
