package com.mivaro.mobile.mp.snview.sform;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tag of a form: the values of its named controls, collected for one submit.
 */
public class SFormTag extends SBaseViewTag {
    private final Map<String, Object> childValues = new LinkedHashMap<>();

    public void addChildValue(String name, Object value) {
        childValues.put(name, value);
    }

    public Map<String, Object> getChildValues() {
        return childValues;
    }

    public void clear() {
        childValues.clear();
    }
}
