/*
 * Requests ads from the XKX SDK wrapper, fills the caller's VastAdInfo slots from the answers, and
 * later forwards exposure, click and video tracking for those slots to the same wrapper.
 * requestAds resets the shared state (response map, finished flag, timing, wrapper), starts a
 * main-thread time-out and asks the SDK for one ad per slot. Each SDK callback fills its slot and
 * goes through onAdResponse, which counts answers. Tracking methods name an ad to the SDK by its
 * position field and use the wrapper from the latest requestAds, doing nothing before the first
 * one.
 */
package com.mivaro.oneplayer.ad.xkx;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gathers one response per ad slot and notifies the listener once. That happens either when every
 * slot has answered or when the time-out runnable fires, whichever comes first; loadFinished
 * records it.
 */
public class XKXAdManager {
    /**
     * A new wrapper is made by each requestAds call, so tracking always reaches the wrapper of the
     * most recent request.
     */
    private XKXSdkWrapper sdkWrapper;
    private OnAdInfoUpdateListener listener;

    /**
     * Set when a request starts; whichever path finishes it reports end minus start in ms to
     * AdSsaInfoManager.
     */
    long requestStartTime;
    long requestEndTime;

    /**
     * Set true by whichever of the time-out and onAdResponse notifies first; the other path then
     * returns without a second notification.
     */
    boolean loadFinished;

    /**
     * Keyed by slot index, so a repeated index overwrites its entry instead of counting twice
     * toward completion.
     */
    private HashMap<Integer, XKXAdResponse> responses;
    ArrayList<VastAdInfo> adInfos;

    public interface OnAdInfoUpdateListener{
        public void onAdInfoUpdate(ArrayList<VastAdInfo> infos);
    }

    /**
     * Asks the SDK one ad for each of adInfos' slots and delivers adInfos, filled from the answers,
     * once all have answered or after timeoutMs.
     */
    public void requestAds(ArrayList<VastAdInfo> adInfos, final OnAdInfoUpdateListener listener, long timeoutMs) {
        this.adInfos = adInfos;
        this.listener = listener;
        // Captured by the time-out runnable and compared by identity with the field, which each
        // later requestAds replaces.
        final HashMap<Integer, XKXAdResponse> requestResponses = new HashMap<>();
        responses = requestResponses;
        loadFinished = false;
        requestStartTime = System.currentTimeMillis();
        requestEndTime = 0;
        sdkWrapper = new XKXSdkWrapper();
        // Posted on the main looper, so the time-out runs on the main thread whichever thread
        // called; it is never cancelled and relies on the checks inside it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // All responses already arrived and onAdResponse has notified, or a newer request
                // has replaced this one.
                if (loadFinished || responses != requestResponses) {
                    return;
                }
                // E.g. start at 1000 and time-out at 1800 records 800 ms.
                if (requestStartTime != 0) {
                    requestEndTime = System.currentTimeMillis();
                    AdSsaInfoManager.getInstance().setRequestTime(requestEndTime - requestStartTime);
                    LogUtils.error("xkx request timeout: " + (requestEndTime - requestStartTime) + "ms");
                }
                loadFinished = true;
                // Slots that have not answered yet are delivered as they are.
                listener.onAdInfoUpdate(XKXAdManager.this.adInfos);
            }
        }, timeoutMs);
        // The SDK's index is used with adInfos.get, so it is expected to lie in 0 to size - 1.
        sdkWrapper.requestAds(adInfos.size(), new XKXSdkWrapper.OnXKXResponseListener() {
            @Override
            public void onResponse(int index, XKXAdResponse response) {
                // Null, late or unmatched answers are still recorded with a null response so that
                // the slot counts toward the total in onAdResponse.
                if (response == null) {
                    LogUtils.error("xkx onResponse: adResponse = null");
                    onAdResponse(index, null);
                } else if (loadFinished) {
                    LogUtils.error("xkx onResponse: loadFinish = true");
                    onAdResponse(index, null);
                } else {
                    VastAdInfo adInfo = XKXAdManager.this.adInfos.get(index);
                    if (adInfo == null) {
                        LogUtils.error("xkx onResponse: adInfo = null");
                        onAdResponse(index, null);
                        return;
                    }
                    // Source type 1 becomes an image ad with PlayMode.first and sourceType 5;
                    // source type 0 becomes a video ad with PlayMode.second and the response
                    // duration as sourceType. Any other type keeps the old sequence and media file
                    // but is still marked closable.
                    if (response.getSourceType() == 1) {
                        adInfo.sequence = VastAdInfo.PlayMode.first;
                        adInfo.sourceType = 5;
                        VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mediaFileBuilder = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                        mediaFileBuilder.withUrl(response.getImageUrl());
                        // The MIME type comes from the URL's file extension through AdUtils.
                        mediaFileBuilder.withMediaType(AdUtils.extensionToMime(response.getImageUrl()));
                        adInfo.mediaFile = mediaFileBuilder.build();
                    } else if (response.getSourceType() == 0) {
                        adInfo.sequence = VastAdInfo.PlayMode.second;
                        adInfo.sourceType = response.getDuration();
                        VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mediaFileBuilder2 = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                        mediaFileBuilder2.withUrl(response.getVideoUrl());
                        mediaFileBuilder2.withMediaType(AdUtils.extensionToMime(response.getVideoUrl()));
                        adInfo.mediaFile = mediaFileBuilder2.build();
                    }
                    if (adInfo.trackingEvents != null) {
                        adInfo.clickThroughs.clear();
                    }
                    // This marks the ad as filled, so the tracking calls accept it.
                    adInfo.closable = true;
                    onAdResponse(index, response);
                }
            }
        });
    }

    /**
     * Called once per slot answer. When the map holds as many entries as adInfos has slots, it
     * records the request time, marks the load finished and notifies. E.g. with 3 slots, answers
     * for indexes 0, 1 and 2 make size 3 and trigger the one notification.
     */
    void onAdResponse(int index, XKXAdResponse adResponse){
        if(responses != null){
            responses.put(index, adResponse);
        }

        if(responses != null && adInfos != null &&  responses.size() == adInfos.size()){
            // Answers arriving after the time-out are still stored above but cause no second
            // notification.
            if(loadFinished){
                return;
            }
            if(requestStartTime != 0){
                requestEndTime = System.currentTimeMillis();
                AdSsaInfoManager.getInstance().setRequestTime(requestEndTime - requestStartTime);
                LogUtils.error("xkx requestTime: " + (requestEndTime - requestStartTime) +"ms");
            }
            loadFinished = true;

            if(listener != null){
                listener.onAdInfoUpdate(adInfos);
            }
        }
    }

    /**
     * The response listener of requestAds sets closable once it has filled an ad from a response. Tracking calls for
     * ads without it are skipped.
     */
    private boolean isAdValid(VastAdInfo adInfo){
        return adInfo != null && adInfo.closable;
    }

    /**
     * Forwards the ad's position and the shown view for any filled ad, image or video.
     */
    public void onAdExposure(VastAdInfo adInfo, View view){
        if(!isAdValid(adInfo))
             return;
        if(sdkWrapper != null){
            sdkWrapper.onAdExposure(adInfo.position, view);
        }
    }

    /**
     * Same gate as exposure; the SDK receives the position and the clicked view.
     */
    public void onAdClick(VastAdInfo adInfo, View view){
        if(!isAdValid(adInfo))
            return;
        if(sdkWrapper != null){
            sdkWrapper.onAdClick(adInfo.position, view);
        }
    }

    public void onVideoStart(VastAdInfo adInfo){
        // Video tracking applies only to PlayMode.second, which requestAds assigns to source
        // type 0 responses. Other ads get exposure and click only.
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }

        if(sdkWrapper != null){
            sdkWrapper.onVideoStart(adInfo.position);
        }
    }

    /**
     * Same PlayMode.second gate as onVideoStart; playDuration is passed to the SDK unchanged.
     */
    public void onVideoClose(VastAdInfo adInfo, int playDuration){
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }

        if(sdkWrapper != null){
            sdkWrapper.onVideoClose(adInfo.position, playDuration);
        }
    }

    /**
     * The action value is passed to the SDK as given.
     */
    public void onVideoFullScreen(VastAdInfo adInfo, int action){
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }

        if(sdkWrapper != null){
            sdkWrapper.onVideoFullScreen(adInfo.position, action);
        }
    }

    public void onVideoComplete(VastAdInfo adInfo){
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }
        if(sdkWrapper != null){
            sdkWrapper.onVideoComplete(adInfo.position);
        }
    }

    /**
     * errorType and errorCode are passed to the SDK as given.
     */
    public void onVideoError(VastAdInfo adInfo, int errorType, int errorCode){
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }
        if(sdkWrapper != null){
            sdkWrapper.onVideoError(adInfo.position, errorType, errorCode);
        }
    }
}
