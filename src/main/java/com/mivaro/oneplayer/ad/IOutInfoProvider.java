package com.mivaro.oneplayer.ad;

/**
 * What the ads ask of the app about the main video.
 */
public interface IOutInfoProvider {

    /** Whether the main video plays (the mid-roll count-down runs only then). */
    boolean isPlaying();

    /** Whether mid-roll ads may be shown in this video. */
    boolean isMidAdEnabled();
}
