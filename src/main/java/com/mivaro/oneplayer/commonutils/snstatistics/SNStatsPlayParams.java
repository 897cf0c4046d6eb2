package com.mivaro.oneplayer.commonutils.snstatistics;

/**
 * One ad play report: ad type, count, error type, request url and code, material, network and ids.
 */
public class SNStatsPlayParams {

    private int statsAdType;
    private int cnt;
    private int et;
    private String rqul;
    private int rqcd;
    private String mul;
    private String mtp;
    private int lc;
    private int net_tp;
    private String plf;
    private String aci;
    private String vv;
    private String posId;
    private String aid;

    public int getStatsAdType() {
        return statsAdType;
    }

    public void setStatsAdType(int statsAdType) {
        this.statsAdType = statsAdType;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getEt() {
        return et;
    }

    public void setEt(int et) {
        this.et = et;
    }

    public String getRqul() {
        return rqul;
    }

    public void setRqul(String rqul) {
        this.rqul = rqul;
    }

    public int getRqcd() {
        return rqcd;
    }

    public void setRqcd(int rqcd) {
        this.rqcd = rqcd;
    }

    public String getMul() {
        return mul;
    }

    public void setMul(String mul) {
        this.mul = mul;
    }

    public String getMtp() {
        return mtp;
    }

    public void setMtp(String mtp) {
        this.mtp = mtp;
    }

    public int getLc() {
        return lc;
    }

    public void setLc(int lc) {
        this.lc = lc;
    }

    public int getNet_tp() {
        return net_tp;
    }

    public void setNet_tp(int net_tp) {
        this.net_tp = net_tp;
    }

    public String getPlf() {
        return plf;
    }

    public void setPlf(String plf) {
        this.plf = plf;
    }

    public String getAci() {
        return aci;
    }

    public void setAci(String aci) {
        this.aci = aci;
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
