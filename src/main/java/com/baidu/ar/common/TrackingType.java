/*
 * Tracking modes, each with a lowercase text form that fromValue maps back without regard to case.
 */
package com.baidu.ar.common;

public enum TrackingType {
    NONE("none"), VIDEO("video"), IMU("imu");

    private final String value;

    private TrackingType(String value) {
        this.value = value;
    }

    /**
     * Null or unmatched text gives NONE; for example, "IMU" gives IMU and "gps" gives NONE.
     */
    public static TrackingType fromValue(String value) {
        if (value == null) {
            return NONE;
        }
        for (TrackingType type : TrackingType.values()) {
            if (type.getValue().equalsIgnoreCase(value)) {
                return type;
            }
        }

        return NONE;
    }

    public String getValue() {
        return this.value;
    }
}
