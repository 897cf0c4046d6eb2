/*
 * Pairs a challenge type from the nested enum with its value, plus an optional uuid that only the
 * three-argument constructor sets and that stays null otherwise.
 */
package com.mivaro.mobile.newlogin.module;

public class Risk {
    private String value;
    private Type type;
    private String valueUuid;
    /**
     * No argument is checked, so type or value may be null.
     */
    public Risk(Type type, String value) {
        this.value = value;
        this.type = type;
    }
    public Risk(Type type, String value, String uuid) {
        this.value = value;
        this.valueUuid = uuid;
        this.type = type;
    }

    public String getValue() {
        return value;
    }
    public String getValueUuid() {
        return valueUuid;
    }
    public Type getType() {
        return type;
    }

    public enum Type {
        SLIDE,
        IMAGE,
        PUZZLE,
        OTHER
    }
}
