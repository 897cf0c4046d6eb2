/*
 * On-demand request adding vid, sid and a trailer flag to the base settings.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * 点播
 */

public class VodRequest extends BaseRequest {
    public String vid;
    public String sid;
    /**
     * Not included in toString.
     */
    public boolean isTrailer;

    @Override
    public String toString() {
        return super.toString() + " vid: " + vid + " sid: " + sid;
    }
}
