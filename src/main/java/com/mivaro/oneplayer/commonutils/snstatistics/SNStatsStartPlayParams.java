package com.mivaro.oneplayer.commonutils.snstatistics;

/**
 * Start-of-play statistics: when the request, the play info and the first frame came.
 */
public class SNStatsStartPlayParams {

    private long requestTime;
    private long playInfoTime;
    private long firstFrameTime;
    private int ft;
    private String url;

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getPlayInfoTime() {
        return playInfoTime;
    }

    public void setPlayInfoTime(long playInfoTime) {
        this.playInfoTime = playInfoTime;
    }

    public long getFirstFrameTime() {
        return firstFrameTime;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
