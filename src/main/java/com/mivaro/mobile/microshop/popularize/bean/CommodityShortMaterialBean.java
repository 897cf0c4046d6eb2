/*
 * Pairs the optional text part and the optional video part of one short-version material entry,
 * parsed from the content and video objects of the given JSON.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * @class describe 短版素材数据实体类
 */
public class CommodityShortMaterialBean extends BaseBean {

    private CommodityShortGraphicBean mCommodityGraphicBean;
    private CommodityShortVideoBean mCommodityVideoBean;

    /**
     * Each part is parsed on its own. A missing or non-object content or video key leaves only
     * that getter returning null, and a null object leaves both null.
     */
    public CommodityShortMaterialBean(JSONObject obj) {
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
        // Builds the short graphic bean from the nested content object, not from obj itself.
        mCommodityGraphicBean = new CommodityShortGraphicBean(contentObj);
    }

    private void parseCommodityVideoItem(JSONObject obj) {
        JSONObject videoObj = obj.optJSONObject("video");
        if (null == videoObj) {
            return;
        }
        mCommodityVideoBean = new CommodityShortVideoBean(videoObj);
    }

    public CommodityShortGraphicBean getCommodityGraphicBean() {
        return mCommodityGraphicBean;
    }

    public void setCommodityGraphicBean(CommodityShortGraphicBean mCommodityGraphicBean) {
        this.mCommodityGraphicBean = mCommodityGraphicBean;
    }

    public CommodityShortVideoBean getCommodityVideoBean() {
        return mCommodityVideoBean;
    }

    public void setCommodityVideoBean(CommodityShortVideoBean mCommodityVideoBean) {
        this.mCommodityVideoBean = mCommodityVideoBean;
    }

}
