package com.mivaro.mobile.microshop.instantkill.bean;

/**
 * ClassName: InstantKillCommodity <p>
 * Description: 秒杀商品Bean <p>
 */
public interface InstantKillCommodity {
    /**
     * Implemented by InstantKillCommodityInfo, which fills each value from its JSON fields.
     */
    String getCommodityName();

    int getBaoyou();

    String getCommodityType();

    String getCouponActiveId();

    String getPriceTypeCode();
}
