package com.mivaro.mobile.microshop.bean;

/**
 * A click or exposure statistics event of the shop pages; its data is built with
 * ClickEventBuilder, the CommodityDetail2 builder.
 */
public class ClickEvent {

    /**
     * Builds the statistics data (page, module, element, product ...) of the event.
     */
    public static class ClickEventBuilder extends CommodityDetail2.Builder {
    }
}
