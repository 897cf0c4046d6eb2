package com.selterel.streamproxy.data;

/**
 * A camera frame (as a GL texture) that the push hands to its listener before encoding; the
 * listener may return another one to stream instead.
 */
public class CustomVideoSource {
    public int textureId;
    public int width;
    public int height;
}
