/*
 * Singleton that picks the service environment and the log switch at start-up, and holds chat
 * settings and the current user. The first getInstance call builds the instance, which records
 * itself in the inherited instance field and runs initEnvironment; later calls return that object
 * whatever context they pass. initEnvironment takes environment names from the app-level config,
 * falls back to manifest meta-data, and passes the result to setServiceEnv before
 * AddressManager.init. The user id helpers read the stored user info first and fall back to a user
 * service when that gives an empty id.
 */
package com.mivaro.mobile.yunxin.ui.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.socket.core.AddressManager;

public final class YunxinChatConfig extends YunxinEnvConfig {

    private static final String TAG = "YunxinChatConfig";
    private YXUserInfo userInfo;
    private boolean isNeedSubscription = true;
    private boolean showPopMessage = true;
    private YXUserService userService;

    private Context mContext;

    /**
     * 时间差
     */
    public static long yxTimeStep = 0L;

    public static YunxinChatConfig getInstance(Context context) {
        return instance != null ? (YunxinChatConfig) instance : new YunxinChatConfig(context);
    }

    private YunxinChatConfig(Context context) {
        if (instance == null) {
            instance = this;
            // Keeps the application context rather than the passed one, so the singleton does not
            // retain an Activity. A null context leaves mContext null and skips the manifest
            // lookup below.
            mContext = context != null ? context.getApplicationContext() : null;
            initEnvironment();
        }
    }

    /**
     * 修改环境需更新
     */
    public void initEnvironment() {
        Context context = mContext;
        SuningLog.i(TAG, "YunXinConfig.getInstance() :" + YunXinConfig.getInstance());
        String envService = YunXinConfig.getInstance().getAppEnvService();
        String envClient = YunXinConfig.getInstance().getAppEnvClient();
        ApplicationInfo appInfo = null;
        try {
            if (context != null && context.getPackageManager() != null) {
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // On either failure appInfo stays null, so the manifest fallback below yields null.
            SuningLog.e(TAG, "fun#networkCacheDirectory :" + e1);
        } catch (NullPointerException e) {
            SuningLog.e(TAG, "fun#NullPointerException :" + e);
        }
        // Config values win, and the manifest ENV_SERVICE/ENV_CLIENT entries are read only when
        // the config value is null or empty. Example: config "" and manifest "pre" give PRE.
        if (TextUtils.isEmpty(envService) || envService == null) {
            envService = appInfo != null && appInfo.metaData != null
                    ? appInfo.metaData.getString("ENV_SERVICE") : null;
        }
        if (TextUtils.isEmpty(envClient) || envClient == null) {
            envClient = appInfo != null && appInfo.metaData != null
                    ? appInfo.metaData.getString("ENV_CLIENT") : null;
        }

        SuningLog.d("env init", " envService == " + envService);
        SuningLog.d("env init", " envClient == " + envClient);
        // Matching ignores case, so "PRE" also selects PRE; a missing or unknown name ends in PRD.
        if ("prd".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PRD);
        } else if ("pre".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PRE);
        } else if ("sit".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.SIT);
        } else if ("prexg".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PREXG);
        } else {
            setServiceEnv(Env.PRD);
        }

        // Only "debug" turns logging on; "release", any other value or none turns it off.
        if ("release".equalsIgnoreCase(envClient)) {
            SuningLog.logEnabled = false;
        } else if ("debug".equalsIgnoreCase(envClient)) {
            SuningLog.logEnabled = true;
        } else {
            SuningLog.logEnabled = false;
        }

        AddressManager.init();
    }

    public boolean isShowPopMessage() {
        return showPopMessage;
    }

    public void setShowPopMessage(boolean showPopMessage) {
        this.showPopMessage = showPopMessage;
    }

    public YXUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isNeedSubscription() {
        return isNeedSubscription;
    }

    public void setNeedSubscription(boolean needSubscription) {
        isNeedSubscription = needSubscription;
    }

    /**
     * 初始化用户信息
     */
    public void setUserInfo(YXUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 获取USERID
     */
    public String getUserId(Context context, YXUserService userService) {
        // Trace: a null context returns "-1" without asking the service, because "-1" is not
        // empty. With no stored user info the id is "", and a null or empty custNum passes through
        // as is. In either case userService.getUserId() replaces it when a service is passed;
        // otherwise that "" or null is returned.
        String customNumber = "-1";
        if (context != null) {
            YXUserInfo userInfo = getInstance(context).getUserInfo();
            if (userInfo == null) {
                customNumber = "";
            } else {
                customNumber = userInfo.custNum;
            }
        }
        // Uses the userService parameter, not the field set by setUserService.
        if (TextUtils.isEmpty(customNumber) && userService != null) {
            customNumber = userService.getUserId();
        }
        return customNumber;
    }

    /**
     * 获取USERID
     */
    public String getUserIdByActivity(Context context, SuningBaseActivity activity) {
        String customNumber = "-1";
        if (context != null) {
            YXUserInfo userInfo = getInstance(context).getUserInfo();
            if (userInfo == null) {
                customNumber = "";
            } else {
                customNumber = userInfo.custNum;
            }
        }
        // Unlike getUserId, the fallback is the user service singleton, taken whenever the stored
        // id is empty or null.
        if (TextUtils.isEmpty(customNumber)) {
            customNumber = YXUserService.getInstance().getUserId();
        }
        return customNumber;
    }

    /**
     * 设置用户昵称
     */
    public void setYXUserNickName(String yxNickName) {
        // Does nothing until setUserInfo has stored a user, so a nickname set before that is lost.
        if (null != userInfo) {
            userInfo.yxNickName = yxNickName;
        }
    }

    public YXUserService getUserService() {
        return userService;
    }

    public void setUserService(YXUserService userService) {
        this.userService = userService;
    }

}
