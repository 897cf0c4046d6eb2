package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * What the kernel records from the playing video, and where it publishes it.
 */
public class AccurateRecorderOptionsBean {
    public String publishUrl;
    public boolean hasVideo;
    public boolean hasAudio;
    public int publishVideoWidth;
    public int publishVideoHeight;
    public int publishBitrateKbps;
    public int publishFps;
    public int publishMaxKeyFrameIntervalMs;
}
