/*
 * Wraps one material entry that may carry a text post and a video. It parses the content object
 * into a CommodityGraphicBean and the video object into a CommodityVideoBean.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class CommodityMaterialBean extends BaseBean {

    private CommodityGraphicBean mCommodityGraphicBean;
    private CommodityVideoBean mCommodityVideoBean;

    /**
     * A null object, or an absent or non-object content or video key, leaves that part null, so
     * callers must null-check both getters. The two parts are parsed independently.
     */
    public CommodityMaterialBean(JSONObject obj) {
        if (null == obj) {
            return;
        }
        parseCommodityGraphicItem(obj);
        parseCommodityVideoItem(obj);
    }

    private void parseCommodityGraphicItem(JSONObject obj) {
        JSONObject contentObj = obj.optJSONObject("content");
        if (null == contentObj) {
            return;
        }
        mCommodityGraphicBean = new CommodityGraphicBean(contentObj);
    }

    private void parseCommodityVideoItem(JSONObject obj) {
        JSONObject videoObj = obj.optJSONObject("video");
        if (null == videoObj) {
            return;
        }
        mCommodityVideoBean = new CommodityVideoBean(videoObj);
    }

    public CommodityGraphicBean getCommodityGraphicBean() {
        return mCommodityGraphicBean;
    }

    public void setCommodityGraphicBean(CommodityGraphicBean mCommodityGraphicBean) {
        this.mCommodityGraphicBean = mCommodityGraphicBean;
    }

    public CommodityVideoBean getCommodityVideoBean() {
        return mCommodityVideoBean;
    }

    public void setCommodityVideoBean(CommodityVideoBean mCommodityVideoBean) {
        this.mCommodityVideoBean = mCommodityVideoBean;
    }


}
