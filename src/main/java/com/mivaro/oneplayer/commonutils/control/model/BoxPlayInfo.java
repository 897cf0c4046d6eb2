package com.mivaro.oneplayer.commonutils.control.model;

/**
 * Answer of the play-info request: the definitions on offer and the one chosen.
 */
public class BoxPlayInfo {

    private String vid;
    private int ft;
    private String playUrl;
    private long duration;
    private java.util.List<Integer> ftList;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public java.util.List<Integer> getFtList() {
        return ftList;
    }

    public void setFtList(java.util.List<Integer> ftList) {
        this.ftList = ftList;
    }

}
