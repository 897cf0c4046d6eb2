/*
 * Holds process-wide network-kit state behind a lazily created singleton: the Application context,
 * an environment string, and display metrics, image cache and image loader that are built on first
 * use from that context. setContext must run before the other getters, because the metrics, cache
 * and loader getters return null while no context is stored, and getSSLSocketFactory reads the
 * context's resources. The remaining methods forward switches, consent flags and the event
 * callback to NetworkRequestFactory and NetkitConfig instead of keeping them here.
 */
package com.mivaro.mobile.epa.NetworkKits.net;

import android.app.Application;
import android.util.DisplayMetrics;

import com.mivaro.mobile.epa.NetworkKits.net.basic.UserBean;
import com.mivaro.mobile.epa.NetworkKits.net.bidirectionauth.HttpClientSslHelper;
import com.mivaro.mobile.epa.NetworkKits.net.imagecache.ImageFetcher;
import com.mivaro.mobile.epa.NetworkKits.net.imagecache.ImageLruCache;
import com.mivaro.mobile.epa.NetworkKits.net.imagecache.ImageWorker;
import com.mivaro.mobile.epa.NetworkKits.net.network.NetworkRequestFactory;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.other.NetkitConfig;
import com.mivaro.mobile.epa.NetworkKits.net.util.CheckSignInterfaceUtil;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class NetKitApplication {
    /**
     * Registered through initCallback, which stores it in NetkitConfig's network config.
     * onUomUpdate carries page, monitoring-point and event ids and names, and onMsgUpdate carries
     * a response code and message.
     */
    public interface INetKitCallback {
        void onUomUpdate(String eventPageId,String eventPageName,String eventMonitoringPointId,String eventMonitoringName,String eventId,String eventName);
        void onMsgUpdate(String responseCode,String responseMsg);
    }

    public static final String NET_LOG_MODE = "NET_LOG_MODE";
    public static final String NET_NOIOE_MODE = "NET_NOIOE_MODE";
    public static final String NET_SSL_MODE = "NET_SSL_MODE";

    private static final String SSL_PRD = "PRD";

    private String mIsPrd;
    private static NetKitApplication instance = null;

    /**
     * Static, so every caller shares it even though it is set through the instance method
     * setContext. It is written at most once.
     */
    private static Application mContext = null;
    public ImageLruCache mImageLruCache;
    private ImageWorker mImageLoader;

    private DisplayMetrics mDisplayMetrics;

    private NetKitApplication() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static NetKitApplication getInstance() {
        if (instance == null) {
            instance = new NetKitApplication();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics() {
        // Cached after the first successful read. It stays null, and null is returned, until a
        // context has been set.
        if (mDisplayMetrics == null && mContext != null) {
            mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        }
        return mDisplayMetrics;
    }

    private boolean mIsBiDirectionAuth = false;

    public SSLSocketFactory getSSLSocketFactory() {
        // The flag makes HttpClientSslHelper.init run only on the first call. Later calls just
        // return whatever HttpsURLConnection currently holds as its default factory. getContext()
        // must be non-null here, or reading resources fails.
        if (!mIsBiDirectionAuth) {
            System.out.println("NetKitApplication HttpsURLConnection添加双向认证");
            LogUtils.d("NetKitApplication", "HttpsURLConnection添加双向认证");
            HttpClientSslHelper.init(getContext().getResources());
            mIsBiDirectionAuth = true;
        }
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public synchronized ImageLruCache getImageLruCache() {
        if (mImageLruCache == null && mContext != null) {
            try {
                mImageLruCache = ImageLruCache.findOrCreateCache(mContext, "images");
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return mImageLruCache;
    }

    public synchronized ImageWorker getImageLoader() {
        if (mImageLoader == null && mContext != null) {
            // Uses the longer screen side so the size does not depend on orientation. For example,
            // a 1080x2340 display gives 2340.
            int imgHeight = Math.max(getDisplayMetrics().heightPixels, getDisplayMetrics().widthPixels);
            mImageLoader = new ImageFetcher(mContext, imgHeight);
            // If no cache exists yet, one is created through getImageLruCache. A cache installed
            // earlier with setImageLruCache is used instead.
            if (mImageLruCache == null) {
                getImageLruCache();
            }
            mImageLoader.setImageCache(mImageLruCache);
        }
        return mImageLoader;
    }

    public synchronized void setImageLruCache(ImageLruCache cache) {
        // Affects only loaders created after this call. An existing mImageLoader keeps the cache
        // it was given when it was built.
        mImageLruCache = cache;
    }

    @Deprecated
    public synchronized void setUser(UserBean user) {

    }

    @Deprecated
    public synchronized static Application getmContext() {
        return getContext();
    }

    public synchronized static Application getContext() {
        return mContext;
    }

    @Deprecated
    public synchronized void setmContext(Application context) {
        setContext(context);
    }

    public synchronized void setContext(Application context) {
        // Only the first non-null context is stored. Later calls, and calls with null, leave it
        // unchanged.
        if (context != null && mContext == null) {
            mContext = context;
        }
    }

    public void setEnv(String env) {
        mIsPrd = env;
    }

    public String getEnv() {
        return mIsPrd;
    }

    @Deprecated
    public void resetUser(boolean isTip) {
    }

    public void syncOKHttpSwitch(boolean isOpen) {
        NetworkRequestFactory.setOKHttpOpen(isOpen);
    }

    public static void syncCloseHeadSecSwitch(boolean isOpen){
        NetworkRequestFactory.syncCloseHeadSecSwitch(isOpen);
    }

    public void readConfigFile() {
        LogUtils.d("NetKitApplication", "readConfigFile");
        // Runs on a new CheckSignInterfaceUtil each time. NetworkBeanRequest consults the same
        // class statically, through querySignInterface and parseData, when it parses responses.
        new CheckSignInterfaceUtil().readSignInterfaceConfig();
    }

    @Deprecated
    public void clearCookies(){

    }

    /**
     * Both consent flags go to the shared NetkitConfig network config and are not stored in this
     * class.
     */
    public synchronized void setAgreeDevicePermission(boolean isAgree){
        NetkitConfig.getConfigNetwork().setAgreeDevicePermission(isAgree);
    }

    public synchronized void setAgreeStatement(boolean isAgree){
        NetkitConfig.getConfigNetwork().setAgreeStatement(isAgree);
    }

    /**
     * Static, so the callback can be registered without an instance. It is kept in NetkitConfig,
     * not here.
     */
    public synchronized static void initCallback(INetKitCallback callback){
        NetkitConfig.getConfigNetwork().setNetKitCallback(callback);
    }

}
