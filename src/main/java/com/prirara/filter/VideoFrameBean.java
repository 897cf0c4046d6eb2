/*
 * Carries one raw frame's bytes with its size, rotation, format and timestamp. The first
 * constructor leaves timeStamp at 0, while the second keeps the 640x480 size, rotation 0 and
 * format 0.
 */
package com.prirara.filter;

public class VideoFrameBean {
    public byte[] frameData;
    public int mFrameWidth = 640;
    public int mFrameHeight = 480;
    public long timeStamp;
    public int rotation;
    public int mImageFormat = 0;

    public VideoFrameBean(byte[] frameData, int frameWidth, int frameHeight, int rotation, int imageFormat) {
        this.frameData = frameData;
        this.rotation = rotation;
        this.mFrameWidth = frameWidth;
        this.mFrameHeight = frameHeight;
        this.mImageFormat = imageFormat;
    }

    public VideoFrameBean(byte[] frameData, long timeStamp) {
        this.frameData = frameData;
        this.timeStamp = timeStamp;
    }

}
