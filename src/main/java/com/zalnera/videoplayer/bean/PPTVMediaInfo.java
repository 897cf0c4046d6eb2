package com.zalnera.videoplayer.bean;

/**
 * What the view plays now: the content id and the server clock (ms) the play is at.
 */
public class PPTVMediaInfo {
    public String bid;
    public long currentServerTime;
}
