/*
 * Entry point of the risk-check module. A lazily created singleton owns a static Build whose
 * setters store each non-empty value and pass it straight to DeviceInfoHolder or SourceConfig.
 * init() makes sure the singleton exists, marks the module initialised and returns that Build for
 * chaining. gotoSafeCheck checks its arguments, stores the result listener in PermissionManager
 * and starts RiskCheckActivity with the event code, so results arrive later through the listener
 * and not from the call itself.
 */
package com.mivaro.mobile.epa.riskinfomodule;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.epa.kits.common.SourceConfig;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.activity.RiskCheckActivity;
import com.mivaro.mobile.epa.riskinfomodule.toolbox.ISafeCheckBean;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceInfoHolder;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;

public class RiskCheckProxy {
    private static RiskCheckProxy instance;
    private static Build builder;
    /**
     * The constructor sets this to false and init() sets it to true; isInit() reports its value.
     */
    private static boolean initialized = false;

    private RiskCheckProxy() {
        initialized = false;
        builder = new Build();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RiskCheckProxy getInstance() {
        if (instance == null) {
            synchronized (RiskCheckProxy.class) {
                if (instance == null) {
                    instance = new RiskCheckProxy();
                }
            }

        }
        return instance;
    }

    /**
     * builder stays null until the constructor runs, so this creates the singleton only when
     * needed. The constructor's reset of initialized therefore happens before it is set to true
     * here.
     */
    public synchronized static Build init() {
        if (builder == null)
            getInstance();


        initialized = true;
        return builder;
    }

    public static boolean isInit() {
        return initialized;
    }

    /**
     * 进入安全检查
     */
    public void gotoSafeCheck(Context context, String eventCode, CheckResultListener listener) {
        // A null context or an empty event code reports FAIL at once, with an empty message and
        // null data, and no activity is started.
        if (context == null || StringUtil.isEmptyOrNull(eventCode)) {
            LogUtils.i("RCProxy", "参数不完整");
            if (listener != null) {
                listener.callBack(CheckResultEnum.FAIL, "", null);
            }
            return;
        }
        // The listener is stored before the activity starts, so it is in place before the check
        // can report.
        PermissionManager.setCheckResultListener(listener);

        Intent intent = new Intent(context, RiskCheckActivity.class);

        intent.putExtra("eventCode", eventCode);

        context.startActivity(intent);

        LogUtils.i("RCProxy", "进入安全检测");
    }

    public static class Build {
        private String mAppId;
        private String mAppInitTime;
        private String mAppVersion;
        private String mMerchantInfo;
        private SourceConfig.SourceType mSourceType;

        /**
         * Every setter ignores null or empty input, leaving both the stored value and the holder
         * state unchanged. For example, setAppId("") changes nothing and still returns this for
         * chaining.
         */
        public Build setAppId(String pAppId) {
            if (StringUtil.isEmptyOrNull(pAppId))
                return this;
            mAppId = pAppId;
            DeviceInfoHolder.setDeviceId(mAppId);
            return this;
        }

        public Build setAppInitTime(String pAppInitTime) {
            if (StringUtil.isEmptyOrNull(pAppInitTime))
                return this;
            mAppInitTime = pAppInitTime;
            DeviceInfoHolder.setImei(mAppInitTime);
            return this;
        }

        public Build setAppVersion(String pAppVersion) {
            if (StringUtil.isEmptyOrNull(pAppVersion))
                return this;
            mAppVersion = pAppVersion;
            DeviceInfoHolder.setMac(mAppVersion);
            return this;
        }

        public Build setMerchantInfo(String pMerchantInfo) {
            if (StringUtil.isEmptyOrNull(pMerchantInfo))
                return this;
            mMerchantInfo = pMerchantInfo;
            DeviceInfoHolder.resetState(mMerchantInfo);
            return this;
        }

        public Build setSourceType(SourceConfig.SourceType pSourceType) {
            if (pSourceType == null)
                return this;
            mSourceType = pSourceType;
            SourceConfig.getInstance().setSourceType(mSourceType);
            return this;
        }
    }

    /**
     * getResult and toString both return the carried string, which matches the constant name for
     * every value except NEED_LOGIN, which carries "5015".
     */
    public enum CheckResultEnum { //检测结果
        CHECK_FINISH("CHECK_FINISH"),
        FAIL("FAIL"),
        CANCEL("CANCEL"),
        REFUSE("REFUSE"),
        NO_NEED_CHECK("NO_NEED_CHECK"),
        NEED_LOGIN("5015");

        private String result;

        CheckResultEnum(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }

        @Override
        public String toString() {
            return result;
        }
    }

    public interface CheckResultListener {
        /**
         * @param result    CheckResultEnum检测结果
         * @param detailMsg 详细描述
         * @param data      对应ISafeCheckBean.java数据
         */
        void callBack(CheckResultEnum result, String detailMsg, ISafeCheckBean data);
    }
}
