package com.mivaro.mobile.yunxin.depend.impl;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 云信依赖宿主的能力：统计埋点、页面路由、打开网页
 */
public class YunXinDepend {

    /**
     * 宿主路由中的网页页面码
     */
    private static final String PAGE_CODE_WEBVIEW = "1002";

    private static YunXinDepend instance;

    /**
     * 宿主登录用户的会员编码
     */
    private String userId;

    private YunXinDepend() {
    }

    public static synchronized YunXinDepend getInstance() {
        if (instance == null) {
            instance = new YunXinDepend();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 自定义事件，多个字段以 $@$ 连接
     */
    public void setCustomEvent(String eventName, String keys, String values) {
        StatisticsTools.customEvent(eventName, keys, values);
    }

    public void setClickEvent(String clickCode) {
        StatisticsTools.setClickEvent(clickCode);
    }

    /**
     * 页面埋点：页面名
     */
    public void setPageHidePoint(Activity activity, String pageName) {
        StatisticsProcessor.setPageInfo(activity, pageName, null, null, null, null);
    }

    /**
     * 页面埋点：页面名及各层级
     */
    public void setPageHidePoint(Activity activity, StatisticsData data) {
        if (data == null) {
            return;
        }
        StatisticsProcessor.setPageInfo(activity, data.getPageName(), null, null, null, data.toPageParams());
    }

    /**
     * 用宿主的网页打开地址
     */
    public void goWebView(String url) {
        BasePageRouter.getInstance().route(0, PAGE_CODE_WEBVIEW, url);
    }

    /**
     * 按名称打开宿主页面（公告、规则等），地址以网页打开
     */
    public void route(int source, String pageName, String url, Bundle bundle) {
        BasePageRouter.getInstance().route(source, PAGE_CODE_WEBVIEW, url, bundle);
    }
}
