/*
 * Static facade over the StatisticsService singleton and the Maa configuration classes. Setup
 * needs a fixed order: setAppKey creates the single instance, whose constructor fills the static
 * statisticsService and buildConfig, and returns that shared Build; its setters collect options,
 * and start pushes them into StatisticsService, MaaConfig and MaaManager. Many remaining methods
 * forward straight to statisticsService without a null test and throw NullPointerException if
 * called before setAppKey; onPause with content, onResume and one-argument setCustomData do
 * nothing instead.
 */
package com.mivaro.statistics;

import android.content.Context;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaManager;
import com.mivaro.maa.log.MaaLog;
import com.mivaro.statistics.service.StatisticsService;

import java.io.File;

/**
 * 基础模块业务类
 * 
 */
public class StatisticsProcessor {
	/**
	 * Options collected until start; defaults are location on, environment flag 1, encrypt flag 1,
	 * both accelerations off and debug off.
	 */
	public static class Build {
		private boolean isDebug;
		private boolean isEnableLocation = true;
		private int prdorsit = 1;
		private boolean isDnsFastest = false;
		private boolean isHttpFastest = false;
		private int encrypt = 1;
		private String maaKey;
		private String appKey;
		private String channel;
		private String proxyParameter;

		public Build() {

		}

		public Build enableDebug(boolean isDebug) {
			this.isDebug = isDebug;
			return this;
		}

		public Build enableDnsAccelerate(boolean flag) {
			this.isDnsFastest = flag;
			return this;
		}

		public Build enableHttpAccelerate(boolean flag) {
			this.isHttpFastest = flag;
			return this;
		}

		public Build enableLocation(boolean isEnableLocation) {
			this.isEnableLocation = isEnableLocation;
			return this;
		}

		public Build setAppKey(String key) {
			this.appKey = key;
			return this;
		}

		public Build setChannel(String channel) {
			this.channel = channel;
			return this;
		}

		public Build setMAAKey(String maaKey) {
			this.maaKey = maaKey;
			return this;
		}

		public Build setProxyOrEncrypt(int flag) {
			this.encrypt = flag;
			return this;
		}

		public Build setProxyParameter(String value) {
			this.proxyParameter = value;
			return this;
		}

		public Build setUrlsitOrprd(int urlsitOrPrd) {
			this.prdorsit = urlsitOrPrd;
			return this;
		}

		public void start(Context context) {
			// Runs before the appKey test, so a missing key still initialises the service and
			// passes it null before the exception is thrown. It uses the static statisticsService,
			// so a Build made with new Build() before setAppKey fails here with
			// NullPointerException.
			statisticsService.init(isEnableLocation, context.getApplicationContext());
			statisticsService.setAppKey(appKey);
			if (appKey == null) {
				throw new RuntimeException("appkey can not be empty!!");
			}
			if (channel != null) {
				statisticsService.setChannel(channel);
			}
			// Debug flag and then environment flag go to the service; the environment flag is sent
			// even when never set, so an earlier static setUrlsitOrprd call is replaced by 1
			// unless the Build was given another value.
			StatisticsService.setDebug(isDebug);
			/** 环境切换 */
			statisticsService.setUrlsitOrprd(prdorsit);
			
			/** 代理参数配置*/
			if(proxyParameter != null){
				MaaConfig.setProxyParameter(proxyParameter);
			}
			
			
			// Sent every time, default 1, unlike the proxy parameter, which is sent only when set;
			// MaaManager.init then gets the caller's context as passed, not the application
			// context given to the service.
			MaaConfig.setEncrypt(encrypt);
			/** 加速開關 */
			MaaManager.init(context, isDebug, isDnsFastest, isHttpFastest, maaKey);
			MaaLog.debug("StatisticsProcessor", "start.... ");
		}
	}
	/**
	 * 统计 业务接口，数据统计逻辑实现
	 */
	static StatisticsService statisticsService;
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile StatisticsProcessor instance;

	private static Build buildConfig;

	private StatisticsProcessor() {
		statisticsService = StatisticsService.getInstance();
		buildConfig = new Build();
	}

	private static StatisticsProcessor getInstance() {
		if (instance == null) {
			synchronized (StatisticsProcessor.class) {
				// The second test inside the lock stops two threads that both saw null from
				// building two instances.
				if (instance == null) {
					instance = new StatisticsProcessor();
				}
			}
		}
		return instance;
	}

	/**
	 * 功能描述：此方法进行页面的停留时间统计。开发者可直接在页面的“onPause()”函数中调用此方法。
	 */
	public static void onPause(Context context) {
		// No null test here, unlike the two-argument form.
		statisticsService.onPause(context, null);
	}
	
	/**
	 * @param content 页面相关内容
	 */
	public static void onPause(Context context, String content) {
		if (statisticsService != null) {
			statisticsService.onPause(context, content);
		}
	}
	
	/**
	 * 功能描述：此方法进行页面的启动时间统计。开发者可直接在页面的“onResume()”函数中调用此方法。
	 */
	public static void onResume(Context context) {
		if (statisticsService != null) {
			statisticsService.onResume(context);
		}
	}
	/**
	 * 空实现
	 * @param limite
	 * 
	 */
	public static void sendInfo(int limite) {
		
	}
	/**
	 * 保存广告、cps来源数据，各项以"*@*"连接
	 * 
	 * @param utm_source
	 * @param utm_medium
	 * @param utm_campaign
	 * @param utm_content
	 * @param utm_term
	 */
	public static void setAdvertSource(String utm_source, String utm_medium, String utm_campaign, String utm_content, String utm_term) {
		if (utm_source == null)
			utm_source = "";
		if (utm_medium == null)
			utm_medium = "";
		if (utm_campaign == null)
			utm_campaign = "";
		if (utm_content == null)
			utm_content = "";
		if (utm_term == null)
			utm_term = "";
		// E.g. ("a", null, "c", null, null) becomes "a*@**@*c*@**@*": always five fields and four
		// separators, so position identifies each field.
		StringBuilder ads = new StringBuilder();
		ads.append(utm_source);
		ads.append("*@*");
		ads.append(utm_medium);
		ads.append("*@*");
		ads.append(utm_campaign);
		ads.append("*@*");
		ads.append(utm_content);
		ads.append("*@*");
		ads.append(utm_term);
		statisticsService.setAdvertSource(ads.toString());
	}
	/**
	 * 功能描述：此方法进行APPID的传递，返回用于继续配置并启动的Build。
	 * @param appid
	 */
	public static Build setAppKey(String appid) {
		// Builds the instance on first use only; later calls return the same Build, so its earlier
		// settings carry over.
		getInstance();
		return buildConfig.setAppKey(appid);
	}

	public static void setCellPhoneType(String cellPhoneType) {
		statisticsService.setCellPhoneType(cellPhoneType);
	}

	/**
	 * 功能描述：此方法进行应用运行过程中应用自定义数据的统计。
	 * @param customData
	 */
	public static void setCustomData(String customData) {
		if (statisticsService != null) {
			statisticsService.setCustomData(customData);
		}
	}

	/**
	 * 功能描述：此方法进行应用运行过程中应用自定义数据的统计。
	 */
	public static void setCustomData(String key, String value, Object preValue) {
		// Same as the four-argument form with isHasPrePage false.
		statisticsService.setCustomData(key, value, preValue, false);
	}

	public static void setCustomData(String key, String value, Object preValue, boolean isHasPrePage) {
		statisticsService.setCustomData(key, value, preValue, isHasPrePage);
	}

	/**
	 * @param eventkey 事件名称
	 * @param eventController 事件参数
	 * @param referpage 事件所在pageid
	 */
	public static void setCustomEvent(String eventkey, String eventController, String referpage) {
		statisticsService.setCustomEvent(eventkey, eventController, referpage);
	}

	public static void setExitTime(Context context, String time) {
		// The context argument is not passed on.
		statisticsService.setExitTime(time);
	}

	public static void setLocation(String la, String lo, String ct, String ci, String pr, String dt) {
		statisticsService.setLocation(la, lo, ct, ci, pr, dt);
	}

	public static void setLoginName(String loginName) {
		statisticsService.setLoginName(loginName);
	}

	public static void setLogout() {
		statisticsService.setLogout();
	}
	
	public static void setMembershipNumber(String nm){
		statisticsService.setMembershipNumber(nm);
	}

	public static void setNoResUrlSamplingRate(int nousirate) {
		statisticsService.setNoResUrlSamplingRate(nousirate);
	}
	public static void setOrder(String orderId, String data) {
		statisticsService.setOrder(orderId,data);
	}

	/**
	 * 功能描述：此方法进行APP应用启动耗时等性能数据统计。
	 */
	public static void setPerfData(String perfKey, String perfValue, String time, String isFirst, String perfExcdata) {
		statisticsService.setPerfData(perfKey, perfValue, time, isFirst, perfExcdata);
	}

	public static void setPreviousVersionName(String versionsname) {
		statisticsService.setPreviousVersionName(versionsname);
	}

	
	/**
	 * 功能描述：此方法用来设置客户端请求服务器接口需要经过性能监控的链接百分比。
	 */
	public static void setResUrlSamplingRate(int irate) {
		statisticsService.setResUrlSamplingRate(irate);
	}
	
	public static void setRegistr(String registrName) {
		statisticsService.setRegistr(registrName);
	}

	public static void setSearch(String searchWord, String pname, String brand, String price, String priceSectionOrd, String priceSectionKey, String sort) {
		statisticsService.setSearch(searchWord, pname, brand, price, priceSectionOrd, priceSectionKey, sort);
	}

	public static void setSessionID(String sessionId) {

	}

	public static void setTimelySendMode(boolean isSend, long spaceTime) {
		statisticsService.setTimelySendMode(isSend, spaceTime);
	}

	/**
	 * @param urlsitOrPrd 切换环境标识
	 */
	public static void setUrlsitOrprd(int urlsitOrPrd) {
		// Goes straight to the running service; a Build's setUrlsitOrprd takes effect only when
		// start runs.
		statisticsService.setUrlsitOrprd(urlsitOrPrd);
	}

	public static void setUserId(String id) {
		statisticsService.setUserId(id);
	}

	public static void setVoiceFile(File soundFile, String errorData) {
		statisticsService.setVoiceFile(soundFile, errorData);
	}

	/**
	 * 功能描述：设置是否开启网站流量H5优化。
	 */
	public static void setWebViewFaster(boolean bool) {
		// Writes the MaaConfig field directly, so unlike the forwarding methods it works before
		// setAppKey.
		MaaConfig.webViewFaster = bool;
	}

	public static void stop(Context context) {
		
	}

}
