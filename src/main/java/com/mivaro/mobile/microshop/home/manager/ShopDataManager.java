package com.mivaro.mobile.microshop.home.manager;

/**
 * State of one shop page kept while it lives: whether the owner closed the tip on the recommended
 * goods group (closed once, it stays closed for this page).
 */
public class ShopDataManager {

    private boolean recommendTipClosed;

    public boolean isRecommendTipClosed() {
        return recommendTipClosed;
    }

    public void setRecommendTipClosed(boolean recommendTipClosed) {
        this.recommendTipClosed = recommendTipClosed;
    }
}
