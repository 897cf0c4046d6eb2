package com.zalnera.videoplayer.bean;

/**
 * Time (ms) the last start took, step by step: resolving the stream, requesting ads, preparing
 * the video, and until the first key frame.
 */
public class PPTVPlayCost {
    public long streamSdkCost;
    public long requestAdCost;
    public long videoPlayCost;
    public long p2pFristKeyCost;
}
