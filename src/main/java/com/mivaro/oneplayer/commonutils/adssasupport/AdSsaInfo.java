package com.mivaro.oneplayer.commonutils.adssasupport;

/**
 * Timing of one ad request for the ad statistics: start, end, and the error when it failed.
 */
public class AdSsaInfo {

    public long requestStartTime;
    public long requestEndTime;
    public String errorCode;
    public boolean wrapperAd;
}
