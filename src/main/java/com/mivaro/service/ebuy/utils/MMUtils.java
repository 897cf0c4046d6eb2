/*
 * Returns a device-data parameter string for a given collection scene, choosing its source by the
 * key_manm switch. When the switch is "1" or unset, it asks Collector for the value and passes the
 * Application when one can be reached. Otherwise it uses GestureUtils.
 */
package com.mivaro.service.ebuy.utils;

import android.app.Application;
import android.content.Context;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * 大数据信息采集类 <p/>
 */
public class MMUtils {

	private static final String KEY_MM = "key_manm";

	/**
	 * 采集mm值，开关关闭时使用旧的采集方式
	 * 
	 * @return mm值
	 */
	public static String getMMParam(Context context, Collector.SCENE scence) {
		String mmParam = "";

		// The default "1" means a missing switch value selects the Collector path.
		if ("1".equals(SwitchManager.getInstance(context).getSwitchValue(KEY_MM, "1"))) {
			try {

				if (context != null) {
					Context applicationContext = context
							.getApplicationContext();
					// The Application-taking overload is used only when the application context
					// really is an Application. A null context or any other type falls back to the
					// scene-only call.
					if (applicationContext != null && applicationContext instanceof Application) {
						mmParam = Collector.getInstance().getMMDS(
								(Application) applicationContext, scence);
					} else {
						mmParam = Collector.getInstance().getMMDS(scence);
					}

				} else {
					mmParam = Collector.getInstance().getMMDS(scence);
				}
			} catch (Exception e) {
				SuningLog.e("MMUtils getMMParam", e);
				// Collector failures give an empty string instead of propagating. The GestureUtils
				// branch has no such catch.
				mmParam = "";
			}
		} else {
			mmParam = GestureUtils.getParam();
		}

		return mmParam;
	}

	/**
	 * Scene-only Collector call, without the switch or context checks that getMMParam applies.
	 */
	private static String getMMParamNew(Collector.SCENE scence) {
		return Collector.getInstance().getMMDS(scence);
	}

	private static String getMMParamOld() {
		return GestureUtils.getParam();
	}

}
