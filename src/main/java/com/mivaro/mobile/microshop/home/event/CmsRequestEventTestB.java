/*
 * Same shape as CmsRequestEvent but carrying a HomeCMSBeanTestB. The bean and the integer refresh
 * type are set once in the constructor and exposed only through getters.
 */
package com.mivaro.mobile.microshop.home.event;

import com.mivaro.mobile.microshop.home.bean.HomeCMSBeanTestB;
import com.mivaro.service.ebuy.service.base.SuningEvent;

public class CmsRequestEventTestB extends SuningEvent {

    private HomeCMSBeanTestB mCmsBean;
    private int mFreshType;

    public CmsRequestEventTestB(HomeCMSBeanTestB cmsBean,int freshType) {
        mCmsBean = cmsBean;
        mFreshType = freshType;
    }

    public HomeCMSBeanTestB getCmsBean() {
        return mCmsBean;
    }

    public int getmFreshType() {
        return mFreshType;
    }
}
