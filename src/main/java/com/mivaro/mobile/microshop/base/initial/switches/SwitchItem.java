/*
 * Holds one switch entry as three plain strings, key, value and description, which SwitchQuery
 * fills from the JSON fields of the same names.
 */
package com.mivaro.mobile.microshop.base.initial.switches;

public class SwitchItem {
    private String key;
    private String desc;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
