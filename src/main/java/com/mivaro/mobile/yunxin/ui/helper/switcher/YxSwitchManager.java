/*
 * Gives the chat UI one shared object for asking whether features are on, from two sources. Most
 * getters pass the Context to a YunXinSwitch config call and return a fixed fallback when the
 * Context is null. The rest store booleans in the private SharedPreferences file "group_sp". Some
 * of those keys get the current login id appended, so each account keeps its own value. The
 * generic setSwitch/getSwitch pairs use a caller-given key and turn text into a boolean. Every
 * preference call swallows exceptions and falls back to a fixed value instead of throwing.
 */
package com.mivaro.mobile.yunxin.ui.helper.switcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

public class YxSwitchManager {
    private static String TAG = "YxSwitchManager";

    /**
     * Every setter and getter below opens this one preferences file; renaming it would leave all
     * stored values behind in the old file.
     */
    private static String GROUP_SP_NAME = "group_sp";
    private static YxSwitchManager instance = null;

    /**
     * Creates the instance on first call and returns the same one afterwards. The second null
     * check inside the lock stops two threads that both passed the first check from each building
     * an instance.
     */
    public static YxSwitchManager getInstance(){
        if (instance == null) {
            synchronized (YxSwitchManager.class){
                if (instance == null) {
                    instance = new YxSwitchManager();
                }
            }
        }
        return instance;
    }

    private String needVideoAndVoiceSwitch = "";
    private String needCouponSwitch = "";
    private String needDynExpSwitch = "";
    private String needCheckNickSwitch = "";
    private String needShowQueueSwitch = "";
    private String needProductShadowSwitch = "";
    private String needDynAssessSwitch = "";
    private String needShowPopMessageSwitch = "";
    private String needEffectSocketDowngrade = "";
    private String needCloseTemplate = "";
    private String needSwitchConnectPort = "";
    private String needShowNewChannelFragment = "";
    private String needRouteOrderSwitch = "";
    private String needYXAssociateSwitch = "";
    private String isNeedNewRobot = "";
    private String needYXRichTextSwitch = "";
    private String needProductIconSwitch = "";
    private String needShowUnReadSwitch = "";
    private String needShowOrderListSwitch = "";
    private String needActivityAnimSwitch = "";
    private String useNewUploader = "";
    private String useRecognizeVoice;

    /**
     * Each config getter from here on follows one pattern: with no Context there is nothing to
     * read config from, so it answers a fixed value, true for these.
     */
    public boolean getNeedShowPopMessageSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedShowPopMsgSwitch(context);
    }

    public boolean getNeedEffectSocketDowngradeSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedSocketDowngradeSwitch(context);
    }
    public boolean getNeedTemplateSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedO2OTemplateSwitch(context);
    }

    public boolean getNeedSwitchConnectPort(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedConnectPort(context);
    }

    public boolean getNeedShowNewChannelFragmentSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedShowNewChannelFragment(context);
    }

    public boolean getNeedNewCollectSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedNewCollect(context);
    }
    public boolean getNeedRouteOrderSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedRouteOrder(context);
    }

    /**
     * Calls the same config method as getNeedRouteOrderSwitch, so the two getters always return
     * the same result.
     */
    public boolean getNeedProductUrlSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedRouteOrder(context);
    }

    public boolean getNeedShowUnReadSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedShowUnRead(context);
    }

    public boolean getNeedYXAssociateSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedYXAssociate(context);
    }

    /**
     * The question here is inverted (is the switch closed), so the null-Context fallback is false.
     * That keeps "feature on" as the fallback meaning, in line with the true fallbacks of the
     * other getters.
     */
    public boolean isNewRobotSwitchClosed(Context context) {
        if (context == null ) {
            return false;
        }
        return YunXinSwitch.getConfigNeedNewRobotSwitchClosed(context);
    }


    public boolean getNeedYXRichTextSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedYXRichText(context);
    }

    /**
     * Returns a boxed Boolean unlike its siblings; the literal true is autoboxed to Boolean.TRUE
     * for a null Context.
     */
    public Boolean getNeedShowOrderListSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedShowOrderList(context);
    }

    public boolean getNeedActivityAnimSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedActivityAnim(context);
    }

    public boolean getNeedUseNewUploaderSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedUseNewUploader(context);
    }

    public boolean getNeedUseRecognizeVoiceSwitch(Context context) {
        if (context == null ) {
            return true;
        }
        return YunXinSwitch.getConfigNeedUseRecognizeVoice(context);
    }


    /**
     * Has no null-Context guard, so the Context goes straight to YunXinSwitch and null handling
     * rests on that method.
     */
    public boolean getNeedSessionIdSwitch(Context context) {
        return YunXinSwitch.getConfigNeedSessionId(context);
    }


    //-------------------增加限制群聊的参数 默认是关闭的，需要打开
    public void setGroupChatSwitch(Context context, boolean bool) {
        // Writes under "group_switch" plus the login id, so the value belongs to the current
        // account. A null Context or any exception leaves the stored value unchanged without
        // telling the caller.
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            // commit() writes synchronously and returns a success flag, which is discarded here.
            sharedPreferences.edit().putBoolean("group_switch" + DataBaseManager.getLoginId(context), bool).commit();
        } catch (Exception e) {
        }
    }

    //增加红包控制开关
    public void setRedRainSwitch(Context context, boolean bool) {
        // Key is "red_rain_switch" plus the login id, read back by getRedRainSwitch.
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("red_rain_switch" + DataBaseManager.getLoginId(context), bool).commit();
        } catch (Exception e) {
        }
    }

    public boolean getRedRainSwitch(Context context) {
        if (context == null) {
            return true;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            // An account that never had a value stored reads true, matching the null-Context and
            // exception fallbacks.
            return sharedPreferences.getBoolean("red_rain_switch" + DataBaseManager.getLoginId(context), true);
        } catch (Exception e) {
            return true;
        }
    }

    public boolean getGroupChatSwitch(Context context) {
        // Returns false on every call, without reading the value setGroupChatSwitch stores.
        return false;
    }

    public void setNickNameSwitch(Context context, boolean bool) {
        // Key is "modifyUserNick_switch" plus the login id; getNickNameSwitch reads it with
        // default true.
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("modifyUserNick_switch" + DataBaseManager.getLoginId(context), bool).commit();
        } catch (Exception e) {
        }
    }

    //支持发送惊喜红包
    public void setGroupLotterySwitch(Context context, boolean bool) {
        // Key is "groupLottery_switch" plus the login id; getGroupLotterySwitch reads it with
        // default false.
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("groupLottery_switch" + DataBaseManager.getLoginId(context), bool).commit();
        } catch (Exception e) {
        }
    }

    public boolean getNickNameSwitch(Context context) {
        if (context == null) {
            return true;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("modifyUserNick_switch" + DataBaseManager.getLoginId(context), true);
        } catch (Exception e) {
            return true;
        }
    }

    //支持发送惊喜红包
    public boolean getGroupLotterySwitch(Context context) {
        // Unlike the red-rain and nickname getters, every fallback here is false: null Context,
        // missing key and exception all give false.
        if (context == null) {
            return true;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("groupLottery_switch" + DataBaseManager.getLoginId(context), false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The url argument is used as the preference key as given, with no login id, so the value is
     * shared by all accounts. Only the exact text "0" stores false. "1", "", "abc" and null all
     * store true, since "0".equals(null) is false.
     */
    public void setSwitch(Context context, String url, String value) {
        if (context == null ) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            //如果存的值不是0 就是true
            boolean bool = !"0".equals(value);
            sharedPreferences.edit().putBoolean(url, bool).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the three-argument overload, a null or empty value stores defaultValue. For example,
     * value "" with defaultValue false stores false here, where the other overload would store
     * true.
     */
    public void setSwitch(Context context, String url, String value, boolean defaultValue) {
        if (context == null ) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            boolean bool ;
            if (TextUtils.isEmpty(value)) {
                 bool = defaultValue;
            } else {
                //如果存的值不是0 就是true
                 bool = !"0".equals(value);
            }
            sharedPreferences.edit().putBoolean(url, bool).commit();
        } catch (Exception e) {
        }
    }

    /**
     * A key that was never set reads false, so switches whose defaults are "1" come back off until
     * setSwitch has stored them.
     */
    public boolean getSwitch(Context context, String url) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(url, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * defaultValue applies only when the key is missing; a null Context or an exception still
     * returns false. So getSwitch(null, key, true) gives false.
     */
    public boolean getSwitch(Context context, String url, boolean defaultValue) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(url, defaultValue);
        } catch (Exception e) {
            return false;
        }
    }
}
