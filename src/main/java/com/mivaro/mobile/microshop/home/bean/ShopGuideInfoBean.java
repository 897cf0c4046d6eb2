package com.mivaro.mobile.microshop.home.bean;

/**
 * The shop page's guide state from the shop info answer: type 1 is the plain shop page (the
 * back-to-top button follows the scroll), type 2 a page that shows the guide (no back-to-top).
 */
public class ShopGuideInfoBean {

    private int type;

    public ShopGuideInfoBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
