package com.mivaro.mobile.microshop.ui.mine;

import android.content.Context;

import com.mivaro.mobile.microshop.entity.Logistics.SiteInfo;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * The stations of an order's delivery, each with its time.
 */
class LogisticsAdapter extends TextRowAdapter<SiteInfo> {

    LogisticsAdapter(Context context, OrderLogisticsActivity activity, List<SiteInfo> siteInfos) {
        super(context, siteInfos);
    }

    @Override
    protected CharSequence text(SiteInfo site) {
        return site.getSiteDesc() + "\n" + site.getOperateTime();
    }
}
