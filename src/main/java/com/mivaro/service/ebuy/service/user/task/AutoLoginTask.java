/*
 * Sends a login request with no username or password fields and turns the JSON reply into a
 * success or failure result. getRequestBody builds form fields from fixed values, stored location
 * coordinates and a service URL that depends on the environment. onRedirect sets a flag that both
 * onNetResponse and onNetErrorResponse treat as success, so it matters only if the redirect is
 * reported before the reply is handled. On a failed reply with a recognised errorCode, a follow-up
 * page URL and a login type are written to preferences. A remote switch can also trigger an upload
 * of stored cookie values to a statistics processor.
 */
package com.mivaro.service.ebuy.service.user.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginTask extends SuningJsonTask {
    private Context context;
    /**
     * Set by onRedirect and never cleared, so an instance that has seen one redirect reports
     * success from both response callbacks from then on.
     */
    private boolean isRedirect = false;

    /**
     * 定位经纬度
     */
    public static final String LOCATION_CITY_LONGITUDE   = "initialLocationCityLongitude";
    /**
     * Public preference keys whose stored strings become the lotAndLat field; each falls back to
     * "0.0" when nothing is stored under it.
     */
    public static final String LOCATION_CITY_LATITUDE   = "initialLocationCityLatitude";

    /**
     * The context is used only to read the login-log switch in onNetResponse.
     */
    public AutoLoginTask(Context ctx) {
        context = ctx;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    protected boolean onRedirect(String location) {
        SuningLog.i("AutoLoginTask onRedirect " + location);
        // Records the redirect before base handling runs, so the response callbacks can treat it
        // as a successful login.
        isRedirect = true;
        return super.onRedirect(location);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("jsonViewType", "true"));
        list.add(new BasicNameValuePair("loginChannel", "208000202003"));
        list.add(new BasicNameValuePair("client", "app"));
        // With neither key stored, the field becomes "0.0,0.0".
        String longitude = SuningSP.getInstance().getPreferencesVal(LOCATION_CITY_LONGITUDE, "0.0");// 经度
        String latitude = SuningSP.getInstance().getPreferencesVal(LOCATION_CITY_LATITUDE, "0.0");
        String lotAndLat = longitude + "," + latitude;
        list.add(new BasicNameValuePair("lotAndLat", lotAndLat));

        // The target URL is appended to the auth path without escaping; an environment of "sit" in
        // any case, such as "SIT", adds the extra "msi-web/" prefix to the member path.
        StringBuilder sb = new StringBuilder();
        sb.append(SuningUrl.AQ_SUNING_COM).append("asc/auth?targetUrl=");
        String env = SuningUrl.ENVIRONMENT;
        if ("sit".equalsIgnoreCase(env)) {
            sb.append(SuningUrl.MY_API_SUNING_COM).append("msi-web/api/member/myAuth.do");
        } else {
            sb.append(SuningUrl.MY_API_SUNING_COM).append("api/member/myAuth.do");
        }
        list.add(new BasicNameValuePair("service", sb.toString()));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject res) {
        SuningLog.i("AutoLoginTask response " + res);
        // The opt getters return false or an empty string for missing keys, so a reply without
        // these keys falls through to the failure branch.
        boolean success = res.optBoolean("success");
        String code = res.optString("code");
        String errorCode = res.optString("errorCode");
        String ticket = res.optString("snapshotId");
        String status = "-1";
        int loginType = 1;
        // status is read only when code is "1"; a missing or empty data array keeps it at "-1",
        // and a first element that is not an object throws JSONException, which is logged and
        // leaves "-1".
        if ("1".equals(code)) {
            try {
                JSONArray data = res.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    status = data.getJSONObject(0).optString("status");
                }
            } catch (JSONException e) {
                SuningLog.d("autologintask", e.getMessage());
            }
        }
        // Any one of the three conditions is enough for success, even if the others indicate
        // failure.
        if ("1".equals(status) || success || isRedirect) {
            return new BasicNetResult(true, null);
        } else {
            String url = "";
            // An empty errorCode skips the follow-up page handling; only the switch check below
            // still runs.
            if (!TextUtils.isEmpty(errorCode)) {
                // Both high-risk codes share one page, each of the other three codes has its own
                // page, and only lockedBySelf sets loginType to 2.
                if (!"highRiskAccount".equalsIgnoreCase(errorCode)
                        && !"suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
                    if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {// 可疑登录警告
                        url += SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=";
                    } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {// 恶意注册用户封号
                        url += SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
                    } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {// 错误次数过多锁定账户
                        url += SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=";
                        loginType = 2;
                    }
                } else {
                    url += SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                }
                // An unrecognised errorCode leaves url empty and returns at once, so no
                // preferences are written and no log upload happens.
                if (TextUtils.isEmpty(url)) {
                    return new BasicNetResult(false);
                } else {
                    // With no snapshotId the URL ends in "ticket=" with an empty value.
                    url += ticket;
                }
                // Example: errorCode "suspiciousLogin" with snapshotId "abc" stores type 1 and the
                // getinfo.do URL ending "ticket=abc"; readers must use these key spellings
                // exactly.
                SuningSP.getInstance().putPreferencesVal("sucureType", loginType);
                SuningSP.getInstance().putPreferencesVal("sucureUrl", url);
            }
            // The default "0" keeps the upload off unless the switch is set to exactly "1".
            String loginLog = SwitchManager.getInstance(context).getSwitchValue("SW_LOGIN_LOG", "0");
            if ("1".equals(loginLog)) {
                setLoginCloudyData();
            }
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // 发生重定向时视为登录成功
        SuningLog.i("AutoLoginTask .......isRedirect " + isRedirect);
        if (isRedirect) {
            return new BasicNetResult(true, null);
        }
        return new BasicNetResult(error.getMessage());
    }

    /**
     * Reads the cookie bundle only when the idrmeNewCookie preference is non-empty, and uploads
     * only when idrme is non-empty; tgc and authId go into the map as returned, even if null.
     */
    private void setLoginCloudyData() {
        SuningSP sp = SuningSP.getInstance();
        String idrme = "";
        String authId = "";
        String tgc = "";
        Bundle cookieBundle = null;
        String newCookie = sp.getPreferencesVal("idrmeNewCookie", "");
        if (!TextUtils.isEmpty(newCookie)) {
            cookieBundle = CookieKeeper.getCookiesNew();
        }
        if (cookieBundle != null) {
            idrme = cookieBundle.getString("idrme");
            tgc = cookieBundle.getString("tgc");
            authId = cookieBundle.getString("authId");
            SuningLog.i("---cookieLogin", "upload cloudy trace id_rm_me, tgc, authId");
        }
        if (!TextUtils.isEmpty(idrme)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ids_r_me", idrme);
            map.put("TGC", tgc);
            map.put("authId", authId);
            CloudytraceStatisticsProcessor.setCustomData("AUTOLOGIN_Android", "AUTOLOGIN", map, true);

        }
    }
}
