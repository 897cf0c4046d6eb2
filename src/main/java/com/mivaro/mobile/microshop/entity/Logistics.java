package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking for one waybill: the company, the waybill number, the status and the list of site
 * events.
 */
public class Logistics extends BaseObject {
    private static final long serialVersionUID = 1L;
    private String expressCompany;// 物流公司
    private String expressCode;// 运单编号
    private String expressStatus;// 物流状态
    /**
     * Starts as an empty list rather than null, but setSiteInfos can replace it with null.
     */
    private List<Logistics$SiteInfo> siteInfos = new ArrayList<Logistics$SiteInfo>();// 物流站点信息

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressStatus() {
        return expressStatus;
    }

    public List<Logistics$SiteInfo> getSiteInfos() {
        return siteInfos;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressStatus(String expressStatus) {
        this.expressStatus = expressStatus;
    }

    public void setSiteInfos(List<Logistics$SiteInfo> siteInfos) {
        this.siteInfos = siteInfos;
    }
}
