package com.mivaro.mobile.im.clerk.control.prototype;

import com.mivaro.mobile.im.clerk.control.ClerkRequest;

/**
 * Saves the categories the clerk serves: 796 done, 797 with the server's message.
 */
public class CategorySubmitRequest extends ClerkRequest {

    public CategorySubmitRequest() {
        // path not in the tree: guessed from the class name (submit the chosen categories)
        super(shopguide("saveCategories.do"), METHOD_POST, 796, 797);
    }

    /** codes: the chosen category codes, comma separated. */
    public void send(String codes) {
        param("categoryCodes", codes);
        execute();
    }
}
