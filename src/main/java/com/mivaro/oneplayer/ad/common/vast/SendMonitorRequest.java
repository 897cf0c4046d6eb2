/*
 * Fires ad monitoring GET requests on background threads. The static entry points split a
 * '|'-separated url string and let VastAdMonitor try each url first. Each url it reports as not
 * handled gets its own SendMonitorRequest thread; sendThirdMonitor starts a thread directly. Each
 * thread's run splits its own url again and calls requestMonitorUrl for each piece in turn.
 * requestMonitorUrl judges success by the status range; on failure it reports to AdStatsManager
 * and, for non-jp urls, to AdMonitorManager.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.monitor.AdMonitorManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.net.URLEncoder;

public class SendMonitorRequest extends Thread {

    /**
     * May itself hold several '|'-separated urls, because run splits it again before requesting.
     */
    private final String url;
    /**
     * Application context, or null when null was passed; used for the HTTP call, the network state
     * and the stats and monitor managers.
     */
    private final Context appContext;
    /**
     * Only the three-argument constructor sets this. When true, successful non-jp requests go to
     * AdMonitorManager.onSendSuccess; failed non-jp requests reach onSendFailed whatever this flag
     * is.
     */
    private boolean thirdAdMonitor;

    public SendMonitorRequest(String url, Context context) {
        this.url = url;
        appContext = context == null ? context : context.getApplicationContext();
    }

    public SendMonitorRequest(String url, Context context, boolean thirdAdMonitor) {
        this.url = url;
        appContext = context == null ? context : context.getApplicationContext();
        this.thirdAdMonitor = thirdAdMonitor;
    }

    /**
     * Sends each '|'-separated monitor url that VastAdMonitor did not handle itself.
     */
    public static void sendMonitors(final Context context, String urls, String defaultUrl, boolean vendorMonitor) {
        if (TextUtils.isEmpty(urls))
            return;
        String[] monitorUrls = splitUrls(urls);
        for (String url : monitorUrls) {
            // A false result means VastAdMonitor did not handle the url, so it gets its own
            // thread. An empty piece, as from "a||b", ends that thread at once in run.
            boolean isSuccess = VastAdMonitor.trackMiaozhen(context, url, defaultUrl, vendorMonitor);
            if (!isSuccess) {
                new SendMonitorRequest(url, context).start();
            }
        }
    }

    public static void sendMonitorWithRedirect(Context context, String urls, String videoUrl, boolean vendorMonitor, String rmurl) {
        if (TextUtils.isEmpty(urls))
            return;
        String[] monitorUrls = splitUrls(urls);
        for (String url : monitorUrls) {
            boolean isSuccess = VastAdMonitor.trackMiaozhen(context, url, videoUrl, vendorMonitor);
            if (!isSuccess) {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(rmurl)) {
                    // The single-argument URLEncoder.encode uses the platform default charset;
                    // rmurl is added as an extra query parameter only to urls VastAdMonitor did
                    // not handle.
                    url += "&rmurl=" + URLEncoder.encode(rmurl);
                }
                new SendMonitorRequest(url, context).start();
            }
        }
    }

    public static void sendThirdMonitor(Context context, String url, boolean thirdAdMonitor) {
        new SendMonitorRequest(url, context, thirdAdMonitor).start();
    }

    public void requestMonitorUrl(String url) {
        try {
            // Success means a status in [200, okErrorCode): jp urls accept only 2xx, others 2xx
            // and 3xx, so a 302 passes for a third-party url but fails for a jp url.
            int okErrorCode = isJpUrl(url) ? 300 : 400;
            int errorCode = -1;
            // The body runs once; each pass either returns on success or reports the failure to
            // the stats system.
            for (int i = 0; i < 1; i++) {
                BaseLocalModel model = HttpUtils.httpGetForAD(appContext, url, true);
                if (model != null && model.getErrorCode() < okErrorCode && model.getErrorCode() >= 200) {
                    if (thirdAdMonitor && !isJpUrl(url)) {
                        AdMonitorManager manager = new AdMonitorManager(appContext);
                        manager.onSendSuccess(url);
                    }
                    return;
                } else {
                    // errorCode stays -1 when no model came back; it is only read by the final log
                    // line.
                    if (model != null) errorCode = model.getErrorCode();
                    try { // report the failed request to the stats system
                        SNStatsPlayParams playParams = new SNStatsPlayParams();
                        playParams.setStatsAdType(2);
                        if (isJpUrl(url)) {
                            playParams.setEt(AdErrorEnum.REQ_JP_FAIL.getCode());
                        } else {
                            playParams.setEt(AdErrorEnum.REQ_THIRD_MONITOR_FAIL.getCode());
                            AdMonitorManager manager = new AdMonitorManager(appContext);
                            manager.onSendFailed(url);
                        }
                        playParams.setNet_tp(NetworkUtils.getNetworkState(appContext));
                        playParams.setCnt(1);
                        playParams.setRqul(url);
                        // -1 marks a request that returned no model at all.
                        playParams.setRqcd(model == null ? -1 : model.getErrorCode());
                        AdStatsManager.getInstance(appContext).report(playParams);
                    } catch (Exception e1) {
                        LogUtils.error("adlog monitor: send monitor fails, try catch message:" + e1.getMessage());
                    }
                }
            }
            // Reached only when no attempt succeeded.
            LogUtils.error("adlog monitor: send ad monitor fails, isThirdAdMonitor:" + !isJpUrl(url) + ", errorCode:" + errorCode + "， url:" + url);
        } catch (Exception e) {
            LogUtils.debug("adlog: 发送第三方检测失败" + url);
            LogUtils.error(e.toString(), e);
        }
    }

    private boolean isJpUrl(String url) {
        return url != null && (url.startsWith("http://jp.adserver.example") || url.startsWith("https://jp.adserver.example"));
    }

    /**
     * Returns null for null or empty input, so callers check for emptiness first. String.split
     * drops trailing empty pieces, so "a|b|" yields two urls.
     */
    public static String[] splitUrls(String urls) {
        if (urls == null || urls.equals("")) {
            return null;
        }
        LogUtils.debug("testuser url:" + urls);
        String[] url = urls.split("\\|");
        LogUtils.debug("testuser urls.length:" + url.length);
        return url;
    }

    @Override
    public void run() {
        try {
            if (url == null || url.equals("")) {
                return;
            }
            String[] urls = splitUrls(url);
            // Requests run one after another on this thread, so a slow url delays the ones after
            // it.
            for (int j = 0; j < urls.length; j++) {
                LogUtils.debug("testuser monitor:" + j + "---" + urls[j]);
                requestMonitorUrl(urls[j]);
            }

        } catch (Exception e) {
            LogUtils.error("发送第三方检测失败:" + e);
        }
    }
}
