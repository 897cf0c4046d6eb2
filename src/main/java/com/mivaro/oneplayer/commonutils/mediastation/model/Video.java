package com.mivaro.oneplayer.commonutils.mediastation.model;

/**
 * One preloaded video head: its url, the identify its cache files are named by (the url's MD5),
 * size, state and times, and the content it was preloaded for (cidInfo).
 */
public class Video {

    public String url;
    public String urlMd5;
    public String identify;
    /** bytes */
    public long fileSize;
    /** last use (ms) */
    public long timestamp;
    /** download state: 1 preparing ... 6 done, 7 error */
    public int status;
    /** KB */
    public int downloadSize;
    public long completeTime;
    public CidInfo cidInfo;

    public Video() {
    }

    public Video(CidInfo cidInfo) {
        this.cidInfo = cidInfo;
    }

    /** The key the video is cached and queued under. */
    public String getKey() {
        return identify != null ? identify : urlMd5;
    }

    /** Takes what the other request for the same video adds: its content, and a newer url. */
    public void merge(Video other) {
        if (other == null) {
            return;
        }
        if (other.cidInfo != null) {
            cidInfo = other.cidInfo;
        }
        if (other.url != null) {
            url = other.url;
            urlMd5 = other.urlMd5;
        }
        timestamp = Math.max(timestamp, other.timestamp);
    }

    @Override
    public String toString() {
        return "Video{identify=" + identify + ", url=" + url + ", fileSize=" + fileSize + ", status=" + status
                + ", timestamp=" + timestamp + "}";
    }
}
