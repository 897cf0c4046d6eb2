/*
 * Chooses the server base URLs for one of several deployment environments. The static mNetType
 * selects the environment, and the single instance copies the matching FTIS, HTTPS and help-center
 * URLs into its fields when it is constructed. Its getters fall back to production values when a
 * field is empty. getFtpgsHost and getFTIS2Url instead read mNetType and the new-host preference
 * on every call, while the instance fields keep what was chosen at construction until initNetWord
 * builds a new instance. The new-host preference, read through the registered Application,
 * switches PRD and PREXG to their SSL hosts.
 */
package com.mivaro.mobile.epa.kits.common;

import android.app.Application;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>文件名：Environment_Config.java</p>
 * <p>功能：网络环境配置</p>
 */
public final class Environment_Config {
    /**
     * Preference key read by getAllowUseNewNetHost; when it is true, PRD and PREXG use their SSL
     * host variants.
     */
    public static final String FLAG_NEW_NET_HOST = "allowUseNewNetHost";

    public static final String FTPGS_DOMAIN_PRD = "https://ftpgs-prd.example/";
    public static final String FTPGS_DOMAIN_PREXG = "https://ftpgs-prexg.example/";
    public static final String FTPGS_DOMAIN_PRDSSL = "https://ftpgs-prd-ssl.example/";
    public static final String FTPGS_DOMAIN_PREXGSSL = "https://ftpgs-prexg-ssl.example/";
    public static final String FTPGS_DOMAIN_SIT = "https://ftpgs-sit.example/";
    public static final String FTPGS_DOMAIN_PRE = "https://ftpgs-pre.example/";
    /**
     * Public and mutable. Assigning it directly changes getFtpgsHost and getFTIS2Url at once but
     * leaves ftisUrl, fitsHttpsUrl, helpCenterUrl and isPrd as the current instance built them;
     * initNetWord updates both together.
     */
    public static NetType mNetType = NetType.PRD;

    /**
     * 单例
     */
    private static Environment_Config instance;
    /**
     * 单例锁
     */
    private static Object lock = new Object();

    /*生产环境服务器地址*/
    private static final String prdHeadUrl = "https://ftis-prd.example/phonepad/";

    /*基础平台FTIS2.0生产环境Head Url*/
    private static final String prdFTIS2HeadUrl = "https://ftpgs-prd.example/ftpgs/";
    private static final String prdFTIS2HeadSslUrl = "https://ftpgs-prd-ssl.example/ftpgs/";

    private static final String preFTIS2HeadUrl = "https://ftpgs-pre.example/ftpgs/";
    private static final String prexgFTIS2HeadUrl = "https://ftpgs-prexg.example/ftpgs/";
    private static final String prexgFTIS2HeadSslUrl = "https://ftpgs-prexg-ssl.example/ftpgs/";
    private static final String sitFTIS2HeadUrl = "https://ftpgs-sit.example/ftpgs/";

    private static final String prdHttpsHeadSslUrl = "https://ftis-prd-ssl.example/phonepad/";//prd ssl
    private static final String prdHeadSslUrl = "https://ftis-prd-ssl.example/phonepad/"; //prd ssl
    private static final String prdHttpsHeadUrl = "https://ftis-prd.example/phonepad/";//prd noSsl

    private static final String preHttpsHeadUrl = "https://ftis-pre.example/phonepad/";//pre noSsl
    private static final String preHeadUrl = "https://ftis-pre.example/phonepad/";//pre noSsl
    private static final String prexgHttpsHeadUrl = "https://ftis-prexg.example/phonepad/";//prexg noSsl
    private static final String prexgHeadUrl = "https://ftis-prexg.example/phonepad/";//prexg noSsl
    private static final String prexgHttpsHeadSslUrl = "https://ftis-prexg-ssl.example/phonepad/";//prexg ssl
    private static final String prexgHeadSslUrl = "https://ftis-prexg-ssl.example/phonepad/";//prexg ssl

    private static final String sitHeadUrl = "https://ftis-sit.example/phonepad/"; //sit
    private static final String sitHttpsHeadUrl = "https://ftis-sit.example/phonepad/";//sit带S

    private static final String preJbossHeadUrl = "https://ftis-pre.example/phonepad/"; //预发布 jboss
    private static final String preJbossHttpsHeadUrl = "https://ftis-pre.example/phonepad/";//带S

    private static final String sdbHeadUrl = "https://ftis-sdb.example/phonepad/"; //sdb
    private static final String sdbHttpsHeadUrl = "https://ftis-sdb.example/phonepad/";//sdb带S

    private static String dev_ip = "ftis-sit.example";
    /**
     * Computed once when the class is initialized, so later changes to dev_ip do not reach this
     * URL.
     */
    private static final String devHeadUrl = "https://" + dev_ip + "/phonepad/";

    /**
     * 帮助中心地址
     */
    private static final String HELP_CENTER_URL_PRD = "https://helpcenter-prd.example/fipces/help/route.htm?";
    private static final String HELP_CENTER_URL_PRE = "https://helpcenter-pre.example/fipces/help/route.htm?";
    private static final String HELP_CENTER_URL_PREXG = "https://helpcenter-prexg.example/fipces/help/route.htm?";
    private static final String HELP_CENTER_URL_SIT = "https://helpcenter-sit.example/fipces/help/route.htm?";

    /**
     * 定义服务地址环境类型
     */
    public static enum NetType {
        PRD("PRD"), PRE("PRE"), PREXG("PREXG"), PREJB("PREJB"), SIT("SIT"), DEV("DEV"), SDB("SDB");
        private String type;
        /**
         * Keyed by each constant's text, which here equals its name, so fromString("SIT") gives
         * SIT. The lookup is case-sensitive, and unknown or null text yields null.
         */
        private static final Map<String, NetType> stringToEnum = new HashMap<String, NetType>();

        static { // Initialize map from constant name to enum constant
            for (NetType netType : values()) {
                stringToEnum.put(netType.toString(), netType);
            }
        }

        private NetType(String t) {
            type = t;
        }

        public String getText() {
            return type;
        }

        @Override
        public String toString() {
            return type;
        }

        public static NetType fromString(String type) {
            return stringToEnum.get(type);
        }
    }

    /**
     * request的url
     */
    public String ftisUrl;
    public String fitsHttpsUrl;
    public String helpCenterUrl;
    public boolean isPrd;


    /**
     * 私有构造函数
     */
    private Environment_Config() {
        // setUrl is given the same static value that the constructor checks below, so the URLs and
        // isPrd always agree for one instance.
        setUrl(mNetType);
        // isPrd stays true only for PRD or a null mNetType, because every other constant is listed
        // in the check below.
        isPrd = true;
        if (NetType.PRE.equals(mNetType) || NetType.SIT.equals(mNetType) || NetType.DEV.equals(mNetType)
                || NetType.PREXG.equals(mNetType) || NetType.PREJB.equals(mNetType) || NetType.SDB.equals(mNetType)) {
            isPrd = false;
        }
    }

    /**
     * 初始化网络环境类型
     *
     * @param netType
     */
    public static void initNetWord(NetType netType) {
        // The type must be stored before construction because the constructor reads the static
        // field. The new instance replaces the earlier one, so callers still holding the old
        // object keep its URLs.
        mNetType = netType;
        instance = new Environment_Config();
    }

    /**
     * 获取实例化对象
     */
    public static Environment_Config getInstance() {
        // Lazily builds the instance with whatever mNetType holds at the first call, PRD by
        // default; a later initNetWord replaces it.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new Environment_Config();
                }
            }
        }
        return instance;
    }

    /**
     * 设置网络请求url
     *
     * @param netType
     */
    private void setUrl(NetType netType) {
        // The new-host preference is read here only once, so toggling it later leaves ftisUrl and
        // fitsHttpsUrl unchanged until the instance is rebuilt.
        if (NetType.PRD.equals(netType)) {
            //生产环境
            boolean allowUseNewNetHost = getAllowUseNewNetHost();
            ftisUrl = allowUseNewNetHost ? prdHeadSslUrl : prdHeadUrl;
            fitsHttpsUrl = allowUseNewNetHost ? prdHttpsHeadSslUrl : prdHttpsHeadUrl;
            helpCenterUrl = HELP_CENTER_URL_PRD;
        } else if (NetType.PRE.equals(netType)) {
            //预发环境
            ftisUrl = preHeadUrl;
            fitsHttpsUrl = preHttpsHeadUrl;
            helpCenterUrl = HELP_CENTER_URL_PRE;
        } else if (NetType.SIT.equals(netType)) {
            ftisUrl = sitHeadUrl;
            fitsHttpsUrl = sitHttpsHeadUrl;
            helpCenterUrl = HELP_CENTER_URL_SIT;
        } else if (NetType.DEV.equals(netType)) {
            ftisUrl = devHeadUrl;
            // DEV has no HTTPS URL, so getFitsHttpsUrl returns the production HTTPS URL while DEV
            // is selected.
            fitsHttpsUrl = "";
            helpCenterUrl = HELP_CENTER_URL_SIT;
        } else if (NetType.SDB.equals(netType)) {
            ftisUrl = sdbHeadUrl;
            fitsHttpsUrl = sdbHttpsHeadUrl;
            helpCenterUrl = HELP_CENTER_URL_SIT;
        } else if (NetType.PREXG.equals(netType)) {
            boolean allowUseNewNetHost = getAllowUseNewNetHost();
            ftisUrl = allowUseNewNetHost ? prexgHeadSslUrl : prexgHeadUrl;
            fitsHttpsUrl = allowUseNewNetHost ? prexgHttpsHeadSslUrl : prexgHttpsHeadUrl;
            helpCenterUrl = HELP_CENTER_URL_PREXG;
        } else if (NetType.PREJB.equals(netType)) {
            helpCenterUrl = HELP_CENTER_URL_PRE;
            ftisUrl = preJbossHeadUrl;
            fitsHttpsUrl = preJbossHttpsHeadUrl;
        } else {
            // 防止未知环境
            ftisUrl = prdHeadUrl;
            fitsHttpsUrl = prdHttpsHeadUrl;
            helpCenterUrl = HELP_CENTER_URL_PRD;
        }
    }

    public String getFtpgsHost() {
        // Read before the null check so the null-type fallback can also pick the SSL production
        // host.
        boolean flag = getAllowUseNewNetHost();

        if (mNetType == null) {
            return flag ? FTPGS_DOMAIN_PRDSSL : FTPGS_DOMAIN_PRD;
        }
        switch (mNetType) {
            case SIT:
                return FTPGS_DOMAIN_SIT;
            case PRE:
            case PREJB:
                return FTPGS_DOMAIN_PRE;
            case PREXG:
                return flag ? FTPGS_DOMAIN_PREXGSSL : FTPGS_DOMAIN_PREXG;
            case PRD:
            // DEV and SDB also land here and get the production FTPGS host, SSL or not according
            // to the flag.
            default:
                return flag ? FTPGS_DOMAIN_PRDSSL : FTPGS_DOMAIN_PRD;
        }
    }


    public enum FTIS2ServerName {
        trade("trade"), basic("basic"), mgmt("mgmt"), joint("joint"), apiGateWay("apiGateway");

        private String name;
        /**
         * Keyed by the constant's text, not its name: fromString("apiGateway") returns apiGateWay,
         * while fromString("apiGateWay") returns null.
         */
        private static final Map<String, FTIS2ServerName> stringToEnum = new HashMap<String, FTIS2ServerName>();

        static { // Initialize map from constant name to enum constant
            for (FTIS2ServerName t : values()) {
                stringToEnum.put(t.toString(), t);
            }
        }

        private FTIS2ServerName(String t) {
            name = t;
        }

        public String getText() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        public static FTIS2ServerName fromString(String text) {
            return stringToEnum.get(text);
        }
    }

    /**
     * 获取基础平台FTIS2.0的请求Head Url
     *
     * @param isServerNameUrl
     * @param name            FTIS2ServerName
     */
    public String getFTIS2Url(boolean isServerNameUrl, FTIS2ServerName name) {
        String url;
        // The result is an environment head URL followed by the server name and a slash. For
        // example, PRD with the new-host flag set and name trade gives the PRD SSL FTIS2 head
        // followed by "trade/". A null name returns an empty string, and a false isServerNameUrl
        // ignores the name and returns ftisUrl.
        if (isServerNameUrl) {
            if (name == null)
                return "";
            String perUrl = "";
            if (NetType.PRD.equals(mNetType)) {
                perUrl = getAllowUseNewNetHost() ? prdFTIS2HeadSslUrl : prdFTIS2HeadUrl;
            } else if (NetType.PRE.equals(mNetType) || NetType.PREJB.equals(mNetType)) {
                perUrl = preFTIS2HeadUrl;
            } else if (NetType.PREXG.equals(mNetType)) {
                perUrl = getAllowUseNewNetHost() ? prexgFTIS2HeadSslUrl : prexgFTIS2HeadUrl;
            } else if (NetType.SIT.equals(mNetType)) {
                perUrl = sitFTIS2HeadUrl;
            } else if (NetType.DEV.equals(mNetType)) {
                // DEV has no FTIS2 head, so the result is only the relative path, for example
                // "basic/".
                perUrl = "";
            } else {
                // SDB and a null mNetType fall here and get the non-SSL production head whatever
                // the flag says.
                perUrl = prdFTIS2HeadUrl;
            }
            url = perUrl + name.getText() + "/";
        } else {
            url = ftisUrl;
        }
        return url;
    }

    private boolean getAllowUseNewNetHost() {
        // Returns false when no Application has been registered through
        // EpaKitsApplication.setContext, so the non-SSL hosts are used until then.
        Application context = EpaKitsApplication.getInstance();
        if (context != null) {
            return PreferencesUtils.getBoolean(context, FLAG_NEW_NET_HOST, false);
        }
        return false;
    }

    public String getFtisUrl() {
        // TextUtils.isEmpty treats null and "" alike, so an unset or empty field falls back to the
        // production value.
        if (TextUtils.isEmpty(ftisUrl)) {
            return prdHeadUrl;
        }
        return ftisUrl;
    }

    public String getFitsHttpsUrl() {
        if (TextUtils.isEmpty(fitsHttpsUrl)) {
            return prdHttpsHeadUrl;
        }
        return fitsHttpsUrl;
    }

    public String getHelpCenterUrl() {
        if (TextUtils.isEmpty(helpCenterUrl)) {
            return HELP_CENTER_URL_PRD;
        }
        return helpCenterUrl;
    }

    interface ServiceUrl {
        /**
         * Interface fields are implicitly public static final; this one is a relative path
         * segment.
         */
        String versionCheckUrl = "config/";
    }

}
