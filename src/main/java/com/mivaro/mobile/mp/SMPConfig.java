/*
 * Holds the image-loading, debug, log and environment settings, plus the callback interfaces a
 * host app plugs into the mini-program runtime. Values are collected on the nested Builder and
 * copied field by field by the private constructor when build is called. They are then exposed
 * only through getters, so a built config has no setters. Getters return null for any interface
 * that was never set, and the Builder's defaults for flags and the loading resource id.
 */
package com.mivaro.mobile.mp;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactPackage;
import com.mivaro.mobile.mp.iar.IarInterface;
import com.mivaro.mobile.mp.snmodule.customapi.SCustomApiInterface;
import com.mivaro.mobile.mp.snmodule.exception.BizExceptionInterface;
import com.mivaro.mobile.mp.snmodule.exception.ExceptionsInterface;
import com.mivaro.mobile.mp.snmodule.exitsnmp.ExitListener;
import com.mivaro.mobile.mp.snmodule.navigator.NativeNavigatorInterface;
import com.mivaro.mobile.mp.snmodule.network.NetworkingInterface;
import com.mivaro.mobile.mp.snmodule.network.SCookieInterface;
import com.mivaro.mobile.mp.snmodule.network.UrlModify;
import com.mivaro.mobile.mp.snmodule.pay.PayInterface;
import com.mivaro.mobile.mp.snmodule.share.ShareInterface;
import com.mivaro.mobile.mp.snmodule.statistics.StatisticsInterface;
import com.mivaro.mobile.mp.snmodule.system.SystemInterface;
import com.mivaro.mobile.mp.snmodule.user.UserInterface;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

public class SMPConfig {
    /**
     * Stays null unless setFrescoConfig is called; every other reference field here that was never
     * set on the Builder is null too.
     */
    private ImagePipelineConfig frescoConfig;
    /**
     * These initializers never decide a built value, because the constructor assigns every field
     * from the Builder.
     */
    private boolean initializeGlide = true;
    private boolean isDebug = false;
    private boolean logEnable = false;
    private String environment;

    private CaptureStrategy captureStrategy;

    private ShareInterface shareInterface;
    private UserInterface userInterface;
    private PayInterface payInterface;

    private NetworkingInterface networkingInterface;
    private StatisticsInterface statisticsInterface;
    private NativeNavigatorInterface nativeNavigatorInterface;
    private SystemInterface systemInterface;
    /**
     * -1 is the value when no resource id was set.
     */
    private int defaultLoadingResId = -1;
    private SCustomApiInterface customAPI;
    /**
     * This is the same list reference the caller passed to the Builder; nothing copies it, so
     * later changes the caller makes to that list show here.
     */
    private List<ReactPackage> customPackages;
    private ExitListener exitListener;
    private ExceptionsInterface exceptionsInterface;
    private SCookieInterface sCookieInterface;
    private IarInterface iarInterface;
    private UrlModify mUrlModify;
    private BizExceptionInterface mBizExceptionInterface;

    /**
     * Only Builder.build can call this private constructor. Three fields are renamed on the way:
     * cookieInterface becomes sCookieInterface, urlModify becomes mUrlModify, and
     * bizExceptionInterface becomes mBizExceptionInterface. When adding a field, assign it here
     * too, or the config keeps the initializer value.
     */
    private SMPConfig(Builder builder) {
        this.frescoConfig = builder.frescoConfig;
        this.initializeGlide = builder.initializeGlide;
        this.isDebug = builder.isDebug;
        this.logEnable = builder.logEnable;
        this.environment = builder.environment;
        this.captureStrategy = builder.captureStrategy;
        this.shareInterface = builder.shareInterface;
        this.userInterface = builder.userInterface;
        this.payInterface = builder.payInterface;
        this.networkingInterface = builder.networkingInterface;
        this.statisticsInterface = builder.statisticsInterface;
        this.nativeNavigatorInterface = builder.nativeNavigatorInterface;
        this.systemInterface = builder.systemInterface;
        this.customAPI = builder.customAPI;
        this.defaultLoadingResId = builder.defaultLoadingResId;
        this.customPackages = builder.customPackages;
        this.exitListener = builder.exitListener;
        this.exceptionsInterface = builder.exceptionsInterface;
        this.sCookieInterface = builder.cookieInterface;
        this.iarInterface = builder.iarInterface;
        this.mUrlModify = builder.urlModify;
        this.mBizExceptionInterface = builder.bizExceptionInterface;
    }

    /**
     * Each getter returns exactly what the matching Builder setter stored, or the Builder's
     * default when it was never called; no getter computes or checks anything.
     */
    public BizExceptionInterface getBizExceptionInterface() {
        return mBizExceptionInterface;
    }

    public UrlModify getUrlModify() {
        return mUrlModify;
    }

    public IarInterface getIarInterface() {
        return iarInterface;
    }

    public ImagePipelineConfig getFrescoConfig() {
        return frescoConfig;
    }

    public boolean isInitializeGlide() {
        return initializeGlide;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * logEnable() and isLogEnable() read the same field, so both names give the same answer.
     */
    public boolean logEnable() {
        return logEnable;
    }

    public String getEnvironment() {
        return environment;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public CaptureStrategy getCaptureStrategy() {
        return captureStrategy;
    }

    /**
     * getCustomAPI and getCustomApiInterface both return customAPI.
     */
    public SCustomApiInterface getCustomAPI() {
        return customAPI;
    }
    public ShareInterface getShareInterface() {
        return shareInterface;
    }
    public UserInterface getUserInterface() {
        return userInterface;
    }
    public PayInterface getPayInterface() {
        return payInterface;
    }

    public NetworkingInterface getNetworkingInterface() {
        return networkingInterface;
    }

    public StatisticsInterface getStatisticsInterface() {
        return statisticsInterface;
    }

    public NativeNavigatorInterface getNativeNavigatorInterface() {
        return nativeNavigatorInterface;
    }

    /**
     * Returns -1 when setDefaultLoadingResId was never called.
     */
    public int getDefaultLoadingResId() {
        return defaultLoadingResId;
    }

    public SystemInterface getSystemInterface() {
        return systemInterface;
    }

    public SCustomApiInterface getCustomApiInterface() { return customAPI; }

    /**
     * Returns the caller's list itself, or null if none was set, so changes made through it affect
     * this config.
     */
    public List<ReactPackage> getCustomPackages() {
        return customPackages;
    }

    public ExitListener getExitListener() {
        return exitListener;
    }

    public ExceptionsInterface getExceptionsInterface() {
        return exceptionsInterface;
    }

    public SCookieInterface getCookieInterface() {
        return sCookieInterface;
    }

    /**
     * Fluent builder: every setter stores one value and returns this for chaining. build can run
     * many times, each call making a new SMPConfig from the values set so far, and later setter
     * calls leave configs already built unchanged, apart from changes inside a shared
     * customPackages list.
     */
    public static class Builder{
        private ImagePipelineConfig frescoConfig;
        /**
         * Glide initialization defaults to on; debug and logging default to off.
         */
        private boolean initializeGlide = true;
        private boolean isDebug = false;
        private boolean logEnable = false;
        private String environment;

        private CaptureStrategy captureStrategy;

        private ShareInterface shareInterface;
        private UserInterface userInterface;
        private PayInterface payInterface;

        private NetworkingInterface networkingInterface;
        private StatisticsInterface statisticsInterface;
        private NativeNavigatorInterface nativeNavigatorInterface;

        private SystemInterface systemInterface;
        private int defaultLoadingResId = -1;
        private SCustomApiInterface customAPI;
        private List<ReactPackage> customPackages;
        private ExitListener exitListener;
        private ExceptionsInterface exceptionsInterface;
        private SCookieInterface cookieInterface;
        private IarInterface iarInterface;
        private UrlModify urlModify;
        private BizExceptionInterface bizExceptionInterface;

        /**
         * Setters may be called in any order; a repeated call overwrites the earlier value, and
         * passing null clears it.
         */
        public Builder setBizExceptionInterface(BizExceptionInterface bizExceptionInterface) {
            this.bizExceptionInterface = bizExceptionInterface;
            return this;
        }

        public Builder setUrlModify(UrlModify urlModify) {
            this.urlModify = urlModify;
            return this;
        }

        public Builder setIarInterface(IarInterface iarInterface) {
            this.iarInterface = iarInterface;
            return this;
        }

        public Builder setFrescoConfig(ImagePipelineConfig frescoConfig) {
            this.frescoConfig = frescoConfig;
            return this;
        }

        public Builder setInitializeGlide(boolean initializeGlide) {
            this.initializeGlide = initializeGlide;
            return this;
        }

        /**
         * isDebug and logEnable are stored independently; setting one does not change the other.
         */
        public Builder setIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        /**
         * There is no default environment, so getEnvironment returns null unless this is set.
         */
        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder setCaptureStrategy(CaptureStrategy captureStrategy) {
            this.captureStrategy = captureStrategy;
            return this;
        }

        public Builder setShareInterface(ShareInterface shareInterface) {
            this.shareInterface = shareInterface;
            return this;
        }

        public Builder setUserInterface(UserInterface userInterface) {
            this.userInterface = userInterface;
            return this;
        }

        public Builder setPayInterface(PayInterface payInterface) {
            this.payInterface = payInterface;
            return this;
        }

        public Builder setNetworkingInterface(NetworkingInterface networkingInterface) {
            this.networkingInterface = networkingInterface;
            return this;
        }

        public Builder setStatisticsInterface(StatisticsInterface statisticsInterface) {
            this.statisticsInterface = statisticsInterface;
            return this;
        }

        public Builder setNativeNavigatorInterface(NativeNavigatorInterface nativeNavigatorInterface) {
            this.nativeNavigatorInterface = nativeNavigatorInterface;
            return this;
        }

        public Builder setSystemInterface(SystemInterface systemInterface) {
            this.systemInterface = systemInterface;
            return this;
        }

        /**
         * Despite its name, this fills customAPI, which both custom-API getters return.
         */
        public Builder setSCustomApiInterface(SCustomApiInterface customAPI){
            this.customAPI = customAPI;
            return this;
        }

        /**
         * The id is not checked: 0 or any negative value is stored as given, and -1 is
         * indistinguishable from unset.
         */
        public Builder setDefaultLoadingResId(int defaultLoadingResId) {
            this.defaultLoadingResId = defaultLoadingResId;
            return this;
        }

        /**
         * The list is kept by reference, not copied, and null is allowed.
         */
        public Builder setCustomPackages(List<ReactPackage> customPackages){
            this.customPackages = customPackages;
            return this;
        }

        public Builder setExitListener(ExitListener exitListener) {
            this.exitListener = exitListener;
            return this;
        }

        public Builder setExceptionsInterface(ExceptionsInterface exceptionsInterface) {
            this.exceptionsInterface = exceptionsInterface;
            return this;
        }

        /**
         * Stored in cookieInterface, and returned by getCookieInterface on the built config.
         */
        public Builder setCookieInterface(SCookieInterface cookieInterface) {
            this.cookieInterface = cookieInterface;
            return this;
        }

        /**
         * Builds from the current values; the builder stays usable, so setting more values and
         * calling build again gives a separate config.
         */
        public SMPConfig build() {
            return new SMPConfig(this);
        }
    }
}
