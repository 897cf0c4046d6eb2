/*
 * Works out which A/B test group the current user or device is in for a series of experiments, and
 * every experiment goes through the same steps. A remote switch chooses the source: when it reads
 * "1" the config comes from ABTestHelper.getTestConfig, and otherwise from
 * NewABTestHelper.getUserProgramme. The planCode is taken from the returned JSON string. A
 * non-empty code is written to app preferences under the experiment's key, and an empty or
 * unparseable result falls back to the code last written there. Each method then turns that code
 * into a string or boolean for its caller.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.abtest.NewABTestHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestManager {

    private static final String TAG = "al";
    /**
     * Read only through getCached; HashMap.get gives null for any code that has no entry.
     */
    private Map<String, String> cache = new HashMap<>();

    private static AbTestManager mInstance;
    private String channel;
    private String region;

    /**
     * Creates the one instance on the first call and returns that same object afterwards, so every
     * caller sees the same cache.
     */
    public static AbTestManager getInstance() {
        if (mInstance == null) {
            mInstance = new AbTestManager();
        }
        return mInstance;
    }

    /**
     * Constant true; no input or state changes it.
     */
    public boolean isEnabled() {
         return true;
    }

    /**
     * Returns null when code has no entry in the map.
     */
    public String getCached(String code) {
        return cache.get(code);
    }

    /***
     * 小编推荐ab测
     *
     * @return 测试组名
     */
    public String getXiaobianPlan() {
        String mafanStrAb = "";
        // ab测daid传参开关
        String mafanTestSwitchAb = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchAb, "1")) {
            // Switch on: the first argument, TJxiaobian1, is also the preference key used below,
            // and the second is the experiment id that NewABTestHelper receives in the other
            // branch.
            mafanStrAb = ABTestHelper.getInstance().getTestConfig("TJxiaobian1", "TJxiaobian1_AB");
        } else {
            mafanStrAb = NewABTestHelper.getInstance().getUserProgramme("TJxiaobian1_AB");
        }
        String mafanTestChannelAb = "";
        // A null or empty config skips parsing and leaves the code empty, so the stored value is
        // used instead.
        if (!TextUtils.isEmpty(mafanStrAb)) {
            JSONObject mafanJsonAb = null;
            try {
                mafanJsonAb = new JSONObject(mafanStrAb);
                // isNull is true both when planCode is absent and when it is JSON null, and either
                // case leaves the code empty. Otherwise optString gives its text form.
                if (!mafanJsonAb.isNull("planCode")) {
                    mafanTestChannelAb = mafanJsonAb.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        // Saving each fresh non-empty code lets a later call whose fetch comes back empty or
        // malformed still return the last known group. For example, a stored "xiaobian1B" is
        // reused when the config is blank. If nothing was ever stored, the empty default is
        // returned.
        if (!TextUtils.isEmpty(mafanTestChannelAb)) {
            SuningSP.getInstance().putPreferencesVal("TJxiaobian1", mafanTestChannelAb);
        } else {
            mafanTestChannelAb = SuningSP.getInstance().getPreferencesVal("TJxiaobian1", "");
        }
        String cacheStr = "";
        // The stored value stays the raw planCode, and only the returned name is shortened:
        // "xiaobian1A" becomes "xiaobianA" and "xiaobian1B" becomes "xiaobianB". Any other code,
        // including empty, is returned unchanged.
        if (TextUtils.equals("xiaobian1A", mafanTestChannelAb)) {
            cacheStr = "xiaobianA";
        } else if (TextUtils.equals("xiaobian1B", mafanTestChannelAb)) {
            cacheStr = "xiaobianB";
        } else {
            cacheStr = mafanTestChannelAb;
        }
        return cacheStr;
    }

    /***
     * 分类ab测
     *
     * @return 测试组名
     */
    public String getFenleiPlan() {
        String mafanStrFenlei = "";
        // ab测daid传参开关
        String mafanTestSwitchFenlei = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchFenlei, "1")) {
            // As in getXiaobianPlan, the first argument TJfenlei doubles as the preference key.
            mafanStrFenlei = ABTestHelper.getInstance().getTestConfig("TJfenlei", "TJfenlei_AB");
        } else {
            mafanStrFenlei = NewABTestHelper.getInstance().getUserProgramme("TJfenlei_AB");
        }
        String mafanTestChannelFenlei = "";
        if (!TextUtils.isEmpty(mafanStrFenlei)) {
            JSONObject mafanJsonFenlei = null;
            try {
                mafanJsonFenlei = new JSONObject(mafanStrFenlei);
                if (!mafanJsonFenlei.isNull("planCode")) {
                    mafanTestChannelFenlei = mafanJsonFenlei.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelFenlei)) {
            SuningSP.getInstance().putPreferencesVal("TJfenlei", mafanTestChannelFenlei);
        } else {
            mafanTestChannelFenlei = SuningSP.getInstance().getPreferencesVal("TJfenlei", "");
        }
        // Returns the raw planCode for TJfenlei_AB, or else the stored one, or "" when neither
        // exists; no renaming is applied here.
        return mafanTestChannelFenlei;
    }

    /***
     * PGJX AB测，已登录且未开启精准推送时返回false
     *
     * @return 是否为B组
     */
    public boolean isPgjxGroupB(Context context) {
        // context must be an instance of the app's base activity class, or the cast throws
        // ClassCastException. A logged-in user whose precise_push preference is not "1" (unset
        // included) gets false at once, with no fetch and no write to stored state.
        if (((SuningActivity) context).getUserService().isLogin() && !TextUtils.equals(SearchPrefsUtils.getStringOrNull("precise_push"), "1")) {
            return false;
        }
        String mafanStrPgjx = "";
        // ab测daid传参开关
        String mafanTestSwitchPgjx = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        // From here on the steps match getXiaobianPlan, with PGJXtest as the preference key.
        if (TextUtils.equals(mafanTestSwitchPgjx, "1")) {
            mafanStrPgjx = ABTestHelper.getInstance().getTestConfig("PGJXtest", "PGJXtest_AB");
        } else {
            mafanStrPgjx = NewABTestHelper.getInstance().getUserProgramme("PGJXtest_AB");
        }
        String mafanTestChannelPgjx = "";
        if (!TextUtils.isEmpty(mafanStrPgjx)) {
            JSONObject mafanJsonPgjx = null;
            try {
                mafanJsonPgjx = new JSONObject(mafanStrPgjx);
                if (!mafanJsonPgjx.isNull("planCode")) {
                    mafanTestChannelPgjx = mafanJsonPgjx.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelPgjx)) {
            SuningSP.getInstance().putPreferencesVal("PGJXtest", mafanTestChannelPgjx);
        } else {
            mafanTestChannelPgjx = SuningSP.getInstance().getPreferencesVal("PGJXtest", "");
        }
        // Only the exact, case-sensitive code "PGJXtestB" counts; other codes and the empty
        // fallback give false.
        return TextUtils.equals(mafanTestChannelPgjx, "PGJXtestB");
    }

    /**
     * Uses the same login and precise_push gate and the same fetch, store and fallback steps as
     * isPgjxGroupB, for PGLMtest_AB stored under PGLMtest. It is true only for "PGLMtestB".
     */
    public boolean isPglmGroupB(Context context) {
        if (((SuningActivity) context).getUserService().isLogin() && !TextUtils.equals(SearchPrefsUtils.getStringOrNull("precise_push"), "1")) {
            return false;
        }
        String mafanStrPglm = "";
        // ab测daid传参开关
        String mafanTestSwitchPglm = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchPglm, "1")) {
            mafanStrPglm = ABTestHelper.getInstance().getTestConfig("PGLMtest", "PGLMtest_AB");
        } else {
            mafanStrPglm = NewABTestHelper.getInstance().getUserProgramme("PGLMtest_AB");
        }
        String mafanTestChannelPglm = "";
        if (!TextUtils.isEmpty(mafanStrPglm)) {
            JSONObject mafanJsonPglm = null;
            try {
                mafanJsonPglm = new JSONObject(mafanStrPglm);
                if (!mafanJsonPglm.isNull("planCode")) {
                    mafanTestChannelPglm = mafanJsonPglm.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelPglm)) {
            SuningSP.getInstance().putPreferencesVal("PGLMtest", mafanTestChannelPglm);
        } else {
            mafanTestChannelPglm = SuningSP.getInstance().getPreferencesVal("PGLMtest", "");
        }
        return TextUtils.equals(mafanTestChannelPglm, "PGLMtestB");
    }


    /***
     * DP AB测
     *
     * @return 是否不为A组
     */
    public boolean isDpNotGroupA() {
        String mafanStrDp = "";
        // ab测daid传参开关
        String mafanTestSwitchDp = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchDp, "1")) {
            mafanStrDp = ABTestHelper.getInstance().getTestConfig("DPtest", "DPtest_AB");
        } else {
            mafanStrDp = NewABTestHelper.getInstance().getUserProgramme("DPtest_AB");
        }
        String mafanTestChannelDp = "";
        if (!TextUtils.isEmpty(mafanStrDp)) {
            JSONObject mafanJsonDp = null;
            try {
                mafanJsonDp = new JSONObject(mafanStrDp);
                if (!mafanJsonDp.isNull("planCode")) {
                    mafanTestChannelDp = mafanJsonDp.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelDp)) {
            SuningSP.getInstance().putPreferencesVal("DPtest", mafanTestChannelDp);
        } else {
            mafanTestChannelDp = SuningSP.getInstance().getPreferencesVal("DPtest", "");
        }
        // The check is inverted: it is true for any code other than "DPtestA". With no config and
        // nothing stored, "" differs from "DPtestA", so the result is true.
        return !TextUtils.equals(mafanTestChannelDp, "DPtestA");
    }

    /**
     * QSX AB测
     *
     * @return 是否为B组
     */
    public boolean isQsxGroupB() {
        String mafanStrQsx = "";
        // ab测daid传参开关
        String mafanTestSwitchQsx = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchQsx, "1")) {
            // Uses preference key QSXtestnew and experiment id QSXtest_ABnew; the match at the end
            // is against "QSXtestBnew".
            mafanStrQsx = ABTestHelper.getInstance().getTestConfig("QSXtestnew", "QSXtest_ABnew");
        } else {
            mafanStrQsx = NewABTestHelper.getInstance().getUserProgramme("QSXtest_ABnew");
        }
        String mafanTestChannelQsx = "";
        if (!TextUtils.isEmpty(mafanStrQsx)) {
            JSONObject mafanJsonQsx = null;
            try {
                mafanJsonQsx = new JSONObject(mafanStrQsx);
                if (!mafanJsonQsx.isNull("planCode")) {
                    mafanTestChannelQsx = mafanJsonQsx.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelQsx)) {
            SuningSP.getInstance().putPreferencesVal("QSXtestnew", mafanTestChannelQsx);
        } else {
            mafanTestChannelQsx = SuningSP.getInstance().getPreferencesVal("QSXtestnew", "");
        }
        return TextUtils.equals(mafanTestChannelQsx, "QSXtestBnew");
    }

    /***
     * FXY AB测
     *
     * @return 是否为B组
     */
    public boolean isFxyGroupB() {
        String mafanStrFxy = "";
        // ab测daid传参开关
        String mafanTestSwitchFxy = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchFxy, "1")) {
            mafanStrFxy = ABTestHelper.getInstance().getTestConfig("FXYtest", "FXYtest_AB");
        } else {
            mafanStrFxy = NewABTestHelper.getInstance().getUserProgramme("FXYtest_AB");
        }
        String mafanTestChannelFxy = "";
        if (!TextUtils.isEmpty(mafanStrFxy)) {
            JSONObject mafanJsonFxy = null;
            try {
                mafanJsonFxy = new JSONObject(mafanStrFxy);
                if (!mafanJsonFxy.isNull("planCode")) {
                    mafanTestChannelFxy = mafanJsonFxy.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelFxy)) {
            SuningSP.getInstance().putPreferencesVal("FXYtest", mafanTestChannelFxy);
        } else {
            mafanTestChannelFxy = SuningSP.getInstance().getPreferencesVal("FXYtest", "");
        }
        // Exact match against "FXYtestB"; anything else, empty included, gives false.
        return TextUtils.equals(mafanTestChannelFxy, "FXYtestB");
    }

    /***
     * SC AB测
     *
     * @return 是否为B组
     */
    public boolean isScGroupB() {
        String mafanStrSc = "";
        // ab测daid传参开关
        String mafanTestSwitchSc = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchSc, "1")) {
            mafanStrSc = ABTestHelper.getInstance().getTestConfig("SCtest", "SCtest_AB");
        } else {
            mafanStrSc = NewABTestHelper.getInstance().getUserProgramme("SCtest_AB");
        }
        String mafanTestChannelSc = "";
        if (!TextUtils.isEmpty(mafanStrSc)) {
            JSONObject mafanJsonSc = null;
            try {
                mafanJsonSc = new JSONObject(mafanStrSc);
                if (!mafanJsonSc.isNull("planCode")) {
                    mafanTestChannelSc = mafanJsonSc.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelSc)) {
            SuningSP.getInstance().putPreferencesVal("SCtest", mafanTestChannelSc);
        } else {
            mafanTestChannelSc = SuningSP.getInstance().getPreferencesVal("SCtest", "");
        }
        // Exact, case-sensitive match against "SCtestB".
        return TextUtils.equals(mafanTestChannelSc, "SCtestB");
    }

    /***
     * MRBT AB测（B3方案）
     *
     * @return 是否为B31组
     */
    public static boolean isMrbtGroupB31() {
        // Static, so it can be called without getInstance. It reads experiment MRBTtest_B3 but
        // stores under MRBTtest, the same key isMrbtGroupB writes. A fallback here can therefore
        // return a code saved by isMrbtGroupB, and the reverse.
        String mafanStrMrbt = "";
        // ab测daid传参开关
        String mafanTestSwitchMrbt = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchMrbt, "1")) {
            mafanStrMrbt = ABTestHelper.getInstance().getTestConfig("MRBTtest", "MRBTtest_B3");
        } else {
            mafanStrMrbt = NewABTestHelper.getInstance().getUserProgramme("MRBTtest_B3");
        }
        String mafanTestChannelMrbt = "";
        if (!TextUtils.isEmpty(mafanStrMrbt)) {
            JSONObject mafanJsonMrbt = null;
            try {
                mafanJsonMrbt = new JSONObject(mafanStrMrbt);
                if (!mafanJsonMrbt.isNull("planCode")) {
                    mafanTestChannelMrbt = mafanJsonMrbt.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelMrbt)) {
            SuningSP.getInstance().putPreferencesVal("MRBTtest", mafanTestChannelMrbt);
        } else {
            mafanTestChannelMrbt = SuningSP.getInstance().getPreferencesVal("MRBTtest", "");
        }
        // True only for the exact code "MRBTtestB31".
        return TextUtils.equals(mafanTestChannelMrbt, "MRBTtestB31");
    }

    /***
     * MRBT AB测，忽略大小写比较
     *
     * @return 是否为B组
     */
    public boolean isMrbtGroupB() {
        String mafanStrMrbt = "";
        // ab测daid传参开关
        String mafanTestSwitchMrbt = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchMrbt, "1")) {
            mafanStrMrbt = ABTestHelper.getInstance().getTestConfig("MRBTtest", "MRBTtest_AB");
        } else {
            mafanStrMrbt = NewABTestHelper.getInstance().getUserProgramme("MRBTtest_AB");
        }
        String mafanTestChannelMrbt = "";
        if (!TextUtils.isEmpty(mafanStrMrbt)) {
            JSONObject mafanJsonMrbt = null;
            try {
                mafanJsonMrbt = new JSONObject(mafanStrMrbt);
                if (!mafanJsonMrbt.isNull("planCode")) {
                    mafanTestChannelMrbt = mafanJsonMrbt.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelMrbt)) {
            SuningSP.getInstance().putPreferencesVal("MRBTtest", mafanTestChannelMrbt);
        } else {
            mafanTestChannelMrbt = SuningSP.getInstance().getPreferencesVal("MRBTtest", "");
        }
        // Both sides are upper-cased, so "mrbttestb" and "MRBTtestB" both match. An empty code
        // gives false before toUpperCase is reached.
        return !TextUtils.isEmpty(mafanTestChannelMrbt) ? TextUtils.equals(mafanTestChannelMrbt.toUpperCase(), "MRBTtestB".toUpperCase()) : false;
    }

    /***
     * PGPDY AB测
     *
     * @return 是否不为B组
     */
    public boolean isPgpdyNotGroupB() {
        String mafanStrPgpdy = "";
        // ab测daid传参开关
        String mafanTestSwitchPgpdy = SwitchManager.getInstance(SuningApplication.getAppContext()).getSwitchValue("sn_tk_DEVICEIDSwitch", "0");
        if (TextUtils.equals(mafanTestSwitchPgpdy, "1")) {
            mafanStrPgpdy = ABTestHelper.getInstance().getTestConfig("PGPDYtest", "PGPDYtest_AB");
        } else {
            mafanStrPgpdy = NewABTestHelper.getInstance().getUserProgramme("PGPDYtest_AB");
        }
        String mafanTestChannelPgpdy = "";
        if (!TextUtils.isEmpty(mafanStrPgpdy)) {
            JSONObject mafanJsonPgpdy = null;
            try {
                mafanJsonPgpdy = new JSONObject(mafanStrPgpdy);
                if (!mafanJsonPgpdy.isNull("planCode")) {
                    mafanTestChannelPgpdy = mafanJsonPgpdy.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(mafanTestChannelPgpdy)) {
            SuningSP.getInstance().putPreferencesVal("PGPDYtest", mafanTestChannelPgpdy);
        } else {
            mafanTestChannelPgpdy = SuningSP.getInstance().getPreferencesVal("PGPDYtest", "");
        }
        // The check is inverted: it is true unless the code is exactly "PGPDYtestB", so empty or
        // unknown codes count as not B.
        return !TextUtils.equals(mafanTestChannelPgpdy, "PGPDYtestB");
    }

    public String getChannel() {
        return channel;
    }

    public String getRegion() {
        return region;
    }
}
