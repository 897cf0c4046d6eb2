/*
 * Holds tracking data for one shipment: carrier, waybill number, status and a list of site
 * entries, each entry being a SiteInfo with a handling time and a description.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Logistics extends BaseObject {
    private static final long serialVersionUID = 1L;
    private String expressCompany;// 物流公司
    private String expressCode;// 运单编号
    private String expressStatus;// 物流状态
    /**
     * Initialized to an empty list, so getSiteInfos returns a non-null list until setSiteInfos is
     * called with null; the getter hands back the same list, so a caller that adds to it changes
     * this object.
     */
    private List<SiteInfo> siteInfos = new ArrayList<SiteInfo>();// 物流站点信息

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressStatus() {
        return expressStatus;
    }

    public List<SiteInfo> getSiteInfos() {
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

    public void setSiteInfos(List<SiteInfo> siteInfos) {
        this.siteInfos = siteInfos;
    }

    /**
     * Static nested so it can be created without a Logistics instance; it implements Serializable
     * itself because it does not extend BaseObject.
     */
    public static class SiteInfo implements Serializable {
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
}
