package com.mivaro.mobile.smallshop.util;

import android.text.TextUtils;

import com.mivaro.mobile.smallshop.bean.ClickEventBean;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * Click reports of the small shop, through the app's statistics.
 */
public class StatisticsUtil {

    /**
     * A click with a page id is an SPM click (page, module, element, commodity, vendor); one
     * without is a custom "click" event of its event code with the element's name.
     */
    public static void recordClick(ClickEventBean event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getPageId())) {
            StatisticsTools.setSPMClick(event.getPageId(), event.getModuleId(), event.getElementId(),
                    event.getCommodityCode(), event.getVendorCode());
        } else {
            StatisticsTools.customEvent("click", event.getEventCode(), event.getElementName());
        }
    }

    /** An SPM click given by its parts; the last value has no place in an SPM click and is not sent. */
    public static void trackClick(String pageId, String moduleId, String elementId, String productId,
                                  String shopId, String extra) {
        StatisticsTools.setSPMClick(pageId, moduleId, elementId, productId, shopId);
    }
}
