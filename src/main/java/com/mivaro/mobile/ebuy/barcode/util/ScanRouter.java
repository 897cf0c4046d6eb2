/*
 * Launches the pages a scan result leads to. startIntent adds the new-task flag when the context
 * is not an Activity, which Android needs in order to start an activity from such a context. It
 * can also finish the launching Activity afterwards. openScanResult starts the activity whose
 * class name is the application's session key. The other two methods build web links and hand them
 * to PageRouterUtils.homeBtnForward, with the "pingou_htmldetail" switch choosing between them.
 */
package com.mivaro.mobile.ebuy.barcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.barcode.BarcodeApplication;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class ScanRouter {
    private Context context;
    /**
     * Honored only when the context is an Activity; otherwise there is nothing to finish.
     */
    private boolean finishAfterLaunch;

    public ScanRouter(Context context) {
        this(context, false);
    }

    public ScanRouter(Context context, boolean finish) {
        this.context = context;
        this.finishAfterLaunch = finish;
    }

    private void startIntent(Intent intent) {
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        if (finishAfterLaunch && isActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Does nothing when the session key is null. Otherwise the key string is used as the target
     * class name, and the result travels in the "background" extra.
     */
    public void openScanResult(String result) {
        if (BarcodeApplication.getInstance().getSessionKey() != null) {
            Intent intent = new Intent();
            intent.setClassName(context, BarcodeApplication.getInstance().getSessionKey());
            intent.putExtra("background", result);
            startIntent(intent);
        }
    }

    /**
     * 跳转至拼购详情页
     */
    public void openPinGouDetail(String pgActivityID, String activityId) {
        // pgActivityID "88" with activityId "5" gives gyProDetail.html?actId=88&activityId=5 after
        // the promotion base URL; an empty activityId omits the second parameter.
        String path = "gyProDetail.html?actId=" + pgActivityID;
        String cxUrl = SuningUrl.CUXIAO_SUNING_COM + path;
        if (!TextUtils.isEmpty(activityId)) {
            cxUrl = cxUrl + "&activityId=" + activityId;
        }
        PageRouterUtils.homeBtnForward(cxUrl);
    }


    /**
     * 跳转至促销活动 (开关打开时
     * 跳转至html页，否则为跳转至详情页)
     *
     * @param activityId    活动id
     */
    public void openPromotion(String commodityCode, String supplyCode, String pgActivityID, String activityId) {
        // The switch defaults to "0" when missing, so only an explicit "1" selects the detail
        // page.
        if (TextUtils.equals("1", SwitchManager.getInstance(context).getSwitchValue("pingou_htmldetail", "0"))) {
            openPinGouDetail(pgActivityID, activityId);
        } else {
            // This branch ignores activityId; the ad id joins commodity, supplier and activity
            // codes with underscores, for example 0001_0070_88.
            String url = "https://microshop.mivaro.com/index.html?adTypeCode=3015&adId=" + commodityCode + "_" + supplyCode + "_" + pgActivityID;
            PageRouterUtils.homeBtnForward(url);
        }
    }
}
