/*
 * Event carrying a HomeCMSBean and an integer refresh type. Both are fixed in the constructor and
 * read back through getCmsBean and getmFreshType; there are no setters.
 */
package com.mivaro.mobile.microshop.home.event;

import com.mivaro.mobile.microshop.home.bean.HomeCMSBean;
import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * 功能：Cms数据请求事件
 */

public class CmsRequestEvent extends SuningEvent {

    private HomeCMSBean mCmsBean;
    private int mFreshType;

    public CmsRequestEvent(HomeCMSBean cmsBean,int freshType) {
        mCmsBean = cmsBean;
        mFreshType = freshType;
    }

    public HomeCMSBean getCmsBean() {
        return mCmsBean;
    }

    public int getmFreshType() {
        return mFreshType;
    }
}
