package com.mivaro.oneplayer.commonutils.playerapi.data;

/**
 * What to record from the playing video and where to publish it.
 */
public class AccurateRecorderOptions {

    private boolean hasAudio;
    private boolean hasVideo;
    private String publishUrl;
    private int publishFps;
    private int publishVideoWidth;
    private int publishVideoHeight;
    private int publishBitrateKbps;
    private int publishMaxKeyFrameIntervalMs;

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public int getPublishFps() {
        return publishFps;
    }

    public void setPublishFps(int publishFps) {
        this.publishFps = publishFps;
    }

    public int getPublishVideoWidth() {
        return publishVideoWidth;
    }

    public void setPublishVideoWidth(int publishVideoWidth) {
        this.publishVideoWidth = publishVideoWidth;
    }

    public int getPublishVideoHeight() {
        return publishVideoHeight;
    }

    public void setPublishVideoHeight(int publishVideoHeight) {
        this.publishVideoHeight = publishVideoHeight;
    }

    public int getPublishBitrateKbps() {
        return publishBitrateKbps;
    }

    public void setPublishBitrateKbps(int publishBitrateKbps) {
        this.publishBitrateKbps = publishBitrateKbps;
    }

    public int getPublishMaxKeyFrameIntervalMs() {
        return publishMaxKeyFrameIntervalMs;
    }

    public void setPublishMaxKeyFrameIntervalMs(int publishMaxKeyFrameIntervalMs) {
        this.publishMaxKeyFrameIntervalMs = publishMaxKeyFrameIntervalMs;
    }

}
