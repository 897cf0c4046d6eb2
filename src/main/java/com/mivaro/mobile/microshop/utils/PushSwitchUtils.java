/*
 * Keeps the user's push switch state and the time it was closed in the "sharedDefault"
 * preferences. It uses them to decide whether to prompt the user again. isPushPromptDue is true
 * only when the switch is off and more than fifteen days have passed since the stored close time.
 * The class also parses the biz type from push payloads and inspects ActivityStack to tell whether
 * the app has live activities. A null context returns defaults instead of throwing.
 */
package com.mivaro.mobile.microshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.initial.GuiderActivity;
import com.mivaro.mobile.microshop.base.widget.ActivityStack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSwitchUtils {
  private static final String KEY_PUSH_SWITCH_OPEN = "pushSwitchOpen";
  private static final String KEY_PUSH_SWITCH_CLOSE_TIME = "pushSwitchCloseTime";
  private static final String SHARED_PREFS_FILE_NAME = "sharedDefault";
  private static final String JSON_KEY_BIZ_TYPE = "bizType";
  private static final String PUSH_TAG = "PushUtil";
  // 15天的毫秒数
  private static final long FIFTEEN_DAYS = 1296000000L;

  /**
   * 设置用户推送开关状态
   */
  public static void setPushSwitch(Context context, boolean isOpen) {
    if (context == null) {
      return;
    }
    putPrefBoolean(context, KEY_PUSH_SWITCH_OPEN, isOpen);
  }

  /**
   * 获取推送开关状态
   */
  public static boolean isPushSwitchOpen(Context context) {
    if (context == null) {
      return false;
    }
    return getPrefBoolean(context, KEY_PUSH_SWITCH_OPEN, true);
  }

  /**
   * 设置关闭推送开关的时间
   */
  public static void setPushSwitchCloseTime(Context context, long time) {
    if (context == null) {
      return;
    }
    putPrefLong(context, KEY_PUSH_SWITCH_CLOSE_TIME, time);
  }

  /**
   * 获取关闭推送开关的时间
   */
  private static long getPushSwitchCloseTime(Context context) {
    if (context == null) {
      return 0;
    }
    return getPrefLong(context, KEY_PUSH_SWITCH_CLOSE_TIME, 0);
  }

  /**
   * 判断是否在关闭时间超过15天
   */
  private static boolean isCloseTimeExpired(Context context) {
    long currentTime = System.currentTimeMillis();
    long closeTime = getPushSwitchCloseTime(context);
    if (currentTime - closeTime > FIFTEEN_DAYS) {
      return true;
    }
    return false;
  }

  /**
   * 推送开关已关闭且关闭时间超过15天时返回true
   */
  public static boolean isPushPromptDue(Context context) {
    // For example, with a null context the switch reads as closed and the close time as 0, so the
    // method returns true.
    if (isPushSwitchOpen(context)) {
      return false;
    }
    return isCloseTimeExpired(context);
  }

  private static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
  }

  private static void putPrefBoolean(Context context, String key, boolean value) {
    if (context == null) {
      return;
    }
    SharedPreferences prefs = getPrefs(context);
    // apply queues the write asynchronously, but a read right after it already sees the new value.
    prefs.edit().putBoolean(key, value).apply();
  }

  private static boolean getPrefBoolean(Context context, String key, boolean defValue) {
    if (context == null) {
      return false;
    }
    SharedPreferences prefs = getPrefs(context);
    return prefs != null ? prefs.getBoolean(key, defValue) : defValue;
  }

  private static void putPrefLong(Context context, String key, long value) {
    if (context == null) {
      return;
    }
    SharedPreferences prefs = getPrefs(context);
    prefs.edit().putLong(key, value).apply();
  }

  private static long getPrefLong(Context context, String key, long defValue) {
    if (context == null) {
      return 0;
    }
    SharedPreferences prefs = getPrefs(context);
    return prefs != null ? prefs.getLong(key, defValue) : defValue;
  }

  /**
   * 解析服务端透传的推送类型，如果没解析出来就为-1
   */
  public static int parsePushType(String content) {
    int pushType = -1;
    if (TextUtils.isEmpty(content)) {
      return pushType;
    }
    try {
      JSONObject json = new JSONObject(content);
      if (!json.isNull(JSON_KEY_BIZ_TYPE)) {
        pushType = json.optInt(JSON_KEY_BIZ_TYPE);
      }
    } catch (JSONException e) {
      SuningLog.e(PUSH_TAG, "parsePushType:" + e.toString());
    }
    return pushType;
  }

  /**
   * Checks only whether ActivityStack holds any activity at all; a null or empty list counts as
   * destroyed.
   */
  public static boolean isMainActivityDestroyed() {
    boolean isDestroyed = true;
    List<Activity> activities;
    activities = ActivityStack.getInstance().activities;
    if (activities == null || activities.isEmpty()) {
      isDestroyed = true;
    } else {
      isDestroyed = false;
    }
    SuningLog.i(PUSH_TAG, "isMainActivityDestory:" + isDestroyed);
    return isDestroyed;
  }

  /**
   * Finishes only the first GuiderActivity found in stack order, then stops looking.
   */
  public static void finishGuiderActivity() {
    List<Activity> activities;
    activities = ActivityStack.getInstance().activities;
    for (Activity activity : activities) {
      if (activity instanceof GuiderActivity) {
        activity.finish();
        return;
      }
    }
  }
}
