/*
 * Fetches one switch-configuration group and copies three of its values into local storage. The
 * constructor passes the group id to SwitchConfigTask and registers the result listener. On
 * success, "switchname1" becomes the plugin retry limit and is written both to preferences and to
 * SwitchConfigManager. "switchname2" and "switchname3" are stored in preferences as the
 * notification icon switch and link.
 */
package com.mivaro.mobile.microshop.base.version.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.service.ebuy.service.switchs.task.SwitchConfigTask;
import com.mivaro.service.ebuy.service.switchs.util.SwitchConfigManager;

import org.json.JSONObject;

/**
 * 开关控制内容获取
 */
public class SwitchConfigFetchTask extends SwitchConfigTask {

    public SwitchConfigFetchTask(String groupId) {
        super(groupId);
        //请求的key和值
        //switchname1 插件重试次数
        //switchname2 更新icon开关
        //switchname3 更新icon链接
        setOnResultListener(resultListener);
    }

    /**
     * Java runs field initializers after super() and before the rest of the constructor body, so
     * this field is already set when setOnResultListener reads it.
     */
    private OnResultListener resultListener = new OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // A failed result or null data leaves every stored value unchanged.
            if (result.isSuccess()) {
                JSONObject jsonObject = (JSONObject) result.getData();
                if (jsonObject != null) {
                    SuningApplication application = SuningApplication
                            .getInstance();
                    //读取插件重试次数
                    String switchsName1 = jsonObject.optString("switchname1");
                    // Each of the three values is handled on its own. An empty or missing value is
                    // skipped and keeps the existing setting.
                    if (!TextUtils.isEmpty(switchsName1)) {
                        //保存后台的最新配置值
                        SuningSP.getInstance().putPreferencesVal("pluginCheckMaxTimes", switchsName1);
                        //读取完根据key，放入Map集合中，并更新缓存
                        SwitchConfigManager switchConfigManager = SwitchConfigManager
                                .getInstance(application.getApplicationContext());
                        switchConfigManager.putString("pluginCheckMaxTimes", switchsName1);
                        // This runs after putString so that the persisted configuration includes
                        // the new retry limit.
                        switchConfigManager.saveSwitchConfigPreference();
                    }
                    //读取更新icon开关
                    String switchsName2 = jsonObject.optString("switchname2");
                    if (!TextUtils.isEmpty(switchsName2)) {
                        SuningSP.getInstance().putPreferencesVal("yx_notify_icon_switch", switchsName2);
                    }
                    //读取更新icon链接
                    String switchsName3 = jsonObject.optString("switchname3");
                    if (!TextUtils.isEmpty(switchsName3)) {
                        SuningSP.getInstance().putPreferencesVal("yx_notify_icon_value", switchsName3);
                    }
                }
            }
        }
    };
}
