package com.mivaro.mobile.microshop.popularize.helper;

import com.mivaro.mobile.microshop.bean.ShareInfo;
import com.mivaro.mobile.microshop.popularize.activity.EbuyShareActivity;

import java.util.List;

/**
 * Starts the share of an EbuyShareActivity: each channel of the list is handed to the page's
 * three tabs together with the page's link.
 */
public class ShareHelper {

    private final EbuyShareActivity activity;
    private final List<String> channels;

    public ShareHelper(EbuyShareActivity activity, List<String> channels, ShareInfo shareInfo) {
        this.activity = activity;
        this.channels = channels;
    }

    public void start() {
        for (String channel : channels) {
            activity.share(channel, activity.getShareUrl());
        }
    }
}
