/*
 * Groups a gif entry's text with two int resource values and a position, all through plain
 * accessors. The ints stay 0 until set.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class GifResourseEntity {
    private String gifContent;
    private int photoRes;
    private int gifRes;
    private int position;

    public String getGifContent() {
        return gifContent;
    }

    public void setGifContent(String gifContent) {
        this.gifContent = gifContent;
    }

    public int getPhotoRes() {
        return photoRes;
    }

    public void setPhotoRes(int photoRes) {
        this.photoRes = photoRes;
    }

    public int getGifRes() {
        return gifRes;
    }

    public void setGifRes(int gifRes) {
        this.gifRes = gifRes;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Wraps the int fields in quotes as if they were strings. For example, a photoRes of 12 prints
     * as photoRes='12'.
     */
    @Override
    public String toString() {
        return "GifResourseEntity{" +
                "gifContent='" + gifContent + '\'' +
                ", photoRes='" + photoRes + '\'' +
                ", gifRes='" + gifRes + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
