package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * One tracking step. operateTime is a raw string and is neither parsed nor ordered here.
 */
public class Logistics$SiteInfo implements Serializable {
    private static final long serialVersionUID = 8623964225772916694L;

    private String operateTime;// 处理时间

    private String siteDesc;// 内容

    public String getOperateTime() {
        return operateTime;
    }

    public String getSiteDesc() {
        return siteDesc;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setSiteDesc(String siteDesc) {
        this.siteDesc = siteDesc;
    }

}
