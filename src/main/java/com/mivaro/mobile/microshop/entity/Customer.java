package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * A customer of the store: member number, name and the kind of head picture shown for them.
 */
public class Customer implements Serializable {

    // keys not in the tree: guessed from the getters CustomerActivity reads (the "custNum" extra and request parameter)
    private String custNum;
    private String name;
    private String imgType;

    public String getCustNum() {
        return custNum;
    }

    public String getName() {
        return name;
    }

    public String getImgType() {
        return imgType;
    }
}
