package com.mivaro.statistics.beans;

/**
 * One custom event the app records: time, type, name, label and its formatted value.
 */
public class CustomEvent {

    private final String time;
    private final String type;
    private final String name;
    private final String label;
    private final String value;

    public CustomEvent(String time, String type, String name, String label, String value) {
        this.time = time;
        this.type = type;
        this.name = name;
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return time + "|" + type + "|" + name + "|" + label + "|" + value;
    }
}
