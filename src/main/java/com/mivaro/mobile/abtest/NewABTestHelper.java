/*
 * Fetches and caches per-project user A/B programmes under store keys separate from
 * ABTestHelper's. init stores the context and identifiers and, unless a request is already
 * running, starts a version query. When the server version differs from the cached one, the user
 * programmes are fetched and stored as one JSON object keyed by project ID. getUserProgramme reads
 * a single project's entry from that cache. A ProgrammeUpdatedEvent is posted on the EventBus when
 * programmes land in a previously empty cache.
 */
package com.mivaro.mobile.abtest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.abtest.config.EnvConfig;
import com.mivaro.mobile.abtest.task.ApvQueryTask;
import com.mivaro.mobile.abtest.task.AppAbTestTask;
import com.mivaro.mobie.ebuy.encrypt.Encryptor;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;

import java.util.UUID;

import org.json.JSONObject;

public class NewABTestHelper {

    private boolean requesting;
    private Context context;
    private static NewABTestHelper instance;
    /**
     * Clears requesting on every result before dispatching to the matching handler.
     */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            requesting = false;
            if (task instanceof ApvQueryTask) {
                handleVersionResult(result);
            } else if (task instanceof AppAbTestTask) {
                handleNewProgramme(result);
            }
        }

    };
    private static String appId;
    private static String appVersion;

    private NewABTestHelper() {
    }

    /**
     * Creates the single instance under a class lock on the first call.
     */
    public static NewABTestHelper getInstance() {
        synchronized (NewABTestHelper.class) {
            if (instance == null) {
                instance = new NewABTestHelper();
            }
            return instance;
        }

    }

    /**
     * 使用自定义渠道初始化ABTest
     */
    public void initWithChannel(Context context, String channel) throws Exception {
        // Uses a fixed app key, so only the context and the channel vary between calls.
        init(context, "YOUR_APP_KEY", channel);
    }

    /**
     * Throws if context or appKey is null. The channel selects the EnvConfig environment, and the
     * app version is read from the package manager.
     */
    public void init(Context context, String appKey, String channel) throws Exception {
        if (context == null || appKey == null) {
            throw new Exception("context or appKey is null");
        }
        EnvConfig.switchEnvironment(channel);
        this.context = context.getApplicationContext();
        NewABTestHelper.appId = appKey;
        NewABTestHelper.appVersion = getAppVersion(this.context);
        requestIfIdle();
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Returns "-1" for a null or empty package name, or when the package info cannot be read.
     */
    private static String getVersionName(Context context, String packageName) {
        String versionName = "-1";

        if (packageName == null || "".equals(packageName)) {
            return versionName;
        }

        PackageInfo packageInfo = getPackageInfo3(context, packageName);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    private static PackageInfo getPackageInfo3(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            SuningLog.e("APKUtils", e);
        }
        return packageInfo;
    }

    /**
     * Skips the call while a version query or its follow-up fetch is still running.
     */
    private void requestIfIdle() {
        if (requesting) {
            return;
        }
        requesting = true;
        requestProgrammes();
    }

    /**
     * Queries the programme version for appId; the result reaches handleVersionResult through the
     * shared listener.
     */
    private void requestProgrammes() {
        ApvQueryTask versionTask = new ApvQueryTask(appId);
        versionTask.setOnResultListener(resultListener);
        versionTask.execute();
    }

    /**
     * The old value is read before it is overwritten, so the event fires only when the cache goes
     * from empty to filled. Any failure empties the stored version, so the next check fetches
     * again.
     */
    private void handleNewProgramme(SuningNetResult result) {
        if (result != null && result.isSuccess()) {
            JSONObject jsonObject = (JSONObject) result.getData();
            if (null != jsonObject) {
                String programmePreference = SuningSP.getInstance().getPreferencesVal("sp_key_new_ab_user_test_programe", "");
                SuningSP.getInstance().putPreferencesVal("sp_key_new_ab_user_test_programe", jsonObject.toString());
                if (TextUtils.isEmpty(programmePreference)) {
                    EventBus.getDefault().post(new ProgrammeUpdatedEvent());
                }
            }
        } else {
            SuningSP.getInstance().putPreferencesVal("sp_key_new_ab_test_v9", "");
        }

    }

    public static String encrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        try {
            return Encryptor.encrypt(data);
        } catch (Exception e) {

        }

        return "";
    }

    public String getAnonymousId() {
        String aid = "";

        if (context == null) {
            return aid;
        }

        if (context instanceof SNApplication) {
            aid = ((SNApplication) context).getDeviceInfoService().getAid(context);
        }

        if (TextUtils.isEmpty(aid)) {
            aid = UUID.randomUUID().toString();
        }

        return encrypt(aid);
    }

    /**
     * City and customer number stay empty when the context is not an SNApplication.
     */
    private void requestUserProgrammes(boolean isRefresh) {
        String cityCode = "";
        String custNum = "";
        if (context instanceof SNApplication) {
            cityCode = ((SNApplication) context).getLocationService().getCityPDCode();
            custNum = ((SNApplication) context).getUserService().getCustNum();
        }

        AppAbTestTask clientAbTask = new AppAbTestTask();
        clientAbTask.setParams(appId, appVersion, cityCode, custNum);
        clientAbTask.setOnResultListener(resultListener);
        clientAbTask.execute();
    }

    /**
     * Fetches the user programmes when the stored version is empty or differs from the server's,
     * then saves the server version either way.
     */
    private void handleVersionResult(SuningNetResult result) {
        if (result == null || !result.isSuccess()) return;

        String version = (String) result.getData();
        String localVersion = SuningSP.getInstance().getPreferencesVal("sp_key_new_ab_test_v9", "");
        boolean needUpdate = false;


        if (TextUtils.isEmpty(localVersion)) {
            needUpdate = true;
        } else if (!(!TextUtils.isEmpty(localVersion) && localVersion
                .equals(version))) {
            needUpdate = true;
        }

        if (needUpdate) {
            requesting = true;
            requestUserProgrammes(false);
        } else {
            requesting = false;
        }

        SuningSP.getInstance().putPreferencesVal(
                "sp_key_new_ab_test_v9", version);

    }

    /**
     * 获取指定项目的用户方案配置
     * @return 项目方案JSON Str，没有时为null
     */
    public String getUserProgramme(String projectID) {
        // Returns null when the cache is empty, the text is not valid JSON, or the project has no
        // object entry.
        String projectProgrammesDefaultValue = SuningSP.getInstance().getPreferencesVal("sp_key_new_ab_user_test_programe", "");
        if (TextUtils.isEmpty(projectProgrammesDefaultValue)) return null;

        try {
            JSONObject projectPrograms = new JSONObject(projectProgrammesDefaultValue);
            JSONObject userPrograms = projectPrograms.optJSONObject(projectID);
            if (userPrograms != null) {
                return userPrograms.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void refreshUserProgrammes() {
        // Fetches straight away, without the version check or the requesting flag.
        requestUserProgrammes(true);
    }

    public void clearCache(){
        // Removing the version as well means the next version result always triggers a fetch.
        SuningSP.getInstance().removeSP("sp_key_new_ab_user_test_programe");
        SuningSP.getInstance().removeSP("sp_key_new_ab_test_v9");
    }

}
