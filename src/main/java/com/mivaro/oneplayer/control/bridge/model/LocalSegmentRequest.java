/*
 * Local segmented play request that adds a playlist string to the base settings.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * 分段本地播放请求
 */

public class LocalSegmentRequest extends BaseRequest {
    public String playlist;

    @Override
    public String toString() {
        return super.toString() + ", playlist='" + playlist;
    }
}
