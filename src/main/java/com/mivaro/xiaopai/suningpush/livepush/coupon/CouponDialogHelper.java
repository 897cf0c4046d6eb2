package com.mivaro.xiaopai.suningpush.livepush.coupon;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;

/**
 * Stand-in for the coupon dialog of the camera live page. Like the page's other dialogs
 * (ShopHelper, HornListDialog) it is a page of the module's React Native bundle; the tree names
 * neither that page nor its parameters and this build has no JS engine (cn.plu.sdk.react is a
 * stand-in), so there is no dialog: showCouponDialog shows nothing and dismiss has nothing to
 * close.
 */
public class CouponDialogHelper {

    public CouponDialogHelper(boolean isLand, SuningLiveInfo liveInfo) {
    }

    public void showCouponDialog(Context context, FragmentManager fragmentManager) {
    }

    public void dismiss() {
    }
}
