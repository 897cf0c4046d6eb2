/*
 * Live request adding section id, video id and a play index to the shared base settings.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * 直播
 */

public class LiveRequest extends BaseRequest {

    public String sectionId;
    public String videoId;
    /**
     * Defaults to -1 and is not included in toString.
     */
    public int playIndex = -1;

    @Override
    public String toString() {
        return super.toString()
                + " sectionId: " + sectionId
                + " videoId: " + videoId;
    }
}
