/*
 * Holds static, mutable SDK settings and string keys shared across the package, with no
 * synchronization. CronetInstance.initEngine reads the connection, timeout, HTTP/2, QUIC,
 * multi-request and log-file fields once while it builds the engine, so changing them after the
 * engine exists does not alter that engine. GlobalContext.isUseHttpsMaa reads whiteListHttps and
 * isMAAFilterHttps on every call. getConfigServer turns a config URL template into a URL for a
 * given host.
 */
package com.mivaro.maa;

import android.text.TextUtils;

import com.mivaro.maa.d.maa0001;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class MAAGlobal {
	// maa status enum definition
	public static enum maa_status {
		OPEN,
		CLOSE,
		SAMPLE
	}
	/**
	 * Both statuses start as CLOSE, and nothing in this class assigns them afterwards.
	 */
	public static maa_status MAA_STATUS = maa_status.CLOSE;//http初始状态
	public static maa_status MAA_STATUS_HTTPS = maa_status.CLOSE; //https初始状态
	public static final String version = "V2.3";			// 本sdk的版本号
	public static int    percent = 50;							// 采样比例，百分制
	public static int	 percentHttps = 50;
	public static final boolean httpCronet = true;       // 是否采用cronet底层进行maa测速
	public static int unReadBodyTimeoutS = 60;                   // 未读body采集后最大保存时间
	public static int unReadBodyQueueSize = 100;                  // 未读body队列最大长度
	public static int cronetAllConnMax = 256;                    // cronet库对整个域名池的最大连接上限
	public static int cronetGroupConnMax = 256;                   // cronet库对单个域名的最大连接上限
	/**
	 * TimeUnit converts 20 seconds to 20000 milliseconds, which fits an int exactly. All three
	 * timeouts are passed to the builder's setTimeout in connect, read, write order.
	 */
	public static int cronetConnTimeout = (int)TimeUnit.SECONDS.toMillis(20);                // cronet库的连接超时时间
	public static int cronetReadTimeout = (int)TimeUnit.SECONDS.toMillis(20);               // cronet库的读超时时间
	public static int cronetWriteTimeout = (int)TimeUnit.SECONDS.toMillis(20);              // cronet库的写超时时间
	public static boolean httpdns = true;                         // cronet库是否打开httpdns功能
    public static boolean httpsIpSkip = true;

	/**
	 * Both deprecated methods have empty bodies, so calling them has no effect.
	 */
	@Deprecated
	public static void setProxyParameter(final String premier) {}
	@Deprecated
	public static void setProxyOrEncrypt(final int encrypt) {}

	/**
	 * Replaces the first match of HOST in the chosen template, where isV2 picks configV2Servers
	 * and otherwise configServers. A null or empty host falls back to CONFIG_DOMAINS[0].
	 */
	public static String getConfigServer(String host, boolean isV2) {
		if (TextUtils.isEmpty(host)) {
			return (isV2 ? configV2Servers : configServers).replaceFirst("HOST", CONFIG_DOMAINS[0]);
		}
		return (isV2 ? configV2Servers : configServers).replaceFirst("HOST", host);
	}

	public static final String CT_E_CFGMODE = "cfgMode";         // 上传参数:配置模式
	public static final String CT_E_HDNS    = "hdns";            // 上传参数:httpdns类型,1:zdns,2:sndns
	public static final String CT_E_NETWORK = "netlib";          // 上传参数:网络库
	public static final String CT_PAGEURL_K = "sn_page_source";  // 上传参数:上报url
	public static final String CT_TRACE_ID_K = "snTraceId";      // 入口传递的traceId
	public static final String CT_TRACE_TYPE_K = "snTraceType";  // 上传参数:traceId类型
	public static final String CT_TRACE_TYPE_V = "SDK";          // 上传数据:SDK名称

	public static final String CT_METHOD    = "method";          // 上传参数:上报从哪个函数发出的请求
	public static final String MRT_5XX = "5xx";
	public static final String MRT_CERTERR = "certerr";
	public static final String MRT_SLOW = "slow";
	public static final String MRT_NETERR = "neterr";
	public static final String[] CONFIG_DOMAINS = {"config-a.example", "config-b.example"};
	/**
	 * Computed once at class load by passing a constant through maa0001.a; getConfigServer
	 * replaces the first HOST match in the result.
	 */
	public static final String configServers =  maa0001.a("aHR0cDovL0hPU1QvbWFhL2dldENvbmZpZ0J5VmVyQWxsLmRv");
	public static final String configV2Servers =  maa0001.a("aHR0cDovL0hPU1QvbWFhL3YyL2dldENvbmZpZ0J5VmVyQWxsLmRv");
	
	public static String dacServer =  maa0001.a("aHR0cDovL3pqY2RubG9nLnN1bmluZy5jb206MTIzNDA=");
	public static boolean isMAA_START_HTTPS = false;

    /**
     *  是否开启日志文件上传
     */
    public static boolean logFileUpOpen = false;

    public static boolean logFileUpInWifi = true;
    public static int logFileUpIntervalTime = 240;
    public static int logFileUpSize = 1024;

    /**
     * 是否开启未读body收集
     */
    public static boolean unreadCollect = true;

    /**
     * 是否开启monitor系统日志上传
     */
    public static boolean monitorUpOpen = false;



	public static final int WHITE_FAST   = 1;		// Fast white domain
	public static final int WHITE_NFAST  = 0;		// Not fast white domain
	public static final int WHITE_DEFAULT = -1;		// Not white

	public static boolean isMAAFilter=false;				//http，是否开启手动添加过滤
	/**
	 * When false, GlobalContext.isUseHttpsMaa returns true for every URL and the HTTPS white list
	 * is not consulted.
	 */
	public static boolean isMAAFilterHttps =false;			//https，是否开启手动添加过滤
	public static List<String> whiteList = new ArrayList<>();		// white 域名
	public static Set<String>  blackList = new HashSet<String>();
	/**
	 * Checked with ArrayList.contains against both the host and the full URL string, so an entry
	 * must match exactly, with no wildcard or suffix matching, and each lookup scans the list.
	 */
	public static List<String> whiteListHttps = new ArrayList<>();		// https  white 域名
	public static Set<String>  blackListHttps = new HashSet<String>();
	public static boolean uaFlag = true;                                     //拨测UA

    public static boolean urlconnOpen = false;



	// extended param
	public static boolean v4Prefer = false;												// ipv4 优先
	/**
	 * The engine builder turns on multi-request HTTP/2 only when both mrOpen and mrH2Open are
	 * true, so mrOpen false overrides mrH2Open true.
	 */
	public static boolean mrOpen = false;                                              //多路并发开关
	public static boolean mrH2Open = true;                                           //多路并发-h2开关
	public static int mrDelayInterval = 3000;                                     //多路并发-请求间隔
	public static boolean mrTriggerSlow = true;                                      //多路并发-是否慢速触发
	public static boolean mrTrigger5xx = true;                                       //多路并发-是否错误触发
	public static boolean mrTriggerCertErr = true;                                   //多路并发-是否证书错误触发
	public static Set<Integer> mrTriggerCodeSet = new TreeSet<Integer>();            //多路并发-错误码触发名单
	public static boolean h2Open = true;                                             //h2多路复用开关
	public static boolean mrAddDT = true;                                            //多路并发请求时是否带上测速头
	public static boolean logFileOpen = false;                                        //日志系统日志文件开关
	/**
	 * Multiplied by 1024*1024 in initEngine, so the default 20 becomes 20971520 bytes; any value
	 * of 2048 or more overflows int. The log file is set up only when logFileOpen is true and
	 * external storage is available.
	 */
	public static int logFileSizeMB = 20;                                            //日志系统文件大小
    public static boolean perReqTimeoutOpen = true;                                     //per_request_timeout开关


    //quic相关配置开关
	public static boolean quicOpen = false;                                          //全量quic开关
	/**
	 * Read by initQuicCfg only when quicOpen is true. Each non-empty entry becomes a QUIC hint on
	 * port 443 and part of host_whitelist, and an empty set leaves no QUIC experimental options.
	 */
	public static Set<String> quicDomainSet = new HashSet<String>();                 //单域名quic开关列表
    public static int quicTotalTimeoutMs = 0;                                        //quic整体超时时间
    /**
     * Comma-separated integers, so "43,46" becomes "QUIC_VERSION_43,QUIC_VERSION_46". An entry
     * that is not a plain integer makes initQuicCfg drop all of its experimental options.
     */
    public static String quicVers = "";                                              //quic版本
    /**
     * Only the value 1 has an effect, adding quic_resolve_ipv4_first to the QUIC options.
     */
    public static int quicIpPrefer = 0;                                              //quic优先ip版本



    //webview相关配置开关
	public static boolean webviewOpen = false;								        //webview配置开关
	public static Set<String> wvWhitelistDomainSet = new HashSet<String>();		    //webview白名单
	public static Set<String> wvBlacklistDomainSet = new HashSet<String>();		    //webview黑名单
    public static boolean wv3xxBackResend = false;                                   //webview-3xx是否开启回退重传
    public static boolean okRedirectNew = true;                                     //ok3redirect策略：true-新策略，false-okhttp默认的策略
}
