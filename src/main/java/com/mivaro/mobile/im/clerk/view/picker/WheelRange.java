package com.mivaro.mobile.im.clerk.view.picker;

/**
 * The values a WheelView shows: the integers from min to max, each written with the format
 * (plain digits when none is given). Item index 0 is min.
 */
class WheelRange {

    private final int min;
    private final int max;
    private final String format;

    WheelRange(int min, int max) {
        this(min, max, null);
    }

    WheelRange(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    int getCount() {
        return max - min + 1;
    }

    String getItemText(int index) {
        int value = min + index;
        return format != null ? String.format(format, value) : String.valueOf(value);
    }
}
