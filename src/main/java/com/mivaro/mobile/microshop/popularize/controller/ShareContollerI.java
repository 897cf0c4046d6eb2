/*
 * Contract a host activity fulfils for ShareActionController, which casts its activity to this
 * type to get share info, image lists, share text, the popup's anchor layout and the readiness and
 * tracking flags.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;

import java.util.List;

public interface ShareContollerI {
    void copyCommandText();

    void copyShareText();

    String buildShareTitle();

    List<ShareInfoBean> getImageList();

    RelativeLayout getScrollLayout();

    Object getShareLinkBean();

    ShareInfoBean getShareInfo();

    View getShareRootView();

    String getShareText();

    String getFirstImageUrl();

    boolean isAllImagesCompleted();

    boolean isTrackingEnabled();
}
