package com.mivaro.mobile.im.clerk.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A prototype (sample device) the clerk shows in his store: its name, its code and its pictures
 * (file paths or addresses).
 */
public class Prototype implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private ArrayList<String> pictures = new ArrayList<String>();

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }
}
