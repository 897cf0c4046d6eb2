package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * One piece of a multi-source play: url, range (ms), volume, speed and duration.
 */
public class MediaSourceBean {
    public String url;
    public long startPos;
    public long endPos;
    public float volume;
    public float speed;
    public long duration;
}
