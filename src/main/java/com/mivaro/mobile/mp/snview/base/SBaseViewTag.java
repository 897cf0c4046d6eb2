package com.mivaro.mobile.mp.snview.base;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What a mini-program view keeps in its tag: its name and tag name, its data set, the JS events
 * it binds with their listener, and its border colors by edge index.
 */
public class SBaseViewTag {
    private String nameTag;
    private String tagName;
    private ReadableMap dataSet;
    private ArrayList<Object> eventList = new ArrayList<>();
    private SEventClickHelper.SEventListener eventListener;
    private final Map<Integer, Integer> borderColors = new HashMap<>();

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public ReadableMap getDataSet() {
        return dataSet;
    }

    public void setDataSet(ReadableMap dataSet) {
        this.dataSet = dataSet;
    }

    /** The JS event names the view binds (empty when none are set). */
    public ArrayList<Object> getEventList() {
        return eventList;
    }

    public void setEventList(ReadableArray eventList) {
        this.eventList = eventList == null ? new ArrayList<>() : eventList.toArrayList();
    }

    public SEventClickHelper.SEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(SEventClickHelper.SEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public Map<Integer, Integer> getBorderColors() {
        return borderColors;
    }

    @Override
    public String toString() {
        return "SBaseViewTag{nameTag=" + nameTag + ", tagName=" + tagName + ", dataSet=" + dataSet
                + ", eventList=" + eventList + "}";
    }
}
