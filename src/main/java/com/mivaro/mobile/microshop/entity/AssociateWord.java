package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * A word associated with the typed search text, as the search answer lists it.
 */
public class AssociateWord implements Serializable {

    // key not in the tree: guessed from getKeyword() (ProductSearchActivity)
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
