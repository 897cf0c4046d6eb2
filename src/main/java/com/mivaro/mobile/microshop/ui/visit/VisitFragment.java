package com.mivaro.mobile.microshop.ui.visit;

import android.content.Intent;

import com.mivaro.mobile.microshop.ui.EntryListFragment;

/**
 * The offers page of the store owner's main pager: brand sales, phone-only offers, the pocket grab,
 * chosen goods lists and the ads to put in the store.
 */
public class VisitFragment extends EntryListFragment {

    @Override
    protected void addEntries() {
        entry("品牌特卖", "com.mivaro.mobile.microshop.ui.visit.BrandDiscountActivity", 0);
        entry("手机专享", "com.mivaro.mobile.microshop.ui.visit.CellPhoneExclusiveActivity", 0);
        entry("掌上抢", "com.mivaro.mobile.microshop.ui.visit.PocketGrabActivity", 0);
        entry("精选清单", "com.mivaro.mobile.microshop.ui.product.ChoiceGoodsActivity", 0);
        entry("推荐广告", "com.mivaro.mobile.microshop.ui.advert.AdvertAddActivity", 0).putExtra("activity", "VisitFrament");
    }

    /** The entries are fixed: nothing to load when the page comes into view. */
    public void onPageSelected() {
    }

    /** A new intent of the main page brings nothing for the entries. */
    public void handleIntent(Intent intent) {
    }
}
