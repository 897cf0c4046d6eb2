/*
 * Opens a commodity detail screen for a floor goods item through IntentNavigator. Both methods
 * build a Bundle with the fixed fromFlag 220, the list position and the guide flag. One method
 * goes to the regular detail screen and puts the item's codes in the bundle. The other goes to the
 * Pg detail screen and passes the codes as arguments.
 */
package com.mivaro.mobile.microshop.found.utils;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

public class CommodityLauncher {
    /**
     * The commodity, supplier and activity codes travel inside the bundle, so the target screen
     * reads them under these exact keys.
     */
    public static void openCommodityDetail(Context context, int position, FloorItemGoodBean bean, boolean isShowGuide) {
        IntentNavigator navigator = new IntentNavigator(context);
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", bean.getCommodityCode());
        bundle.putString("supplierCode", bean.getSupplierCode());
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putString("activityId", bean.getActivityId());
        bundle.putBoolean("show_guide", isShowGuide);
        navigator.goToCommodityNew(bundle);
    }

    /**
     * The codes and the Pg action id are passed as separate arguments; the bundle carries only
     * fromFlag, position and show_guide.
     */
    public static void openPgCommodityDetail(Context context, int position, FloorItemGoodBean bean, boolean isShowGuide) {
        IntentNavigator navigator = new IntentNavigator(context);
        Bundle bundle = new Bundle();
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putBoolean("show_guide", isShowGuide);
        navigator.goToPgCommodityDetail(bean.getCommodityCode(),
                bean.getSupplierCode(), bean.getPgActionId(), bean.getActivityId(), bundle);
    }
}
