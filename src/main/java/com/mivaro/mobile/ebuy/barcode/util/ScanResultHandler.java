/*
 * Turns a scanned or saved item into navigation. Items lacking a product or supplier code open
 * their own URL. Items without an activity id open a product page link, which carries the purchase
 * marker and store code when the marker is "1" and a store code exists. Items with an activity id
 * go through ScanRouter.openPromotion. A Handler that holds this object only weakly reopens the
 * camera on a CaptureActivity when it receives message 10215.
 */
package com.mivaro.mobile.ebuy.barcode.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.barcode.base.BarcodeBaseActivity;
import com.mivaro.mobile.ebuy.barcode.model.ScanHistoryItem;
import com.mivaro.mobile.ebuy.barcode.ui.CaptureActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;

public class ScanResultHandler {
    private BarcodeBaseActivity activity;
    private final Handler handler = new ActivityHandler(this);

    public ScanResultHandler(BarcodeBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 扫描跳转
     */
    public void openScannedItem(ScanHistoryItem item) {
        // Built with the default constructor, so the activity is not finished after a launch.
        ScanRouter scanRouter = new ScanRouter(activity);
        // Both codes are required to build a product link; with either missing, the item's stored
        // URL is used as it is.
        if (TextUtils.isEmpty(item.getCommodityCode()) || TextUtils.isEmpty(item.getSupplyCode())) {
            PageRouterUtils.homeBtnForward(item.getUrl());
            return;
        }

        if (TextUtils.isEmpty(item.getPgActivityId())) {
            String path = "";
            // For commodity "0001", supply "0070", flag "1" and store "S1", the link ends in
            // adId=0001_0070&internalC=1&storeCode=S1. With flag "1" and no store code, both
            // parameters are left off.
            if (TextUtils.equals(item.getInternalFlag(), "1") && !TextUtils.isEmpty(item.getStoreCode())) {
                path = "https://microshop.mivaro.com/index.html?adTypeCode=1013&adId=" + item.getCommodityCode() + "_" + item.getSupplyCode();
                path += "&internalC=" + item.getInternalFlag();
                path += "&storeCode=" + item.getStoreCode();
            } else {
                path = "https://microshop.mivaro.com/index.html?adTypeCode=1013&adId=" + item.getCommodityCode() + "_" + item.getSupplyCode();
            }
            PageRouterUtils.homeBtnForward(path);
        } else {
            // An empty activity id is passed, so the web promotion page is opened without an
            // activityId parameter.
            scanRouter.openPromotion(item.getCommodityCode(), item.getSupplyCode(), item.getPgActivityId(), "");
        }

    }


    /**
     * 收到10215消息时在扫码页重新打开相机预览的Handler.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<ScanResultHandler> activityRef;

        public ActivityHandler(ScanResultHandler activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference may already be cleared, or the activity unset, when the message
            // arrives; in that case the message is dropped.
            if (activityRef.get() == null || activityRef.get().activity == null) {
                return;
            }
            if (msg.what != 10215) {
                return;
            }
            // If the activity is not a CaptureActivity, the cast throws; that exception, and any
            // camera error, is caught and logged instead of crashing.
            try {
                CaptureActivity parentPage = (CaptureActivity) activityRef.get().activity;
                parentPage.initCameraSurface(parentPage.surfaceHolder);
                // captureHandler may still be null when this runs, so the preview is restarted
                // only if it exists.
                if (parentPage.captureHandler != null) {
                    parentPage.captureHandler.restartPreview();
                }
            } catch (Exception e) {
                SuningLog.e(this, e);
            }
        }
    }
}
