/*
 * Builds a request for a remote switch-configuration document whose address ends in a path made
 * from the app code, app version and Android major version, then copies six named switches from
 * the reply into the switch manager. The constructor assembles that path suffix once into mSB, and
 * getUrl appends it to the configured base URL each time it is called. No form parameters are
 * sent, and both response callbacks return null, so the only lasting effect of a successful call
 * is the stored switch values.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class NewSocketDowngradeTask extends SuningJsonTask {

    private static final String TAG = "NewSocketDowngradeTask";

    /**
     * Path suffix built once by the constructor, e.g. "<appCode>/9.0.0/android/10.htm"; it stays
     * empty if anything before the append chain throws.
     */
    private StringBuilder mSB = new StringBuilder();

    private Context context;

    public NewSocketDowngradeTask(Context context) {
        this.context = context;

        try {
            String appVersion = StringUtils.getVersionName(context);
            String systemVersion = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(systemVersion)) {
                // Keeps only the major part: "10.0.1" splits on the escaped dot into three pieces
                // and becomes "10", while "11" has one piece and is kept as is.
                String[] systemArr = systemVersion.split("\\.");
                if (systemArr.length > 1) {
                    systemVersion = systemArr[0];
                }
            }
            // An empty app version becomes the fixed "9.0.0", so the suffix always has the
            // appCode/version/android/major.htm shape.
            mSB.append(YunXinConfig.getInstance().getAppCode()).append("/")
                    .append(TextUtils.isEmpty(appVersion) ? "9.0.0" : appVersion).append("/")
                    .append("android/").append(systemVersion).append(".htm");
        } catch (Exception e) {

        }

    }

    @Override
    public String getUrl() {
        SuningLog.e(TAG, "URL:" + YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetSwitchInfoUrl() + mSB.toString());
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetSwitchInfoUrl() + mSB.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form parameters; all inputs travel in the path.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.w(TAG, "_fun#onNetResponse:jsonObject " + jsonObject);
        if (jsonObject != null) {
            // Only resultCode "1" is handled; any other or missing code leaves the stored switches
            // unchanged.
            if ("1".equals(jsonObject.optString("resultCode"))) {
                try {
                    // The "switches" field is JSON carried as text; if it is absent, optString
                    // gives "", the JSONObject constructor throws, and the catch skips the whole
                    // update.
                    String switches = jsonObject.optString("switches");
                    handleSwitch(new JSONObject(switches));
                } catch (Exception e) {

                }

            }

        }

        // Null on every path; the outcome is only visible through the switch manager.
        return null;
    }

    private void handleSwitch(JSONObject jsonObject) {
        // Each key names both the reply field and the stored switch, so it must match the server
        // as spelled, e.g. "robotIISiwtch"; a field missing from the reply is passed on as ""
        // since optString returns that for absent keys.
        YxSwitchManager.getInstance().setSwitch(context, "robotIISiwtch", jsonObject.optString("robotIISiwtch"));
        YxSwitchManager.getInstance().setSwitch(context, "showUserPicSwitch", jsonObject.optString("showUserPicSwitch"));
        YxSwitchManager.getInstance().setSwitch(context, "photoEditSwitch", jsonObject.optString("photoEditSwitch"));
        YxSwitchManager.getInstance().setSwitch(context, "isNeedCoupon", jsonObject.optString("isNeedCoupon"));
        YxSwitchManager.getInstance().setSwitch(context, "associateSwitch", jsonObject.optString("associateSwitch"));
        YxSwitchManager.getInstance().setSwitch(context, "photoEditTextSwitch", jsonObject.optString("photoEditTextSwitch"));

    }

    private void handleSpringSwitchTime(JSONObject jsonObject) {
        /**********应急二降级**************/
        String springSwitchTimeTwo = jsonObject.optString("springSwitchTime");
        if (!TextUtils.isEmpty(springSwitchTimeTwo)) {
            int index = springSwitchTimeTwo.indexOf("|");
            if (index > 0) {
                String startTime2 = springSwitchTimeTwo.substring(0, index);
                String endTime2 = springSwitchTimeTwo.substring(index + 1, springSwitchTimeTwo.length());
                SuningLog.w(TAG, "_fun#handleSwitch:startTime2 " + startTime2 + ",end time2 = " + endTime2);
                //有降级开始时间、结束时间说明需要做降级处理
                if (!TextUtils.isEmpty(startTime2) && !TextUtils.isEmpty(endTime2)) {
                    long startTime = DataUtils.getDate(startTime2, "yyyy-MM-dd HH:mm:ss");
                    long endTime = DataUtils.getDate(endTime2, "yyyy-MM-dd HH:mm:ss");
                    if (startTime > 0 && endTime > 0 && endTime > startTime) {
                        YunxinPreferenceUtil.saveDowngradeStartTime2(context, startTime);
                        YunxinPreferenceUtil.saveDowngradeEndTime2(context, endTime);
                    } else {
                        //入参不正常，清除本地的降级时间段
                        clearDowngradeTime();
                    }
                } else {
                    //没有降级开始时间、结束时间说明不需要做降级处理，清除本地的降级时间段
                    clearDowngradeTime();
                }
            }
        } else {
            clearDowngradeTime();
        }


    }

    /**
     * 清除本地的降级时间段
     */
    private void clearDowngradeTime() {
        YunxinPreferenceUtil.saveDowngradeStartTime2(context, 0L);
        YunxinPreferenceUtil.saveDowngradeEndTime2(context, 0L);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // A network failure only logs; stored switch values are kept.
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }
}
