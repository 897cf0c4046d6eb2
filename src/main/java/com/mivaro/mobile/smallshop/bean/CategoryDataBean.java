package com.mivaro.mobile.smallshop.bean;

import java.util.ArrayList;

/**
 * The first-level commodity categories a store has in a city and district. Filled from the reply
 * by Gson.
 */
public class CategoryDataBean {
    private ArrayList<CategoryBean> categoryList;

    public ArrayList<CategoryBean> getCategoryList() {
        return categoryList;
    }
}
