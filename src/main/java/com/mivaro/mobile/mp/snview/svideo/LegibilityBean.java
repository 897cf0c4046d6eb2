package com.mivaro.mobile.mp.snview.svideo;

/**
 * One definition (bit rate) a video offers: its name, stream address, ft value, and whether it
 * needs VIP and may be watched now.
 */
public class LegibilityBean {
    private String name;
    private String src;
    private int value;
    private boolean vip;
    private boolean watch;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isWatch() {
        return watch;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }
}
