/*
 * Opens the SDK's H5 pages and returns their result to the caller. Past openPwd's null check, each
 * open method sets busy, replaces the single stored listener and starts a page activity with a url
 * built here. The caller is told through onResult, so only the listener from the most recent open
 * call is reached. onResult and reset both call PayActivityStack.finishAll and clear busy, but
 * only onResult notifies. The url builders append source, sceneCode and an encoded h5SuccessUrl as
 * backUrl.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.wap.PayAmlWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.PayFundUnfreezeWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.PayLotteryWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.PayNewAccountFreezeWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.PayPwdWapActivity;
import com.mivaro.mobile.paysdk.kernel.wap.SimpleH5WapActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SNPayH5Manager {
    private static SNPayH5Manager instance;
    /**
     * Set by each open method and cleared only by onResult, reset or setBusy(false).
     */
    private boolean busy;
    /**
     * One slot shared by all open methods. It is not cleared after delivery, so a repeated
     * onResult reaches the same listener again.
     */
    private H5BusinessListener listener;

    public interface H5BusinessListener {
        void onResult(KernelConfig.CashierResult result);
    }

    public static synchronized SNPayH5Manager getInstance() {
        if (instance == null) {
            instance = new SNPayH5Manager();
        }
        return instance;
    }

    public void openLottery(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, PayLotteryWapActivity.class);
        intent.putExtra("url", url);
        // Unlike the other pages, the lottery url is passed without any added parameters.
        activity.startActivity(intent);
    }

    public void openAml(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, PayAmlWapActivity.class);
        intent.putExtra("url", buildSourceUrl(url, true));
        activity.startActivity(intent);
    }

    public void openPwd(Activity activity, String url, H5BusinessListener listener) {
        // Returns before touching busy or the listener, so a null activity leaves earlier state
        // intact.
        if (activity == null) {
            return;
        }
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, PayPwdWapActivity.class);
        intent.putExtra("url", buildSourceUrl(url, false));
        activity.startActivity(intent);
    }

    public void openNewAccountFreeze(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, PayNewAccountFreezeWapActivity.class);
        intent.putExtra("isFromAccountFreeze", true);
        intent.putExtra("url", buildSourceUrl(url, true));
        activity.startActivity(intent);
    }

    public void openSimpleH5(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, SimpleH5WapActivity.class);
        intent.putExtra("isFromAccountFreeze", true);
        intent.putExtra("url", buildSourceUrl(url, true));
        activity.startActivity(intent);
    }

    public void openFundUnfreeze(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, PayFundUnfreezeWapActivity.class);
        intent.putExtra("url", buildSourceUrl(url, false));
        activity.startActivity(intent);
    }

    public void openFundUnfreezeWithBackUrl(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, PayFundUnfreezeWapActivity.class);
        String h5SuccessUrl = EnvironmentUrls.getInstance().h5SuccessUrl;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the raw url would be appended.
            h5SuccessUrl = URLEncoder.encode(h5SuccessUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The url is used without any "?" handling, so it must already contain a query string; the
        // result is url&source=2&backUrl= followed by the encoded success url.
        intent.putExtra("url", url + "&source=2&backUrl=" + h5SuccessUrl);
        intent.putExtra("isNeedTrustLogin", false);
        activity.startActivity(intent);
    }

    public void openSimpleH5Url(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, SimpleH5WapActivity.class);
        intent.putExtra("url", buildRealNameUrl(url));
        activity.startActivity(intent);
    }

    public void openRxfOpen(Activity activity, String url, H5BusinessListener listener) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, SimpleH5WapActivity.class);
        intent.putExtra("isFromRxfOpen", true);
        intent.putExtra("url", buildRealNameUrl(url));
        activity.startActivity(intent);
    }

    /**
     * Used by openSimpleH5Url and openRxfOpen. The test matches "source" anywhere in url, not only
     * as a query parameter. Example: "p" becomes "p?source=1208&backUrl=" followed by the encoded
     * success url, while "p?source=3" only gets "&backUrl=" and the encoded url appended.
     */
    private String buildRealNameUrl(String url) {
        StringBuilder loadUrl = new StringBuilder();
        String h5SuccessUrl = EnvironmentUrls.getInstance().h5SuccessUrl;
        try {
            h5SuccessUrl = URLEncoder.encode(h5SuccessUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url.indexOf("source") == -1) {
            loadUrl.append(url).append("?source=1208");
        } else {
            loadUrl.append(url);
        }
        loadUrl.append("&backUrl=").append(h5SuccessUrl);
        EpaLog.debug("getRealNameLoadUrl: ", loadUrl.toString());
        return loadUrl.toString();
    }

    public void openSimpleH5WithFlag(Activity activity, String url, boolean firstflag, H5BusinessListener listener) {
        // An empty from makes buildLoadUrl write sceneCode=1.
        routeToSimpleH5(activity, url, "", firstflag, listener);
    }

    public void routeToSimpleH5(Activity activity, String url, String from, boolean firstflag, H5BusinessListener listener) {
        EpaLog.debug("SNPayH5Manager", "routeToSimpleH5Activity: " + url);
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, SimpleH5WapActivity.class);
        intent.putExtra("url", buildLoadUrl(url, from, false, firstflag));
        activity.startActivity(intent);
    }

    public void openBanner(Activity activity, String url, boolean isFromBanner, H5BusinessListener listener, boolean firstFlag) {
        setBusy(true);
        this.listener = listener;
        Intent intent = new Intent(activity, SimpleH5WapActivity.class);
        intent.putExtra("url", buildLoadUrl(url, "", false, firstFlag));
        intent.putExtra("isFromBanner", isFromBanner);
        activity.startActivity(intent);
    }

    /**
     * Callers pass true for the AML, account-freeze and simple pages, and false for the password
     * and fund-unfreeze pages.
     */
    private String buildSourceUrl(String originalUrl, boolean isLongSource) {
        return buildLoadUrl(originalUrl, "", isLongSource, false);
    }

    // Appends source, sceneCode and the encoded back url to the page url
    private String buildLoadUrl(String originalUrl, String from, boolean isLongSource, boolean firstFlag) {
        StringBuilder loadUrl = new StringBuilder();
        String h5SuccessUrl = EnvironmentUrls.getInstance().h5SuccessUrl;
        try {
            h5SuccessUrl = URLEncoder.encode(h5SuccessUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the literal "?source" counts as already present. With firstFlag the parameter is
        // joined with "&", for urls that already carry a query. Example: "a/b" with isLongSource
        // true and firstFlag false becomes "a/b?source=08", while "a/b?x=1" with firstFlag true
        // and isLongSource false becomes "a/b?x=1&source=5".
        if (originalUrl.indexOf("?source") == -1) {
            if (firstFlag) {
                loadUrl.append(originalUrl).append("&source=");
            } else {
                loadUrl.append(originalUrl).append("?source=");
            }
            if (isLongSource) {
                loadUrl.append("08");
            } else {
                loadUrl.append("5");
            }
        } else {
            loadUrl.append(originalUrl);
        }
        // A null or empty from gives sceneCode=1; otherwise from is appended without encoding.
        if (TextUtils.isEmpty(from)) {
            loadUrl.append("&sceneCode=1");
        } else {
            loadUrl.append("&sceneCode=" + from);
        }
        loadUrl.append("&backUrl=");
        loadUrl.append(h5SuccessUrl);
        EpaLog.debug("SNPayH5Manager", "loadUrl: " + loadUrl.toString());
        return loadUrl.toString();
    }

    public void onResult(KernelConfig.CashierResult result) {
        // finishAll runs and busy is cleared before the listener is called, so a listener that
        // opens another page sets busy again and it stays set.
        PayActivityStack.getInstance().finishAll();
        setBusy(false);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }

    public void reset() {
        setBusy(false);
        PayActivityStack.getInstance().finishAll();
    }

    public boolean getBusy() {
        return this.busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
