package com.mivaro.oneplayer.commonutils.control.model;

/**
 * Ad statistics event: event type, play id, ad position and ad id.
 */
public class AdStatsEvent {

    private String et;
    private String vv;
    private String posId;
    private String aid;

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

}
