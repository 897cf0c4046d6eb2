package com.mivaro.oneplayer.ad.xkx;

import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Fallback run when not every slot has answered. It delivers adInfos as they stand and sets
 * loadFinished so later responses no longer change ads or notify.
 */
class XKXAdManager$1 implements Runnable {
    XKXAdManager.OnAdInfoUpdateListener listener;
    XKXAdManager manager;

    @Override
    public void run() {
        // All responses already arrived, and onAdResponse has notified.
        if (manager.loadFinished) {
            return;
        }
        if (manager.requestStartTime != 0) {
            manager.requestEndTime = System.currentTimeMillis();
            AdSsaInfoManager.getInstance().setRequestTime(this.manager.requestEndTime - this.manager.requestStartTime);
            LogUtils.error("xkx request timeout: " + (manager.requestEndTime - manager.requestStartTime) + "ms");
        }
        manager.loadFinished = true;
        listener.onAdInfoUpdate(manager.adInfos);
    }

    XKXAdManager$1(XKXAdManager manager, XKXAdManager.OnAdInfoUpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
}
