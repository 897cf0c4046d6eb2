package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One launch DM (advert overlay) as DmInfoTask reads it: its id, app id, the time it is valid and
 * its pictures. Stored in the preferences, so it is Serializable.
 */
public class DmNewBean implements Serializable {

    private String id;

    private String appid;

    private String startTime;

    private String endTime;

    private ArrayList<DmPicBean> dmPicBeanArrayList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<DmPicBean> getDmPicBeanArrayList() {
        return dmPicBeanArrayList;
    }

    public void setDmPicBeanArrayList(ArrayList<DmPicBean> dmPicBeanArrayList) {
        this.dmPicBeanArrayList = dmPicBeanArrayList;
    }
}
