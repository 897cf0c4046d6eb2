/*
 * Holds the final name of a section heading in a sectioned list.
 */
package com.mivaro.mobile.microshop.entity;

public class ListSection {

    public final String name;

    public ListSection(String name) {
        this.name = name;
    }

}
