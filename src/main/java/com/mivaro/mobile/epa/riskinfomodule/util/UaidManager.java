/*
 * Fetches a token through two chained asynchronous requests and either forwards it or holds it for
 * one pickup. The first request returns a traceId and appKey. These feed an MD5 sign over the
 * request fields, and the second request then returns the token. If a risk token exists and has
 * not expired, the token goes straight to the risk-token update request. Otherwise it is stored,
 * and consumeUaidToken hands it out once. The stored token and its issued flag change only inside
 * synchronized methods of the singleton.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.mobile.epa.NetworkKits.net.util.SyncServerTimeUtil;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.epa.riskinfomodule.bean.HeaderBodyBean;
import com.mivaro.mobile.epa.riskinfomodule.bean.TraceKeyBean;
import com.mivaro.mobile.epa.riskinfomodule.presenter.UAIDTPresenter;
import com.mivaro.mobile.epa.riskinfomodule.presenter.UpdateRiskTPresenter;
import com.mivaro.mobile.epaencryption.Md5Encrypt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 获取并暂存 uaid token
 */
public class UaidManager {
    /**
     * SimpleDateFormat is not thread-safe, so formatting locks on it; the pattern yields 17
     * digits: year, month, day, hour, minute, second, milliseconds.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private static UaidManager sInstance = null;

    private String mAppId = "YOUR_CMCC_APP_ID";

    // 暂存的 uaid token
    private volatile String mUaidToken = "";
    // token是否已被取走
    private volatile boolean mTokenIssued;

    private UaidManager() {
        mAppId = "YOUR_CMCC_APP_ID";
    }

    public static UaidManager getInstance() {
        if (sInstance == null) {
            synchronized (UaidManager.class) {
                if (sInstance == null) {
                    sInstance = new UaidManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A random UUID's 36 characters minus its four hyphens gives a 32-character hex message id.
     */
    private String generateMsgId() {
        String strUUID = UUID.randomUUID().toString();
        if (StringUtil.isEmptyOrNull(strUUID)) {
            return "";
        } else {
            return strUUID.replace("-", "");
        }
    }

    /**
     * Returns the stored token only once; later calls get "" until setUaidToken stores a new one,
     * and "" is also returned when nothing is stored.
     */
    public synchronized String consumeUaidToken() {
        if (mTokenIssued || StringUtil.isEmptyOrNull(mUaidToken)) {
            return "";
        }
        mTokenIssued = true;
        return mUaidToken;
    }

    /**
     * A null date falls back to the device clock, and a formatting error yields "".
     */
    private synchronized static String formatTimestamp(Date date) {
        String result = "";
        if (null == date) {
            date = new Date();
        }

        synchronized (DATE_FORMAT) {
            try {
                result = DATE_FORMAT.format(date);
            } catch (Exception e) {
                LogUtils.e("UaidUtil", "fmTimestamp", e);
            }
        }

        return result;
    }

    /**
     * Sign is the MD5 hex of appId, businessType, msgId, timestamp, traceId, version and appKey
     * concatenated in that order with no separators; reordering or a null field (appended as
     * "null") changes it.
     */
    private String buildSign(String appId, String businessType, String msgId, String timestamp, String traceId, String version, String appKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(appId).append(businessType).append(msgId).append(timestamp).append(traceId).append(version).append(appKey);
        return md5(builder.toString());
    }

    /**
     * Empty input yields "" instead of a hash.
     */
    private static String md5(final String text) {
        return StringUtil.isEmptyOrNull(text) ? "" : Md5Encrypt.getMD5HexStr(text);
    }

    /**
     * Reassigns mAppId from the production flag on every call; fetchUaidToken calls this once per
     * request.
     */
    private String getAppId() {
        if (Environment_Config.getInstance().isPrd) {
            mAppId = "YOUR_CMCC_APP_ID";
        } else {
            mAppId = "YOUR_CMCC_APP_ID";
        }
        return mAppId;
    }

    /**
     * Storing a token resets the issued flag so the new value can be consumed once.
     */
    private synchronized void setUaidToken(String token) {
        mUaidToken = token;
        mTokenIssued = false;
    }

    public synchronized void clearUaidToken() {
        mUaidToken = "";
        mTokenIssued = false;
    }

    /**
     * Returns at once; the outcome is only visible later through consumeUaidToken or the update
     * request.
     */
    public void fetchUaidToken(final Context context) {
        UAIDTPresenter presenter = new UAIDTPresenter();
        String appId = getAppId();
        presenter.requestPreCmccUaidParam(context, appId, new UAIDTPresenter.ParamCallback() {
            @Override
            public void onSuccess(TraceKeyBean bean) {
                // Uses the server-synced clock; if it returns null, formatTimestamp uses the
                // device time.
                String timestamp = formatTimestamp(SyncServerTimeUtil.getSyncServerTime());
                String appid = getAppId();
                String traceId = bean.getTraceId();
                String ppsId = generateMsgId();
                String appKey = bean.getAppKey();
                String businessType = "3";
                // Version "1.0" and businessType "3" go into both the sign and the bundle, so both
                // places must change together.
                String sign = buildSign(appid, businessType, ppsId, timestamp, traceId, "1.0", appKey);
                final Bundle bundle = new Bundle();
                bundle.putString("version", "1.0");
                bundle.putString("timestamp", timestamp);
                bundle.putString("appId", appid);
                bundle.putString("businessType", businessType);
                bundle.putString("traceId", traceId);
                bundle.putString("msgId", ppsId);
                bundle.putString("sign", sign);

                UAIDTPresenter presenter = new UAIDTPresenter();
                presenter.requestCmccUaidToken(context, bundle, new UAIDTPresenter.TokenCallback() {
                    @Override
                    public void onSuccess(HeaderBodyBean uaidTokenBean) {
                        // A null response or empty token stores nothing and leaves any earlier
                        // token in place.
                        if (null == uaidTokenBean) {
                            return;
                        }

                        LogUtils.i("UaidUtil", "sendCMCCUaidTokenReq uaidTokenBean:" + uaidTokenBean.getBody());
                        String cmccToken = uaidTokenBean.getToken();
                        if (StringUtil.isEmptyOrNull(cmccToken)) {
                            return;
                        }

                        String riskToken = RiskInfoProxy.getRiskToken();
                        // With a valid risk token, the new token is sent to the update request and
                        // is not stored, so consumeUaidToken keeps returning its previous state.
                        if (!StringUtil.isEmptyOrNull(riskToken) && !RiskInfoProxy.isRiskTokenExpired()) {
                            // 风控 token 有效时直接请求更新接口，否则暂存 uaid token
                            UpdateRiskTPresenter presenter = new UpdateRiskTPresenter();
                            Bundle bundle = new Bundle();
                            bundle.putString("uaidToken", cmccToken);
                            presenter.requestUpdateRiskToken(context, bundle, new UpdateRiskTPresenter.UpdateCallback() {
                                @Override
                                public void fail(String code, String msg) {
                                    LogUtils.i("UaidUtil", "sendUpdateRiskTokenReq code:" + code + " msg:" + msg);
                                }

                                @Override
                                public void success() {
                                    LogUtils.i("UaidUtil", "sendUpdateRiskTokenReq  sucess");
                                }
                            });
                            return;
                        }

                        // Reached only when the risk token is missing or expired.
                        setUaidToken(cmccToken);
                    }

                    @Override
                    public void fail(String code, String msg) {
                        LogUtils.i("UaidUtil", "sendCMCCUaidTokenReq code:" + code + " msg:" + msg);
                    }
                });
            }

            @Override
            public void fail(String code, String msg) {
                LogUtils.i("UaidUtil", "sendPreCMCCUaidParamReq code:" + code + " msg:" + msg);
            }
        });
    }
}
