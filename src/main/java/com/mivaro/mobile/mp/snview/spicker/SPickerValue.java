package com.mivaro.mobile.mp.snview.spicker;

import com.facebook.react.bridge.WritableArray;

/**
 * The value of a picker: an index (type 0), a string (type 1) or an array (type 2).
 */
public class SPickerValue {
    public static final int TYPE_INT = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_ARRAY = 2;

    private final int type;
    private int valueInt;
    private String valueString;
    private WritableArray valueArray;

    public SPickerValue(int valueInt) {
        this.type = TYPE_INT;
        this.valueInt = valueInt;
    }

    public SPickerValue(String valueString) {
        this.type = TYPE_STRING;
        this.valueString = valueString;
    }

    public SPickerValue(WritableArray valueArray) {
        this.type = TYPE_ARRAY;
        this.valueArray = valueArray;
    }

    public int getType() {
        return type;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getValueString() {
        return valueString;
    }

    public WritableArray getValueArray() {
        return valueArray;
    }
}
