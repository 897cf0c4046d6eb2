package com.mivaro.oneplayer.utils.xkxsdk.sdk;

/**
 * One slot's answer of the XKX ad SDK: a picture (source type 1) or a video (source type 0) with
 * its duration in seconds.
 */
public class XKXAdResponse {

    private int sourceType;
    private String imageUrl;
    private String videoUrl;
    private int duration;

    public XKXAdResponse(int sourceType, String imageUrl, String videoUrl, int duration) {
        this.sourceType = sourceType;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.duration = duration;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDuration() {
        return duration;
    }
}
