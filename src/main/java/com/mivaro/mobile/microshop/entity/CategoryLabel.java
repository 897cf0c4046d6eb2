package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One category of the product library pages: its id and name, and its sub-categories (subs starts
 * empty; the pages request a sub-category's id when there is one, the category's own id otherwise).
 */
public class CategoryLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public List<CategoryLabel> subs = new ArrayList<CategoryLabel>();
}
