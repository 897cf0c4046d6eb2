/*
 * Reads and writes int and boolean values in one private SharedPreferences file used by all four
 * methods, so a key written by putInt is read back by getInt. A null context returns at once,
 * before storage is touched. Writes use commit, which saves synchronously and returns whether the
 * write succeeded. The put methods return that outcome to the caller.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

public class SdkPreferenceUtil {
	public static boolean putInt(Context context,String key,int value){
		if(context == null){
			return false;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt(key,value);
		return edit.commit();
	}
	public static boolean putBoolean(Context context,String key,boolean value){
		if(context == null){
			return false;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(key,value);
		return edit.commit();
	}
	
	public static int getInt(Context context,String key,int defValue){
		if(context == null){
			return 0;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences", Context.MODE_PRIVATE);
		// The value is read once for the log and again for the return. Both reads fall back to
		// defValue when the key is absent.
		EpaLog.debug("SdkPreferenceUtil","getInt: "+sharedPreferences.getInt(key, defValue));
		return sharedPreferences.getInt(key, defValue);
	}
	public static boolean getBoolean(Context context,String key,boolean defValue){
		if(context == null){
			return false; 
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("com.mivaro.mobile.paysdk.pay.sdk_preferences", Context.MODE_PRIVATE);
		EpaLog.debug("SdkPreferenceUtil","getBoolean: "+sharedPreferences.getBoolean(key, defValue));
		return sharedPreferences.getBoolean(key, defValue);
	}
}
