package com.mivaro.mobile.mp.snview.checkbox;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The checkbox-group component: keeps the values of its checked checkboxes in the order they were
 * checked. Its checkboxes report changes through the bound callback.
 */
public class CheckboxGroup extends ReactViewGroup {
    private final Set<String> checkedValues = new LinkedHashSet<>();
    private Callback onBindChangedCallback;

    public CheckboxGroup(Context context) {
        super(context);
    }

    public Callback getOnBindChangedCallback() {
        return onBindChangedCallback;
    }

    public void setOnBindChangedCallback(Callback onBindChangedCallback) {
        this.onBindChangedCallback = onBindChangedCallback;
    }

    /** Adds the value when checked and removes it when unchecked. */
    public void checkChange(boolean checked, String value) {
        if (checked) {
            checkedValues.add(value);
        } else {
            checkedValues.remove(value);
        }
    }

    public WritableArray checkedValues() {
        WritableArray array = Arguments.createArray();
        for (String value : checkedValues) {
            array.pushString(value);
        }
        return array;
    }
}
