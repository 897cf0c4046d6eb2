/*
 * Share screen for e-buy, built on TabShareActivity. onCreate runs the base setup, then creates a
 * ShareHelper from this activity, its list and its shareInfo field, and starts it. Each of the
 * three flag getters reads one named switch value from SwitchManager. share() hands one channel
 * and URL pair to the mini-program, text and graphic tabs. Every method first offers the call to
 * Robust's PatchProxy, and when a patch reports support the original body is skipped.
 */
package com.mivaro.mobile.microshop.popularize.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.microshop.base.share.activity.TabShareActivity;
import com.mivaro.mobile.microshop.bean.ShareInfo;
import com.mivaro.mobile.microshop.popularize.helper.ShareHelper;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享页面
 */
public class EbuyShareActivity extends TabShareActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    private int selectedIndex = -1;

    private ShareHelper sHelper;
    private ShareInfo shareInfo;
    private List<String> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch check is supported, neither super.onCreate nor the helper start runs
        // here.
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14727, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        sHelper = new ShareHelper(this, list, shareInfo);
        sHelper.start();
    }

    @Override
    public String getMiniProgramFlag() {
        // Returns the "eBuySpSwitch" value, with "0" passed as its default. The next two getters
        // follow the same pattern with their own keys.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14728, new Class[0], String.class)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14728, new Class[0], String.class):SwitchManager.getInstance(this).getSwitchValue("eBuySpSwitch", "0");
    }

    @Override
    public String getTextFlag() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14729, new Class[0], String.class)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14729, new Class[0], String.class):SwitchManager.getInstance(this).getSwitchValue("SNEbuyShareTextSwitch", "0");
    }

    @Override
    public String getGraphicFlag() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14730, new Class[0], String.class)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14730, new Class[0], String.class):SwitchManager.getInstance(this).getSwitchValue("SNEbuyShareImageSwitch", "0");
    }

    // 将数据同步给三个分享标签页
    public void share(String channel, String url) {
        // The three tab fields come from TabShareActivity and are used without null checks, so all
        // of them must exist before share is called. Each tab gets the identical channel and url.
        if(PatchProxy.proxy(new Object[]{channel, url}, this, changeQuickRedirect, false, 14731, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        miniProgramTab.setShareData(channel, url);
        textTab.setShareData(channel, url);
        graphicTab.setShareData(channel, url);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
