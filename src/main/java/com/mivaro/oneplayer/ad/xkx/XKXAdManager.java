package com.mivaro.oneplayer.ad.xkx;

import android.view.View;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gathers one response per ad slot and notifies the listener once. That happens either when every
 * slot has answered or when the XKXAdManager$1 runnable fires, whichever comes first; loadFinished
 * records it.
 */
public class XKXAdManager {
    private XKXSdkWrapper sdkWrapper;
    private OnAdInfoUpdateListener listener;

    long requestStartTime;
    long requestEndTime;

    boolean loadFinished;

    private HashMap<Integer, XKXAdResponse> responses;
    ArrayList<VastAdInfo> adInfos;

    public interface OnAdInfoUpdateListener{
        public void onAdInfoUpdate(ArrayList<VastAdInfo> infos);
    }

    /**
     * Responses are keyed by index, so a repeated index overwrites its entry instead of counting
     * twice. Loading is complete when the map holds as many entries as adInfos.
     */
    void onAdResponse(int index, XKXAdResponse adResponse){
        if(responses != null){
            responses.put(index, adResponse);
        }

        if(responses != null && adInfos != null &&  responses.size() == adInfos.size()){
            // The update was already delivered, for example by the runnable, so a late completion
            // must not notify again.
            if(loadFinished){
                return;
            }
            // A start time of 0 means none was recorded, so no request time is reported.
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
     * XKXAdManager$2 sets closable once it has filled an ad from a response. Tracking calls for
     * ads without it are skipped.
     */
    private boolean isAdValid(VastAdInfo adInfo){
        return adInfo != null && adInfo.closable;
    }

    public void onAdExposure(VastAdInfo adInfo, View view){
        if(!isAdValid(adInfo))
             return;
        if(sdkWrapper != null){
            sdkWrapper.onAdExposure(adInfo.position, view);
        }
    }

    public void onAdClick(VastAdInfo adInfo, View view){
        if(!isAdValid(adInfo))
            return;
        if(sdkWrapper != null){
            sdkWrapper.onAdClick(adInfo.position, view);
        }
    }

    public void onVideoStart(VastAdInfo adInfo){
        // Video tracking applies only to PlayMode.second, which XKXAdManager$2 assigns to source
        // type 0 responses. Other ads get exposure and click only.
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }

        if(sdkWrapper != null){
            sdkWrapper.onVideoStart(adInfo.position);
        }
    }

    public void onVideoClose(VastAdInfo adInfo, int playDuration){
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }

        if(sdkWrapper != null){
            sdkWrapper.onVideoClose(adInfo.position, playDuration);
        }
    }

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

    public void onVideoError(VastAdInfo adInfo, int errorType, int errorCode){
        if(!isAdValid(adInfo) || adInfo.sequence != VastAdInfo.PlayMode.second){
            return;
        }
        if(sdkWrapper != null){
            sdkWrapper.onVideoError(adInfo.position, errorType, errorCode);
        }
    }
}
