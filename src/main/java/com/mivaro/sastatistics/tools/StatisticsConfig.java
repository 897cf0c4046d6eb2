package com.mivaro.sastatistics.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.sastatistics.tools.entity.Config;

/**
 * Where and how often the statistics are sent: app key, environment (1 production, 0 pre-release,
 * other test), http or https, upload interval, and the config that the server gives, whose log
 * URLs take the place of the default ones.
 */
public final class StatisticsConfig {

    private static final String HOST_PRD = "sa.statsvendor.example";
    private static final String HOST_PRE = "sapre.statsvendor.example";
    private static final String HOST_SIT = "sasit.statsvendor.example";

    private static StatisticsConfig instance;

    private final StatisticsService service;
    private String appKey = "";
    private int httpsSwitch = 1;
    private int urlsitOrprd = 1;
    private volatile Config config;

    private StatisticsConfig(Context context) {
        service = StatisticsService.getInstance(context);
    }

    public static synchronized StatisticsConfig getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsConfig(context);
        }
        return instance;
    }

    public static StatisticsConfig getInstance() {
        return instance;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** 1: https, otherwise http. */
    public void setHttpsSwitch(int flag) {
        this.httpsSwitch = flag;
    }

    public void setUrlsitOrprd(int type) {
        this.urlsitOrprd = type;
        service.setUrlMode(type);
    }

    /** Sends the collected data every interval seconds. */
    public void setTimelySendMode(int interval) {
        service.setUploadInterval(interval);
    }

    /** Upload interval, in seconds, while the app is running. */
    public void setUploadInterval(int interval) {
        service.setUploadInterval(interval);
    }

    public void onVisitUI(Activity activity) {
        service.onContextResume(activity, null);
    }

    public void onLeaveUI(Activity activity) {
        service.onContextPause(activity, null, null, null);
    }

    void setConfig(Config config) {
        this.config = config;
    }

    private String getHost(int env) {
        return 1 == env ? HOST_PRD : 0 == env ? HOST_PRE : HOST_SIT;
    }

    private String getScheme() {
        return 1 == httpsSwitch ? "https://" : "http://";
    }

    /** Address of the config of this app key. */
    String getConfigUrl() {
        return getScheme() + getHost(urlsitOrprd) + "/sa/config?appKey=" + appKey;
    }

    /**
     * Address the data is sent to in the given environment ("1", "0", other): the config's, else the
     * default one.
     */
    public String getLogUrl(String urlMode) {
        int env;
        try {
            env = Integer.parseInt(urlMode);
        } catch (NumberFormatException e) {
            env = urlsitOrprd;
        }
        Config c = config;
        if (c != null && c.isConfigApp()) {
            String url = 1 == env ? c.appConfig.prd : 0 == env ? c.appConfig.pre : c.appConfig.sit;
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return getScheme() + getHost(env) + "/sa/log?appKey=" + appKey;
    }
}
