package com.mivaro.mobile.mp.snview.svideo;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of a video: the src, poster and autoplay props of one update, applied when it ends.
 */
public class SVideoProps extends SBaseViewTag {
    private String src;
    private String poster;
    private boolean autoPlay;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
