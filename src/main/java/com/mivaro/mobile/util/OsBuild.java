/*
 * Holds a fixed enum of device models, each mapped to an uppercase label through getCodeValue, and
 * reads the device's ANDROID_ID from the system secure settings.
 */
package com.mivaro.mobile.util;

import android.content.Context;

/**
 * 获取系统信息
 */

public class OsBuild {
	public static enum Model{
		XIAOMI_MI_1S("XIAOMI MI 1S"), KTOUCH_V8("K-TOUCH V8"), KTOUCH_W760(
				"K-TOUCH W760"), KTOUCH_W806("K-TOUCH W806"), MOTOROLA_ME(
				"MOTO ME"), SAMSUNG("SAMSUNG"), SAMSUNG_GT_S6("SAMSUNG GT-S6"), SAMSUNG_GT_S7562i(
				"SAMSUNG GT-S7562I"), SAMSUNG_GT_S6102E("SAMSUNG GT-S6102E"), LENOVO_A60(
				"LENOVO A60"), LENOVO_3GW101("LENOVO 3GW101"), ZTE_U_V880(
				"ZTE-U V880"), COOLPAD_7260("COOLPAD 7260"), COOLPAD_7019(
				"COOLPAD 7019"), COOLPAD_7266("COOLPAD 7266"), COOLPAD_7230(
				"COOLPAD 7230"), COOLPAD_5860A("COOLPAD 5860A"), HS_U950(
				"HS-U950");
		private String codeValue;

		private Model(String codeValue) {
			this.codeValue = codeValue;
		}

		public String getCodeValue() {
			return codeValue;
		}
	}

	/**
	 * 获取手机的ANDROID_ID
	 */
	public static String getAndroidId(Context context) {
		// Reads through the given context's ContentResolver; Settings.Secure.getString returns
		// null when the setting is absent.
		return android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}
}
