package com.mivaro.oneplayer.ad.xkx;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

/**
 * Fills the ad at index from an SDK response. Every path calls onAdResponse, so the slot counts
 * toward completion even when nothing is filled.
 */
class XKXAdManager$2 implements XKXSdkWrapper.OnXKXResponseListener {
    XKXAdManager manager;

    XKXAdManager$2(XKXAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(int index, XKXAdResponse response) {
        if (response == null) {
            LogUtils.error("xkx onResponse: adResponse = null");
            manager.onAdResponse(index, null);
        } else if (manager.loadFinished) {
            LogUtils.error("xkx onResponse: loadFinish = true");
            // Once loading has finished, the slot is recorded as null so the count still advances
            // but the ad is left as delivered.
            manager.onAdResponse(index, null);
        } else {
            // index must be a valid position in adInfos.
            VastAdInfo adInfo = (VastAdInfo) this.manager.adInfos.get(index);
            if (adInfo == null) {
                LogUtils.error("xkx onResponse: adInfo = null");
                manager.onAdResponse(index, null);
                return;
            }
            // A source type other than 0 or 1 leaves sequence and mediaFile unchanged, but the ad
            // is still marked closable.
            if (response.getSourceType() == 1) {
                adInfo.sequence = VastAdInfo.PlayMode.first;
                adInfo.sourceType = 5;
                com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mediaFileBuilder = new com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                mediaFileBuilder.withUrl(response.getImageUrl());
                mediaFileBuilder.withMediaType(AdUtils.getMediaType(response.getImageUrl()));
                adInfo.mediaFile = mediaFileBuilder.build();
            } else if (response.getSourceType() == 0) {
                adInfo.sequence = VastAdInfo.PlayMode.second;
                adInfo.sourceType = response.getDuration();
                com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mediaFileBuilder2 = new com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                mediaFileBuilder2.withUrl(response.getVideoUrl());
                mediaFileBuilder2.withMediaType(AdUtils.getMediaType(response.getVideoUrl()));
                adInfo.mediaFile = mediaFileBuilder2.build();
            }
            if (adInfo.trackingEvents != null) {
                adInfo.clickThroughs.clear();
            }
            // This marks the ad as filled, so XKXAdManager's tracking calls accept it.
            adInfo.closable = true;
            manager.onAdResponse(index, response);
        }
    }
}
