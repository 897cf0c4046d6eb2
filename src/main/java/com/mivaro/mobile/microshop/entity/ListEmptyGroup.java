/*
 * Wraps the tip text, given to the constructor, for an empty list group.
 */
package com.mivaro.mobile.microshop.entity;

public class ListEmptyGroup {


    private String tip;

    public ListEmptyGroup(String tip) {
        this.tip = tip;
    }

}
