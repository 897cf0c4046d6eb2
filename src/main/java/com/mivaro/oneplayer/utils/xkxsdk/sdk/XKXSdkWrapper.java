package com.mivaro.oneplayer.utils.xkxsdk.sdk;

import android.view.View;

import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * Stand-in for the XKX ad network SDK: the SDK is not in this build. Each slot asked for is answered
 * at once with no ad (a null response), and the tracking calls (exposure, click, video events) are
 * only logged.
 */
public class XKXSdkWrapper {

    public interface OnXKXResponseListener {
        void onResponse(int index, XKXAdResponse response);
    }

    /** Asks an ad for each of count slots; the listener hears each slot by its index. */
    public void requestAds(int count, OnXKXResponseListener listener) {
        for (int index = 0; index < count; index++) {
            listener.onResponse(index, null);
        }
    }

    public void onAdExposure(int position, View view) {
        LogUtils.info("xkx exposure: " + position);
    }

    public void onAdClick(int position, View view) {
        LogUtils.info("xkx click: " + position);
    }

    public void onVideoStart(int position) {
        LogUtils.info("xkx video start: " + position);
    }

    public void onVideoClose(int position, int playDuration) {
        LogUtils.info("xkx video close: " + position + ", " + playDuration);
    }

    public void onVideoFullScreen(int position, int action) {
        LogUtils.info("xkx video full screen: " + position + ", " + action);
    }

    public void onVideoComplete(int position) {
        LogUtils.info("xkx video complete: " + position);
    }

    public void onVideoError(int position, int errorType, int errorCode) {
        LogUtils.info("xkx video error: " + position + ", " + errorType + ", " + errorCode);
    }
}
