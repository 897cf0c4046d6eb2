package com.mivaro.mobile.mp.snview.saudio;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of an audio: the src and poster props of one update, applied when it ends.
 */
public class SAudioProps extends SBaseViewTag {
    private String src;
    private String poster;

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
}
