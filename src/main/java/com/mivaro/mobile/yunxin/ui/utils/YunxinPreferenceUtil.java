/*
 * Persists chat-related local state in Android SharedPreferences through static getter/setter
 * pairs, with no fields holding data in the class itself. Three private preference files are used:
 * "yunxin_temp_msg" for per-key drafts, queued messages and line-up flags, "robot_first_load" for
 * robot load timestamps, and "yunxin_info" for most other settings and times. Most getters return
 * a hard-coded default when the Context is null, the key is absent or the read throws, and
 * timestamp setters stamp the value of DataUtils.getStepMessageTime(). A few switches are read
 * through YxSwitchManager rather than these files. Three helpers build underscore-joined key
 * strings.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

/**
 * 记录本地数据
 */
public class YunxinPreferenceUtil {

  /**
   * Tag passed to SuningLog; within this class only clearLastupdate and getVersion log with it.
   */
  private static final String TAG = "YunxinPreferenceUtil";

  /**
   * Stores the draft under the caller's key in "yunxin_temp_msg" and commits synchronously, so a
   * getDraftText right after sees it. A null draft passed to putString removes the key, after
   * which getDraftText returns "".
   */
  public static void  saveDraftMsg(Context context, String contactId, String draft ) {
    if (context == null) {
      return;
    }

    // Any exception from opening or writing the preferences is swallowed, and the boolean returned
    // by commit() is ignored, so callers get no signal that a write failed.
    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(contactId, draft);
      editor.commit();
    } catch (Exception e) {
    }
  }

  /**
   * Returns "" in three cases: a null Context, no value stored for contactId, or an exception
   * while reading, such as the ClassCastException getString throws when a boolean was stored under
   * the same key.
   */
  public static String getDraftText(Context context, String contactId) {
    if (context == null) {
      return "";
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg",
              Context.MODE_PRIVATE);
      return prefs.getString(contactId, "");
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Writes into the same "yunxin_temp_msg" file and keyspace as saveDraftMsg and saveShowLineUp,
   * so the key passed here must differ from those used for drafts and line-up flags, or the later
   * write replaces the earlier value.
   */
  public static void  saveQueueMsg(Context context, String contactId, String queueMsg ) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(contactId, queueMsg);
      editor.commit();
    } catch (Exception e) {
    }
  }

  /**
   * Same lookup as getDraftText; the two differ only in which key the caller supplies.
   */
  public static String getQueueMsg(Context context, String contactId) {
    if (context == null) {
      return "";
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg",
              Context.MODE_PRIVATE);
      return prefs.getString(contactId, "");
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Removes the queued message for contactId and then sets the line-up flag stored under
   * showLineUp to true. The two writes are separate commits, so if the second throws, the removal
   * has already taken effect.
   */
  public static void clearQueueMsg(Context context, String contactId, String showLineUp) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(contactId);
      editor.commit();

      // Runs after the removal commit; because getShowLineUp also defaults to true, the flag reads
      // true after this call whether or not it existed before.
      saveShowLineUp(context,showLineUp,true);
    } catch (Exception e) {
    }
  }

  /**
   * Removes only the contactId entry and, unlike clearQueueMsg, leaves any line-up flag untouched;
   * it clears drafts and queued messages alike because both live in the same file.
   */
  public static void clearMsg(Context context, String contactId) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(contactId);
      editor.commit();
    } catch (Exception e) {
    }
  }

  /**
   * Joins the parts with underscores, e.g. ("u1", "chat", "app") gives "u1_chat_app";
   * TextUtils.isEmpty treats null and "" alike, so either in any part yields "". Underscores
   * inside parts make keys ambiguous: ("a_b", "c", "d") and ("a", "b_c", "d") both give "a_b_c_d".
   */
  public static String getMsgKey(String userId, String tag, String application_id ){
    if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(application_id)){
      return "";
    }
    return new StringBuffer(userId).append("_").append(tag).append("_").append(application_id).toString();
  }

  /**
   * Same format as getMsgKey with the contact in front, e.g. ("c7", "chat", "app") gives
   * "c7_chat_app"; a contact and a user id with the same text therefore produce the same key.
   */
  public static String getContactKey(String contact, String tag, String application_id ){
    if(TextUtils.isEmpty(contact) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(application_id)){
      return "";
    }
    return new StringBuffer(contact).append("_").append(tag).append("_").append(application_id).toString();
  }

  /**
   * Order differs from the other two builders: store id, then application id, then customer id, so
   * ("s1", "app", "c9") gives "s1_app_c9". A null or empty part gives "".
   */
  public static String getQueueMsgKey(String storeId, String application_id, String custId){
    if(TextUtils.isEmpty(storeId) || TextUtils.isEmpty(application_id) || TextUtils.isEmpty(custId)){
      return "";
    }
    return new StringBuffer(storeId).append("_").append(application_id).append("_").append(custId).toString();
  }

  /**
   * 记录最后更新时间，用以比较
   */
  public static void saveLastupdate(Context context, String contactId) {
    // Stores the DataUtils.getStepMessageTime() value under contactId + "_lastupdate" in
    // "yunxin_info", e.g. contact "c7" uses key "c7_lastupdate"; a null contactId is concatenated
    // as the text "null".
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info",
              Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(contactId + "_lastupdate", DataUtils.getStepMessageTime());
      editor.commit();
    } catch (Exception e) {
    }
  }

  /**
   * 清除最后更新时间
   */
  public static void clearLastupdate(Context context, String contactId) {
    // Logs before the null check, so the line appears even when nothing is cleared;
    // DataUtils.getStepMessageTime() is called here only for the log text.
    SuningLog.i(TAG, "clearLastupdate channelId = " + contactId + ", current = " + DataUtils.getStepMessageTime());
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info",
              Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      // Writes 0 instead of removing the key; getLastupdate returns 0 for a missing key too, so
      // readers cannot tell a cleared entry from one never saved.
      editor.putLong(contactId + "_lastupdate", 0);
      editor.commit();
    } catch (Exception e) {
    }
  }

  /**
   * Returns 0 for a null Context, a missing key or a read failure, the same value clearLastupdate
   * writes.
   */
  public static long getLastupdate(Context context, String contactId) {
    if (context == null) {
      return 0;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info",
              Context.MODE_PRIVATE);
      return prefs.getLong(contactId + "_lastupdate", 0);
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * 获取版本号
   *
   * @return 当前应用的版本号
   */
  public static String getVersion(Context context) {
    // Returns PackageInfo.versionName of this app's own package, looked up with flags 0. There is
    // no null check on context, so a null Context throws inside the try, is logged, and yields ""
    // just like a failed lookup.
    try {
      PackageManager manager = context.getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      String version = info.versionName;
      return version;
    } catch (Exception e) {
      SuningLog.e(TAG, "_fun#getVersion:" + e);
      return "";
    }
  }

  public static boolean getTabContactMsgReadState(Context context, String contact) {
    if (context != null && TextUtils.isEmpty(contact)) {
      return false;
    }
    return false;
  }

  /**
   * Key is "tab_contact_readstate_" + contact, e.g. "tab_contact_readstate_c7"; empty contacts are
   * rejected first. Unlike most setters here it has no try block, so an exception from the
   * preferences reaches the caller.
   */
  public static void setTabContactMsgReadState(Context context, String contact, boolean isRead) {
    if (context == null || TextUtils.isEmpty(contact)) {
      return;
    }

    SharedPreferences prefs = context.getSharedPreferences("yunxin_info",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("tab_contact_readstate_" + contact, isRead);
    editor.commit();
  }

  /**
   * isNormal is only the fallback for a missing "isNomal" entry; a null Context returns true
   * whatever isNormal is. No try block, so read failures propagate.
   */
  public static boolean getVoiceMode(Context context, boolean isNormal) {
    if (context == null) {
      return true;
    }

    SharedPreferences prefs = context.getSharedPreferences("yunxin_info",
            Context.MODE_PRIVATE);
    return prefs.getBoolean("isNomal", isNormal);
  }

  /**
   * Writes the "isNomal" flag read by getVoiceMode; commit() blocks until the write finishes, and
   * without a try block exceptions reach the caller.
   */
  public static void setVoiceMode(Context context, boolean isNormalMode) {
    if (context == null) {
      return;
    }

    SharedPreferences prefs = context.getSharedPreferences("yunxin_info",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("isNomal", isNormalMode);
    editor.commit();
  }

  /**
   * 聊天工具新功能提示标记
   */
  public static void saveToolsNew(Context context, boolean normalMode) {
    // Stores the flag under "chat_tool_new"; getToolsNew keeps returning true until this has
    // stored false.
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("chat_tool_new", normalMode).commit();
      }
    }
  }

  /**
   * Returns true for a null Context or a missing key; there is no try block, so a read failure
   * propagates.
   */
  public static boolean getToolsNew(Context context) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      return sp.getBoolean("chat_tool_new", true);
    } else {
      return true;
    }
  }

  /**
   * Reads a boolean from "yunxin_temp_msg" under contactId, defaulting to true. If that key holds
   * a draft or queued string instead, getBoolean throws ClassCastException and the catch returns
   * true.
   */
  public static boolean getShowLineUp(Context context, String contactId) {
    if (context == null) {
      return true;
    }

    try {

      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg", Context.MODE_PRIVATE);
      return prefs.getBoolean(contactId, true);
    } catch (Exception e) {
    }
    return true;
  }

  /**
   * Writes into the same file as drafts and queued messages; clearQueueMsg calls this with show
   * set to true.
   */
  public static void saveShowLineUp(Context context, String contactId, boolean show) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_temp_msg", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(contactId, show);
      editor.commit();
    } catch (Exception e) {
    }
  }


  /**
   * Returns 0 when the time was never stored or after clearLastStartUpTime has reset it.
   */
  public static long getLastStartUpTime(Context context) {
    if (context == null) {
      return 0;
    }

    SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
    if (sp != null) {
      return sp.getLong("last_start_up_time", 0);
    }

    return 0;
  }

  /**
   * Stamps "last_start_up_time" with DataUtils.getStepMessageTime() and commits synchronously.
   */
  public static void saveLastStartUpTime(Context context) {
    if (context == null) {
      return;
    }

    SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
    if (sp != null) {
      sp.edit().putLong("last_start_up_time", DataUtils.getStepMessageTime()).commit();
    }
  }

  /**
   * Returns 0 for a null Context; otherwise the stored int, or -1 when none is stored or after
   * clearLastStartUpLoginStatus.
   */
  public static int getLastStartUpLoginStatus(Context context) {
    if (context == null) {
      return 0;
    }

    SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
    if (sp != null) {
      return sp.getInt("last_start_up_login_status", -1);
    }
    return -1;
  }

  /**
   * Stores the int as given, so a caller writing -1 leaves the same state as clearing.
   */
  public static void saveLastStartUpLoginStatus(Context context, int loginStatus) {
    if (context == null) {
      return;
    }

    SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
    if (sp != null) {
      sp.edit().putInt("last_start_up_login_status", loginStatus).commit();
    }
  }

  /**
   * Resets rather than removes, so getLastStartUpLoginStatus returns -1, the same value as for a
   * key never written.
   */
  public static void clearLastStartUpLoginStatus(Context context){
    if (context == null) {
      return;
    }

    SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
    if (sp != null) {
      // stored as int so that getLastStartUpLoginStatus can read it back
      sp.edit().putInt("last_start_up_login_status", -1).commit();
    }
  }

  /**
   * Writes 0 instead of removing the key, matching getLastStartUpTime's default.
   */
  public static void clearLastStartUpTime(Context context){
    if (context == null) {
      return;
    }

    SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
    if (sp != null) {
      sp.edit().putLong("last_start_up_time", 0).commit();
    }
  }

  /**
   * Uses its own file "robot_first_load" keyed directly by contactid, so these timestamps cannot
   * collide with keys in "yunxin_info"; returns 0 when absent or on failure.
   */
  public static long getLastRobotFirstUpdate(Context context, String contactid) {
    if (context == null) {
      return 0;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("robot_first_load", Context.MODE_PRIVATE);
      return prefs.getLong(contactid, 0);
    } catch (Exception e) {

    }

    return 0;
  }

  public static void saveLastRobotFirstUpdate(Context context, String contactid) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("robot_first_load", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(contactid, DataUtils.getStepMessageTime());
      // apply() writes to disk asynchronously, unlike the commit() calls earlier in the class; a
      // getLastRobotFirstUpdate right after still sees the new value because apply updates the
      // in-memory map at once.
      editor.apply();
    } catch (Exception e) {
    }
  }

  /**
   * 上传设备信息的时间
   */
  public static long getLastDevicePushInfoTime(Context context) {
    // Returns 0 when the upload time was never stored, the Context is null or the read throws;
    // exceptions are printed with printStackTrace rather than through SuningLog.
    if (context == null) {
      return 0;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getLong("last_upload_push_time", 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Stamps "last_upload_push_time" with DataUtils.getStepMessageTime() and writes with apply().
   */
  public static void saveLastDevicePushInfoTime(Context context) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putLong("last_upload_push_time", DataUtils.getStepMessageTime()).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 联系人数据时间
   */
  public static long getLastPointChatContactInfoTime(Context context, String memberId) {
    // memberId is the raw key in "yunxin_info", sharing the keyspace with this class's fixed keys;
    // a memberId equal to one of them, such as "banner", would address that entry, and a non-long
    // value there makes getLong throw, which the catch turns into 0.
    if (context == null) {
      return 0;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getLong(memberId, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Stores the DataUtils.getStepMessageTime() value under memberId itself, with no prefix or
   * suffix added.
   */
  public static void saveLastPointChatContactInfoTime(Context context, String memberId) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putLong(memberId, DataUtils.getStepMessageTime()).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 会话设置提示管理
   */
  public static boolean isShowSessionGuideView(Context context) {
    // Returns false until saveShowSessionGuideView has stored true, and also for a null Context or
    // a failed read.
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("is_show_session_guide_view", false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void saveShowSessionGuideView(Context context, boolean isShow) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("is_show_session_guide_view", isShow).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 楼层信息更新时间
   */
  public static long getLastFloorInfoTime(Context context) {
    // Returns 0 until saveLastFloorInfoTime has run at least once.
    if (context == null) {
      return 0;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getLong("last_floor_info_time", 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Same stamp-and-apply pattern as saveLastDevicePushInfoTime, under "last_floor_info_time".
   */
  public static void saveLastFloorInfoTime(Context context) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putLong("last_floor_info_time", DataUtils.getStepMessageTime()).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 记录上一次上传的push token
   */
  public static String getLastPushToken(Context context) {
    // "" stands for no token stored, a null Context and a read failure alike.
    if (context == null) {
      return "";
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getString("last_upload_push_token", "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * A null token passed to putString removes the entry, after which getLastPushToken returns "".
   */
  public static void saveLastPushToken(Context context, String token) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putString("last_upload_push_token", token).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Stamps "downgrade_http_last_time", which getDowngradeLastTime reads back.
   */
  public static void saveDowngradeLastTime(Context context) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("downgrade_http_last_time", DataUtils.getStepMessageTime());
      editor.apply();
    } catch (Exception e) {
    }
  }


  /**
   * Stores the caller's value unchanged under "downgrade_start_time"; the pair ending in "2" uses
   * separate keys, so the two start/end pairs never overwrite each other.
   */
  public static void saveDowngradeStartTime(Context context, long startTime) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("downgrade_start_time", startTime);
      editor.apply();
    } catch (Exception e) {
    }
  }

  public static void saveDowngradeEndTime(Context context, long endTime) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("downgrade_end_time", endTime);
      editor.apply();
    } catch (Exception e) {
    }
  }

  /**
   * Reads "downgrade_start_time2", written by saveDowngradeStartTime2; 0 when absent, on a null
   * Context or on failure.
   */
  public static long getDowngradeStartTime2(Context context) {
    if (context == null) {
      return 0;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      return prefs.getLong("downgrade_start_time2", 0);
    } catch (Exception e) {
    }

    return 0;
  }

  /**
   * Counterpart of saveDowngradeEndTime2; 0 when absent, on a null Context or on failure.
   */
  public static long getDowngradeEndTime2(Context context) {
    if (context == null) {
      return 0;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      return prefs.getLong("downgrade_end_time2", 0);
    } catch (Exception e) {
    }

    return 0;
  }

  /**
   * 获取降级最后时间
   */
  public static long getDowngradeLastTime(Context context) {
    // 0 means no downgrade time has been stamped yet by saveDowngradeLastTime.
    if (context == null) {
      return 0;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      return prefs.getLong("downgrade_http_last_time", 0);

    } catch (Exception e) {

    }

    return 0;
  }

  /**
   * Reads what saveDowngradeStartTime stored; 0 when absent.
   */
  public static long getDowngradeStartTime(Context context) {
    if (context == null) {
      return 0;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      return prefs.getLong("downgrade_start_time", 0);

    } catch (Exception e) {

    }

    return 0;
  }

  /**
   * Reads "downgrade_end_time" from saveDowngradeEndTime; 0 when absent.
   */
  public static long getDowngradeEndTime(Context context) {
    if (context == null) {
      return 0;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      return prefs.getLong("downgrade_end_time", 0);

    } catch (Exception e) {

    }

    return 0;
  }

  /**
   * 会话公告获取时间
   */
  public static long getLastSessionAnnouncementTime(Context context) {
    // Catches Throwable rather than Exception, so Errors raised during the read are swallowed too
    // and the method returns 0.
    if (context == null) {
      return 0;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getLong("last_session_announcement_time", 0);
      }
    } catch (Throwable e) {
    }
    return 0;
  }

  /**
   * Stamps "last_session_announcement_time" with DataUtils.getStepMessageTime(); any Throwable is
   * dropped without logging.
   */
  public static void saveLastSessionAnnouncementTime(Context context) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putLong("last_session_announcement_time", DataUtils.getStepMessageTime()).apply();
      }
    } catch (Throwable e) {
    }
  }


  /**
   * Returns the caller-supplied time stored by saveLastAdvDeleteTime, or 0 when none is stored.
   */
  public static long getLastAdvDeleteTime(Context context) {
    if (context == null) {
      return 0;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getLong("last_adv_delete_time", 0);
      }
    } catch (Throwable e) {

    }

    return 0;
  }


  /**
   * Unlike the stamping methods, the time comes from the caller and is stored unchanged.
   */
  public static void saveLastAdvDeleteTime(Context context, long deleteTime) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putLong("last_adv_delete_time", deleteTime).apply();
      }
    } catch (Throwable e) {

    }
  }


  /**
   * Same pattern as getLastAdvDeleteTime, for "last_push_delete_time".
   */
  public static long getLastPushDeleteTime(Context context) {
    if (context == null) {
      return 0;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getLong("last_push_delete_time", 0);
      }
    } catch (Throwable e) {

    }

    return 0;
  }


  public static void saveLastPushDeleteTime(Context context, long deleteTime) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putLong("last_push_delete_time", deleteTime).apply();
      }
    } catch (Throwable e) {

    }
  }

  /**
   * 会话公告
   */
  public static String getSessionAnnouncementContent(Context context) {
    // Returns "" when no announcement has been saved, the Context is null, or anything is thrown.
    if (context == null) {
      return "";
    }

    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getString("session_announcement_content", "");
      }
    } catch (Throwable e) {

    }

    return "";
  }

  /**
   * A null content passed to putString removes the key, after which the getter returns "".
   */
  public static void saveSessionAnnouncementContent(Context context, String content) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putString("session_announcement_content", content).apply();
      }
    } catch (Throwable e) {

    }
  }

  /**
   * 引导标记
   */
  public static boolean isShowNaviGuideView(Context context) {
    // Defaults to false like isShowSessionGuideView but under its own key, so the two guide flags
    // are tracked separately.
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("is_show_navi_guide_view", false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void saveShowNaviGuideView(Context context, boolean isShow) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("is_show_navi_guide_view", isShow).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获得机器人2.0智能问答开关状态
   */
  public static boolean isYxRobot2Open(Context context) {
    // With a Context the value comes from YxSwitchManager.getSwitch under "robotIISiwtch" with
    // true as default; a null Context short-circuits to true without consulting the manager.
    if (context == null) {
      return true;
    }
    return YxSwitchManager.getInstance().getSwitch(context, "robotIISiwtch", true);
  }

  /**
   * 存储机器人2.0智能问答开关状态
   */
  public static void saveYxRobot2Switch(Context context, boolean isOpen) {
    if (context == null) {
      return;
    }
    // Stores under "robot2" in "yunxin_info" with apply(); exceptions are printed and ignored.
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("robot2", isOpen).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * banner开关
   *
   * @return true 开 false 关
   */
  public static boolean isYxBannerOpen(Context context) {
    // Returns true when the Context is null, the "banner" key is missing or the read fails; only a
    // stored false turns the banner off.
    if (context == null) {
      return true;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("banner", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  public static void saveYxBannerSwitch(Context context, boolean isOpen) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("banner", isOpen).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null rather than "" when nothing is stored or on failure, so results must be
   * null-checked.
   */
  public static String getYxSwitchs(Context context) {
    if (context == null) {
      return null;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getString("yx_switch", null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Stores the string as given; its content is not parsed or checked here.
   */
  public static void saveYxSwitch(Context context, String yxswitch) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putString("yx_switch", yxswitch).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With a Context, delegates to YxSwitchManager under "isNeedCoupon" with default true; a null
   * Context returns true directly.
   */
  public static boolean getYxCouponSwitchs(Context context) {
    if (context == null) {
      return true;
    }
    return YxSwitchManager.getInstance().getSwitch(context, "isNeedCoupon", true);
  }

  /**
   * Writes "yx_coupon_switch" in "yunxin_info" with apply().
   */
  public static void saveYxCouponSwitch(Context context, boolean yxswitch) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("yx_coupon_switch", yxswitch).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 默认开
   */
  public static void setShowUserPicSwitch(Context context, boolean ON) {
    // Writes "yx_show_user_pic_switch" with apply(); exceptions are swallowed without printing.
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("yx_show_user_pic_switch", ON).apply();
      }
    } catch (Exception e) {
    }
  }


  /**
   * Delegates to YxSwitchManager under "showUserPicSwitch" with default true.
   */
  public static boolean getShowUserPicSwitch(Context context) {
    if (context == null) {
      return true;
    }
    return YxSwitchManager.getInstance().getSwitch(context, "showUserPicSwitch", true);
  }


  /**
   * 默认开
   */
  public static void setPhotoEditSwitch(Context context, boolean ON) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("key_yx_photo_edit_switch", ON).apply();
      }
    } catch (Exception e) {
    }
  }


  /**
   * Delegates to YxSwitchManager under "photoEditSwitch" with default true.
   */
  public static boolean getPhotoEditSwitch(Context context) {
    if (context == null) {
      return true;
    }
    return YxSwitchManager.getInstance().getSwitch(context, "photoEditSwitch", true);
  }


  /**
   * 获取声音开关，默认打开
   */
  public static boolean getVoiceSwitch(Context context) {
    // A missing key gives true, but a null Context or a read failure gives false, so the
    // default-on rule holds only when the preferences can be read.
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("last_voice_switch", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 设置声音开关
   */
  public static void saveVoiceSwitch(Context context, boolean open) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("last_voice_switch", open).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取震动开关，默认开
   *
   * @param context 上下文
   */
  public static boolean getVibrateSwitch(Context context) {
    // Same split as getVoiceSwitch: true when unset, false on a null Context or failure.
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("last_vibrate_switch", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 设置震动开关
   */
  public static void saveVibrateSwitch(Context context, boolean open) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("last_vibrate_switch", open).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *  获得是否接收系统消息的开关，默认是接收的
   * @return default open
   */
  public static boolean getServerMsgSwitch(Context context) {
    // Same fallbacks as getVoiceSwitch, for "last_server_msg_switch".
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("last_server_msg_switch", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 设置是否接收系统消息的开关
   */
  public static void saveServerMsgSwitch(Context context, boolean open) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("last_server_msg_switch", open).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 获取推送开关，默认打开
   */
  public static boolean getPushSwitch(Context context) {
    // Same fallbacks as getVoiceSwitch, for "last_push_switch".
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("last_push_switch", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void savePushSwitch(Context context, boolean open) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("last_push_switch", open).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 会话界面消息消息提醒设置
   */
  public static boolean getChatMessageRemindSwitch(Context context) {
    // Returns true in every fallback case, including a null Context, unlike the sound, vibrate and
    // push switches.
    if (context == null) {
      return true;
    }

    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("is_service_message_enabled", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  public static void setChatMessageRemindSwitch(Context context, boolean isEnabled) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("is_service_message_enabled", isEnabled).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 会话界面新会话提醒设置
   */
  public static boolean getPopRemindSwitch(Context context) {
    // Same fallbacks as getChatMessageRemindSwitch, for "is_pop_enabled".
    if (context == null) {
      return true;
    }

    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("is_pop_enabled", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  public static void setPopRemindSwitch(Context context, boolean isEnabled) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("is_pop_enabled", isEnabled).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //---------------------------------------------------
  // 勿扰模式本地存储
  //    - 勿扰模式开始和结束时间
  //    - 勿扰模式有效开关
  //---------------------------------------------------

  /**
   * 设置勿扰模式的token
   */
  public static void setNightDisturbToken(Context context, String token) {
    // Stores the token as given; a null token removes the entry.
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putString("yx_night_disturb_token", token).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取勿扰模式的token
   */
  public static String getNightDisturbToken(Context context) {
    // "" when no token is stored, the Context is null or the read fails.
    if (context == null) {
      return "";
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getString("yx_night_disturb_token", "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 设置主按钮有效
   */
  public static void setNightDisturbMainSwitch(Context context, boolean open) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("yx_night_disturb_main_switch", open).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取主按钮有效
   */
  public static boolean getNightDisturbMainSwitch(Context context) {
    // Defaults to false; "yx_night_disturb_main_switch" is a separate key from
    // "yx_night_disturb_switch", so the two flags are stored and read independently.
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("yx_night_disturb_main_switch", false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 设置勿扰模式有效
   */
  public static void setNightDisturbSwitch(Context context, boolean open) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("yx_night_disturb_switch", open).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取勿扰模式有效
   */
  public static boolean getNightDisturbSwitch(Context context) {
    // Returns false until setNightDisturbSwitch stores true, and on a null Context or failure.
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("yx_night_disturb_switch", false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 设置勿扰模式开始时间
   */
  public static void setNightDisturbStartTime(Context context, String startTime) {
    // Stores the text without a format check, so any string, not only one like "23:00", is saved
    // and later returned by getNightDisturbStartTime.
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putString("yx_night_disturb_start_time", startTime).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取勿扰模式开始时间
   */
  public static String getNightDisturbStartTime(Context context) {
    // Falls back to "23:00" for a null Context, a missing key or a failed read.
    if (context == null) {
      return "23:00";
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getString("yx_night_disturb_start_time", "23:00");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "23:00";
  }

  /**
   * 设置勿扰模式结束时间
   */
  public static void setNightDisturbEndTime(Context context, String endTime) {
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putString("yx_night_disturb_end_time", endTime).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取勿扰模式结束时间
   */
  public static String getNightDisturbEndTime(Context context) {
    // Falls back to "07:00" for a null Context, a missing key or a failed read.
    if (context == null) {
      return "07:00";
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getString("yx_night_disturb_end_time", "07:00");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "07:00";
  }

  /**
   * 设置语音模式
   *  - true:    语音模式
   */
  public static void setChatVoiceMode(Context context, boolean voiceMode) {
    // Stored under "yx_chat_voice_mode", separate from the "isNomal" flag used by getVoiceMode and
    // setVoiceMode.
    if (context == null) {
      return;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putBoolean("yx_chat_voice_mode", voiceMode).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *  获取语音模式
   */
  public static boolean getChatVoiceMode(Context context) {
    // Returns false when unset, on a null Context or on failure.
    if (context == null) {
      return false;
    }
    try {
      SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      if (sp != null) {
        return sp.getBoolean("yx_chat_voice_mode", false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * Writes "downgrade_start_time2", read by getDowngradeStartTime2; independent of
   * "downgrade_start_time".
   */
  public static void saveDowngradeStartTime2(Context context, long startTime) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("downgrade_start_time2", startTime);
      editor.apply();
    } catch (Exception e) {
    }
  }

  /**
   * Writes "downgrade_end_time2", read by getDowngradeEndTime2; independent of
   * "downgrade_end_time".
   */
  public static void saveDowngradeEndTime2(Context context, long endTime) {
    if (context == null) {
      return;
    }

    try {
      SharedPreferences prefs = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("downgrade_end_time2", endTime);
      editor.apply();
    } catch (Exception e) {
    }
  }

}
