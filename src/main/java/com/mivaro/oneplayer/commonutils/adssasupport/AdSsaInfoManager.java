package com.mivaro.oneplayer.commonutils.adssasupport;

import android.content.Context;

import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Collects the timing and errors of the current ad request into one AdSsaInfo.
 */
public class AdSsaInfoManager {

    private static final AdSsaInfoManager INSTANCE = new AdSsaInfoManager();

    private AdSsaInfo info = new AdSsaInfo();
    private long requestTime;

    public static AdSsaInfoManager getInstance() {
        return INSTANCE;
    }

    /** The ad request's figures (times, error) of the current ad. */
    public synchronized AdSsaInfo getInfo() {
        return info;
    }

    public synchronized void reset() {
        info = new AdSsaInfo();
        requestTime = 0;
    }

    public synchronized void onRequestStart() {
        info.requestStartTime = System.currentTimeMillis();
    }

    public synchronized void onRequestEnd() {
        info.requestEndTime = System.currentTimeMillis();
    }

    public synchronized void onRequestError(Context context, BaseLocalModel model) {
        info.errorCode = model == null ? "-1" : String.valueOf(model.getErrorCode());
        LogUtils.info("adssa request error: " + info.errorCode);
    }

    public synchronized void reportDownloadError(int errorCode) {
        info.errorCode = String.valueOf(errorCode);
        LogUtils.info("adssa download error: " + errorCode);
    }

    public synchronized void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public synchronized void setWrapperAd(boolean wrapperAd) {
        info.wrapperAd = wrapperAd;
    }
}
