/*
 * Pushes a registration coupon after login when the remote rules fit this device, and starts a
 * union-binding task in every case. The constructor checks the switch flag and the ticket. The
 * coupon rules come from the cached "CIFCouponReg" switch value, or are fetched with a
 * SwitchConfigTask when that cache is empty. sendMatchingCoupon checks the "register" rules
 * against the device model, app version and channel. If any rule matches, it issues a
 * RegisterCouponTask with the stored ticket. Both tasks report back to onResult, which tells them
 * apart by task id: 1002 for the config fetch and 1001 for the coupon.
 */
package com.mivaro.mobile.login.common.ui;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.common.task.BindUnionTask;
import com.mivaro.mobile.login.common.task.RegisterCouponTask;
import com.mivaro.service.ebuy.service.switchs.task.SwitchConfigTask;
import com.mivaro.service.ebuy.service.switchs.util.SwitchConfigManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录/注册红包推送
 */
public class CouponAfterLoginHandler implements SuningNetTask.OnResultListener {
    /**
     * Kept so that sendCoupon can still use the ticket after the asynchronous config fetch has
     * returned.
     */
    private String couponTicket;

    public CouponAfterLoginHandler(boolean couponSwitch, String couponTicket) {
        SuningLog.i(this, "start AfterLogin");
        this.couponTicket = couponTicket;
        SuningLog.i("---coupon ticket-->", TextUtils.isEmpty(couponTicket) ? "null" : couponTicket);

        // The coupon flow needs both a true switch and a non-empty ticket; otherwise only the
        // binding task below runs.
        if (couponSwitch && !TextUtils.isEmpty(couponTicket)) {
            loadCouponSwitch();
        }
        // Runs whatever the outcome of the coupon checks, and does not wait for them.
        new BindUnionTask().execute();
    }

    /**
     * Uses the cached rules when present, passing fromCache true so they are not written back
     * again. Malformed cached JSON is only logged, which means no coupon is sent and no fresh copy
     * is fetched.
     */
    private void loadCouponSwitch() {
        SwitchConfigManager manager = SwitchConfigManager.getInstance(LoginManager.getApplication());
        if (TextUtils.isEmpty(manager.getSwitchValue("CIFCouponReg"))) {
            SwitchConfigTask task = new SwitchConfigTask("CIFCouponReg");
            task.setLoadingType(0);
            // The id 1002 is what routes the fetched config to sendMatchingCoupon in onResult.
            task.setId(1002);
            task.setOnResultListener(this);
            task.execute();
        } else {
            try {
                JSONObject json = new JSONObject(manager.getSwitchValue("CIFCouponReg"));
                sendMatchingCoupon(json, true);
            } catch (JSONException e) {
                SuningLog.e(this, e);
            }
        }
    }

    /**
     * Null input, or input with no "data" array, sends nothing. Freshly fetched rules are saved to
     * the switch preferences first, so later logins read them from the cache.
     */
    private void sendMatchingCoupon(JSONObject json, boolean fromCache) {
        if (json == null)
            return;
        if (!fromCache) {
            SwitchConfigManager sxManager = SwitchConfigManager.getInstance(LoginManager.getApplication());
            sxManager.putString("CIFCouponReg", json.toString());
            sxManager.saveSwitchConfigPreference();
        }

        boolean result = false;
        DeviceInfoService deviceInfoService = LoginManager.getInstance().getDeviceInfoService();
        String model = Build.MODEL;
        String version = deviceInfoService.versionName;
        String source = deviceInfoService.channelID;
        JSONArray mobileData = json.optJSONArray("data");
        if (mobileData == null)
            return;
        // 机型、版本、渠道均匹配时才发券
        for (int i = 0; i < mobileData.length(); i++) {
            try {
                JSONObject jsonObject = mobileData.getJSONObject(i);
                String couponScene = jsonObject.optString("couponScene");
                String mobileTypes = jsonObject.optString("mobileTypes", "");
                String appVersions = jsonObject.optString("appVersions", "");
                String appSources = jsonObject.optString("appSources", "");
                if ("register".equals(couponScene)) {
                    boolean deviceModelMatch = true;
                    boolean versionCodeMatch = true;
                    boolean appSourceMatch = true;
                    // An empty filter field matches every device. A non-empty field is a
                    // "|"-separated list, and one match is enough. Example: "MI 8| Pixel 3" splits
                    // into "MI 8" and " Pixel 3", and the trimmed compare matches Build.MODEL
                    // "pixel 3" regardless of case.
                    if (!TextUtils.isEmpty(mobileTypes)) {
                        deviceModelMatch = false;
                        String[] types = mobileTypes.split("\\|");
                        for (String s : types) {
                            if (s.trim().equalsIgnoreCase(model.trim())) {
                                deviceModelMatch = true;
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(appVersions)) {
                        versionCodeMatch = false;
                        // Unlike the model parts, version and channel parts are compared
                        // untrimmed, so " 9.1" does not match "9.1".
                        String[] vers = appVersions.split("\\|");
                        for (String s : vers) {
                            if (s.equalsIgnoreCase(version)) {
                                versionCodeMatch = true;
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(appSources)) {
                        appSourceMatch = false;
                        String[] sources = appSources.split("\\|");
                        for (String s : sources) {
                            if (s.equalsIgnoreCase(source)) {
                                appSourceMatch = true;
                                break;
                            }
                        }
                    }
                    SuningLog.i("send coupon", "json:" + jsonObject.toString() + " result:" + deviceModelMatch
                            + versionCodeMatch + appSourceMatch);
                    // The first rule that matches on all three checks ends the loop, so each call
                    // sends at most one coupon request.
                    if (deviceModelMatch && versionCodeMatch && appSourceMatch) {
                        result = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped, and the remaining entries are still
                // checked.
                SuningLog.e(this, e);
            }
        }
        if (result) {
            sendCoupon(couponTicket);
        }

    }

    private void sendCoupon(String couponTicket) {
        RegisterCouponTask task = new RegisterCouponTask(couponTicket);
        task.setLoadingType(0);
        // The id 1001 marks the coupon result in onResult, where it is only logged.
        task.setId(1001);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // A failed config fetch does nothing. Data that is not a JSONObject is logged as a
        // ClassCastException. Null data casts without error and then returns early in
        // sendMatchingCoupon.
        if (task.getId() == 1001) {
            if (result.isSuccess()) {
                SuningLog.d("---send coupon success---");
            } else {
                SuningLog.d("---send coupon fail---");
            }
        } else if (task.getId() == 1002) {
            if (result.isSuccess()) {
                try {
                    JSONObject jsonData = (JSONObject) result.getData();
                    sendMatchingCoupon(jsonData, false);
                } catch (ClassCastException e) {
                    SuningLog.e(this, e);
                }

            }
        }

    }

}
