package com.mivaro.service.ebuy.utils.routerUtil;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;

/**
 * Opens the app's pages by page code (adTypeCode) and parameter, or by a link. It follows the
 * login events to open pages that wait for a login.
 */
public interface IPageRouter extends EventBusSubscriber {

    void startHome();

    void startWebView(Intent intent);

    void setPageRouterListener(PageRouterListener listener);

    /**
     * Opens a link (see homeBtnForward).
     */
    void route(String url);

    /**
     * Opens the page of an ad type code.
     */
    void route(int code);

    /**
     * Opens the page of an ad type code with its parameters.
     */
    void route(int code, Bundle parameters);

    void route(int source, String pageCode, String pageParam);

    void route(int source, String pageCode, String pageParam, Bundle bundle);

    void route(int source, int pageCode, String pageParam);

    void route(int source, int pageCode, String pageParam, Bundle bundle);

    /**
     * Opens a link: one carrying adTypeCode as that page, any other in the web view.
     */
    void homeBtnForward(String url);

    /**
     * As homeBtnForward(url); activity names the page to return to ("isToHome": the home page).
     */
    void homeBtnForward(String activity, String url);

    void homeBtnForward(String activity, String url, String webSource);

    /**
     * Opens a link carrying adTypeCode as that page (source 7), anything else as the home page.
     */
    void getDirectionActivity(String url);

    /**
     * As getDirectionActivity(url), with the source the page is opened from.
     */
    void getDirectionActivity(int source, String url);
}
