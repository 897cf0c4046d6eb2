package com.mivaro.mobile.microshop.base.widget;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.mobile.microshop.base.pageroute.PageConstants;

/**
 * The page actions of the page router (DefaultPageRouter), each opening its page of the
 * navigator.
 */
public class PageActionHelper extends IntentNavigator {

    public PageActionHelper(Context context) {
        super(context);
    }

    /** The group-buy channel. */
    public void openPinggouShare() {
        goToPinGou();
    }

    public void openCategory() {
        goToCategory();
    }

    /** The commodity page of the bundle's commodityCode and supplierCode. */
    public void openGoodDetail(Bundle bundle) {
        goToCommodityNew(bundle);
    }

    /** The activity page of the bundle's activityId. */
    public void openActivityPage(Bundle bundle) {
        goToAdActivities(bundle);
    }

    public void openAdCommodity(Bundle bundle) {
        goToAdCommodities(bundle);
    }

    public void openAdActivity(Bundle bundle) {
        goToAdActivities(bundle);
    }

    /** The ad commodities page in its coupon form (ad type 3003). */
    public void openCouponCommodity() {
        Bundle bundle = new Bundle();
        bundle.putInt(PageConstants.AD_TYPE_CODE, PageConstants.PAGE_COUPON_COMMODITY);
        goToAdCommodities(bundle);
    }

    public void openPosterShare() {
        goToPosterShare();
    }
}
