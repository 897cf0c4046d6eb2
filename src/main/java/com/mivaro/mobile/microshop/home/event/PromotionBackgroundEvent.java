/*
 * Immutable event pairing a picture URL with a flag for whether a promotion background applies;
 * both final fields are set in the constructor.
 */
package com.mivaro.mobile.microshop.home.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class PromotionBackgroundEvent extends SuningEvent {

    public final String picUrl;
    public final boolean hasPromotionBackground;

    public PromotionBackgroundEvent(String picUrl, boolean hasPromotionBackground) {
        this.picUrl = picUrl;
        this.hasPromotionBackground = hasPromotionBackground;
    }

}
