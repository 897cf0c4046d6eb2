/*
 * Collects click statistics parameters and flattens them for reporting. The builder takes the
 * page, module and element ids, and build copies every builder field into a ClickEventParams.
 * toPair then turns the fields into two parallel strings, one of keys and one of values, joined by
 * "$@$". ClickEventTracker passes them on to the statistics service.
 */
package com.mivaro.mobile.base.statistics;

import android.text.TextUtils;
import android.util.Pair;

/**
 * Description:点击事件统计参数
 */
public class ClickEventParams {
    /**
     * These empty-string defaults never survive: the constructor always overwrites them with the
     * builder's values, null included.
     */
    private String pageId = "";
    private String modId = "";
    private String eleId = "";
    private String text;
    private String recValue;
    private String prdId;
    private String shopId;
    private String supId;
    private String abmainId;
    private String planId;
    private String eleType;
    private String saleStatus;
    private String searchValue;
    private String liveId;

    public ClickEventParams(ClickEventParamsBuilder builder) {
        pageId = builder.pageId;
        modId = builder.modId;
        eleId = builder.eleId;
        text = builder.text;
        recValue = builder.recValue;
        prdId = builder.prdId;
        shopId = builder.shopId;
        supId = builder.supId;
        abmainId = builder.abmainId;
        planId = builder.planId;
        eleType = builder.eleType;
        saleStatus = builder.saleStatus;
        searchValue = builder.searchValue;
        liveId = builder.liveId;
    }

    /**
     * Builds both strings in lockstep, so the nth key names the nth value. For pageId p1, modId
     * m2, eleId e3 and shopId s4, the keys are "pageid$@$modid$@$eleid$@$shopid" and the values
     * "p1$@$m2$@$e3$@$s4". Values must not contain "$@$", or the two strings would no longer line
     * up by position.
     */
    public Pair<String, String> toPair() {
        StringBuilder keyStringBuilder = new StringBuilder();
        StringBuilder valueStringBuilder = new StringBuilder();

        // The three ids are always emitted, even when null, because StringBuilder.append writes a
        // null String as the text "null".
        keyStringBuilder.append("pageid");
        valueStringBuilder.append(pageId);

        // The separator comes before each key after the first, so neither string has a leading or
        // trailing "$@$".
        keyStringBuilder.append("$@$");
        keyStringBuilder.append("modid");
        valueStringBuilder.append("$@$").append(modId);

        keyStringBuilder.append("$@$");
        keyStringBuilder.append("eleid");
        valueStringBuilder.append("$@$").append(eleId);

        // Optional fields appear only when non-null and non-empty. Key and value are appended
        // together, so skipping one keeps both strings aligned.
        if (!TextUtils.isEmpty(text)) {
            keyStringBuilder.append("$@$").append("text");
            valueStringBuilder.append("$@$").append(text);
        }

        if (!TextUtils.isEmpty(recValue)) {
            keyStringBuilder.append("$@$").append("recvalue");
            valueStringBuilder.append("$@$").append(recValue);
        }

        if (!TextUtils.isEmpty(prdId)) {
            keyStringBuilder.append("$@$").append("prdid");
            valueStringBuilder.append("$@$").append(prdId);
        }

        if (!TextUtils.isEmpty(shopId)) {
            keyStringBuilder.append("$@$").append("shopid");
            valueStringBuilder.append("$@$").append(shopId);
        }

        if (!TextUtils.isEmpty(supId)) {
            keyStringBuilder.append("$@$").append("supid");
            valueStringBuilder.append("$@$").append(supId);
        }

        if (!TextUtils.isEmpty(abmainId)) {
            keyStringBuilder.append("$@$").append("abmainid");
            valueStringBuilder.append("$@$").append(abmainId);
        }

        if (!TextUtils.isEmpty(planId)) {
            keyStringBuilder.append("$@$").append("planid");
            valueStringBuilder.append("$@$").append(planId);
        }

        if (!TextUtils.isEmpty(eleType)) {
            // The key here is the short form eletp, not eletype.
            keyStringBuilder.append("$@$").append("eletp");
            valueStringBuilder.append("$@$").append(eleType);
        }

        if (!TextUtils.isEmpty(saleStatus)) {
            keyStringBuilder.append("$@$").append("salestatus");
            valueStringBuilder.append("$@$").append(saleStatus);
        }

        if (!TextUtils.isEmpty(searchValue)) {
            keyStringBuilder.append("$@$").append("searchvalue");
            valueStringBuilder.append("$@$").append(searchValue);
        }
        if (!TextUtils.isEmpty(liveId)) {
            keyStringBuilder.append("$@$").append("liveid");
            valueStringBuilder.append("$@$").append(liveId);
        }

        // first holds the key list and second the value list, which is the order ClickEventTracker
        // passes them to StatisticsTools.
        return new Pair<String, String>(keyStringBuilder.toString(), valueStringBuilder.toString());
    }

    public static class ClickEventParamsBuilder {
        private String pageId;
        private String modId;
        private String eleId;
        private String text;
        private String recValue;
        private String prdId;
        private String shopId;
        private String supId;
        private String abmainId;
        private String planId;
        private String eleType;
        private String saleStatus;
        private String searchValue;
        private String liveId;
        /**
         * Only the three mandatory ids are set here.
         */
        public ClickEventParamsBuilder(String pageId, String modId, String eleId) {
            this.pageId = pageId;
            this.modId = modId;
            this.eleId = eleId;
        }

        /**
         * Each call makes a new ClickEventParams from the builder's current field values.
         */
        public ClickEventParams build() {
            return new ClickEventParams(this);
        }
    }
}
