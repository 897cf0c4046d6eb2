/*
 * Downloads player settings from a remote settings service and stores them in SharedPreferences.
 * The constructor picks the host by environment and builds the default, group and get endpoints.
 * getSettingData() normalises the scene id and queues a background request, optionally with an
 * encrypted query. parseData() accepts only a code 200 response with a data object, and
 * saveSettings() writes every known key, using a built-in default for any key absent from the
 * JSON. The group and get runnables reuse getParams() and parseData() with their own endpoints.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.UUID;

import org.json.JSONObject;

class SettingBase {

    /**
     * Package-visible so SettingGroupTask and SettingGetTask can request these endpoints.
     */
    String groupUrl;
    String getUrl;

    private String baseUrl;
    private String defaultUrl;
    private final long requestTimeout = 200;

    SettingBase() {
        String domain = "https://settings.example";

        if (GlobalConfig.isSitEnv()) {
            domain = "http://settings-sit.example";
        } else if (GlobalConfig.isXgEnv()) {
            domain = "https://settings-pre.example";
        } else {
            GlobalConfig.isPrdEnv();
        }
        baseUrl = domain + "/supcm-web/setting/";
        defaultUrl = baseUrl + "default.do?";
        groupUrl = baseUrl + "group.do?";
        getUrl = baseUrl + "get.do?";
    }

    /**
     * Returns without a request when context is null; a null or empty sceneId becomes
     * "default.oneplayer".
     */
    public void getSettingData(Context context , String sceneId) {
        if (context == null) {
            LogUtils.error("setting getSettingData context == null");
            return;
        }

        sceneId = TextUtils.isEmpty(sceneId) ? "default.oneplayer" : sceneId;
        getDefaultConfig(context , sceneId);
    }

    /**
     * Runs on ThreadPool, so the network call and the preference write happen off the caller's
     * thread, and any exception is only logged.
     */
    private void getDefaultConfig(final Context context, final String scendId) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.error("setting getDefaultConfig sceneId:" + scendId + ",url:" + defaultUrl);
                    // In encrypted mode the parameters are first turned into a query string and
                    // folded into the URL, so httpGets gets null as its separate parameters.
                    if (CommonEncryptionUtil.isEncrypt) {
                        //加密请求参数
                        String params    = HttpUtils.generateQuery(getParams(context, scendId));
                        parseData(context, HttpUtils.httpGets(CommonEncryptionUtil.generateEncryptedUrl(defaultUrl, params, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDowuSi6k3UF0hWmwLdlL4rVrhF\nQ4G8RX2HvjjPYLLgw/9UUvuo/mgqKTD0GZgM4sSal0H9s2DcbL2PyTpw+gLnwJGe\n3UcSZ1kAAihhVCY1XH6/g45DdUxTgHofYGyyVsD/PatYfQjfc9dxjy7htjD+eNyY\nQerkfa6Mcr6PXDKZOQIDAQAB", true), null).getData(), scendId);
                    } else {
                        parseData(context, HttpUtils.httpGets(defaultUrl, getParams(context, scendId)).getData(), scendId);
                    }


                } catch (Exception e) {
                    LogUtils.error("setting getDefaultConfig:" + e);
                }
            }
        });
    }

    /**
     * An empty body, a code other than 200 or a missing data object leaves the stored settings
     * untouched; a missing "code" reads as 0 and is ignored.
     */
    void parseData(Context context, String json, String sceneId) {
        if (TextUtils.isEmpty(json)) {
            LogUtils.error(sceneId + "setting config parseData response == null");
            return;
        }

        LogUtils.error(sceneId + ",setting parseData response:" + json);

        try {
            JSONObject response = new JSONObject(json);
            int code = response.optInt("code");
            if (code == 200) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    saveSettings(context, data, sceneId);
                }
            }
        } catch (Exception e) {
            LogUtils.error(sceneId + "setting parseData Exception:" + e);
        }
    }

    /**
     * The preference file name joins a fixed prefix, the scene id and the app key, so the default
     * scene ("default.oneplayer") and the group and get tasks (scene "") write to different files.
     * Each call overwrites the full set of keys.
     */
    private void saveSettings(Context context, JSONObject obj, String sceneId) {
        SharedPreferences.Editor editor = PreferencesUtils.getEditor(context, "one_player_setting_config" + sceneId + GlobalConfig.getAppKey());
        editor.putBoolean(SettingConfig.PlayerInfo.USE_ONE_PLAYER, obj.optBoolean("useoneplayer", true));
        editor.putInt(SettingConfig.PlayerInfo.BASE_PLAYER_TYPE, obj.optInt("baseplayertype", 0));
        editor.putInt(SettingConfig.PlayerInfo.VIDEO_DECODE_TYPE, obj.optInt("videodecodetype", 1));
        editor.putInt(SettingConfig.PlayerInfo.VOD_BUFFER_DURATION_MAX, obj.optInt("vodbufferdurationmax", 20000));
        editor.putInt(SettingConfig.PlayerInfo.VOD_BUFFER_DURATION_START_PLAY, obj.optInt("vodbufferdurationstartplay", 3000));
        editor.putInt(SettingConfig.PlayerInfo.LIVE_BUFFER_DURATION_MAX, obj.optInt("livebufferdurationmax", 3100));
        editor.putInt(SettingConfig.PlayerInfo.LIVE_BUFFER_DURATION_START_PLAY, obj.optInt("livebufferdurationstartplay", 3000));
        editor.putInt(SettingConfig.PlayerInfo.VIDEO_LOAD_TIMEOUT, obj.optInt("videoloadtimeout", 60000));
        editor.putBoolean(SettingConfig.PlayerInfo.FORCE_SEAMLESS_BITSTREAM_CHANGE, obj.optBoolean("forceseamlessbitstreamchange", false));
        editor.putInt(SettingConfig.PlayerInfo.SEAMLESS_BITSTREAM_CHANGE_TIMEOUT, obj.optInt("seamlessbitstreamchangetimeout", 30000));
        editor.putBoolean(SettingConfig.PlayerInfo.USE_SEAMLESS_BITSTREAM_CHANGE, obj.optBoolean("useseamlessbitstreamchange", false));
        // Default stuck timeout is 180 * 1000 = 180000 ms.
        editor.putLong(SettingConfig.PlayerInfo.VIDEO_STUCK_TIMEOUT, obj.optLong("videostucktimeout", 180 * 1000));
        editor.putBoolean(SettingConfig.PlayerInfo.FORCE_HTTP_URL, obj.optBoolean("forcehttpurl", true));
        editor.putBoolean(SettingConfig.PlayerInfo.API_MODE_ENABLED, obj.optBoolean("apimodeenabled", false));

        editor.putInt(SettingConfig.PlayInfo.PLAY_REQ_TIMEOUT, obj.optInt("playreqtimeout", 5000));
        editor.putBoolean(SettingConfig.PlayInfo.USE_NEW_PLAY, obj.optBoolean("usenewplay", true));
        // Host lists are stored as JSON array text; the default lists two hosts.
        editor.putString(SettingConfig.PlayInfo.OLD_PLAY_HOSTS, obj.optString("oldplayhosts", "[\"media-main.example\", \"media-cdn.example\"]"));
        editor.putString(SettingConfig.PlayInfo.NEW_PLAY_HOSTS, obj.optString("newplayhosts", ""));
        editor.putInt(SettingConfig.PlayInfo.PLAY_RETRY_TOTAL_TIMEOUT, obj.optInt("playretrytotaltimeout", 10000));
        editor.putInt(SettingConfig.PlayInfo.DEFAULT_BITSTREAM, obj.optInt("defaultbitstream", 2));
        // Allowed quality levels are kept as a comma-separated string, defaulting to levels 0
        // through 4.
        editor.putString(SettingConfig.PlayInfo.ALLOW_FT, obj.optString("allowft", "0,1,2,3,4"));
        editor.putBoolean(SettingConfig.PlayInfo.ALLOW_RTMP, obj.optBoolean("allowrtmp", true));
        editor.putBoolean(SettingConfig.PlayInfo.HTTPS_PLAY, obj.optBoolean("httpsplay", false));
        editor.putInt(SettingConfig.PlayInfo.PLAY_REQ_RETRY_TIMES, obj.optInt("playreqretrytimes", 2));

        editor.putString(SettingConfig.AdInfo.AD_MULTI_STREAM, obj.optString("admultistream", ""));
        editor.putBoolean(SettingConfig.AdInfo.AD_ENABLED, obj.optBoolean("adenabled", true));
        editor.putInt(SettingConfig.AdInfo.AD_LOAD_TIMEOUT, obj.optInt("adloadtimeout", 6000));
        editor.putInt(SettingConfig.AdInfo.STUCK_LONGEST_TIME, obj.optInt("stucklongesttime", 5000));
        editor.putInt(SettingConfig.AdInfo.MAX_STUCK_TIMES, obj.optInt("maxstucktimes", 3));
        editor.putInt(SettingConfig.AdInfo.MAX_SINGLE_PIECE_ADDITIONAL_PLAY_TIME, obj.optInt("maxsinglepieceadditionalplaytime", 5000));
        editor.putInt(SettingConfig.AdInfo.XKX_REQUEST_TIMEOUT, obj.optInt("xkxrequesttimeout", 500));
        editor.putInt(SettingConfig.AdInfo.MAX_PRELOAD_CACHE_SIZE, obj.optInt("maxpreloadcachesize", 100));
        editor.putInt(SettingConfig.AdInfo.PRELOAD_TIME_INTERVAL_AFTER_LAUNCH, obj.optInt("preloadtimeintervalafterlaunch", 30000));

        editor.putBoolean(SettingConfig.PlayProcess.PARALLELIZED_PLAY_AD_REQ, obj.optBoolean("parallelizedplayadreq", false));
        editor.putInt(SettingConfig.PlayProcess.PARALLELIZED_AD_TIMEOUT_AFTER_PLAY, obj.optInt("parallelizedadtimeoutafterplay", 2500));
        editor.putBoolean(SettingConfig.PlayProcess.ENABLE_CARRIER_SDK, obj.optBoolean("enablecarriersdk", SettingConfig.Constant.DEFAULT_ENABLE_CARRIER_SDK));

        //视频缓存相关字段获取
        editor.putLong(SettingConfig.Download.VIDEO_HEADER_SIZE, obj.optLong("videoheadersize", SettingConfig.Constant.DEFAULT_VIDEO_HEADER_SIZE));
        editor.putLong(SettingConfig.Download.VIDEO_HEADER_FOLDER_MAX_SIZE, obj.optLong("videoheaderfoldermaxsize", SettingConfig.Constant.DEFAULT_VIDEO_HEADER_FOLDER_MAX_SIZE));
        editor.putLong(SettingConfig.Download.VIDEO_FULL_MP4_FOLDER_MAX_SIZE, obj.optLong("videofullmp4foldermaxsize", SettingConfig.Constant.DEFAULT_VIDEO_FULL_MP4_FOLDER_MAX_SIZE));
        editor.putLong(SettingConfig.Download.VIDEO_HEADER_MAX_DURATION, obj.optLong("videoheadermaxduration", SettingConfig.Constant.DEFAULT_VIDEO_HEADER_MAX_DURATION));
        editor.putBoolean(SettingConfig.Download.VIDEO_PRELOAD_ENABLE_TOP_CONTROL, obj.optBoolean("videopreloadenabletopcontrol", true));


        //static心跳间隔
        editor.putLong(SettingConfig.Static.HEARTBEAT_INTERVAL, obj.optLong("heartbeatinterval", SettingConfig.Constant.DEFAULT_HEARTBEAT_INTERVAL));

        //配置信息更新频率的获取
        editor.putLong(SettingConfig.ConfigLoop.POLLING_INTERVAL, obj.optLong("configureRequestPollingInterval", SettingConfig.Constant.DEFAULT_POLLING_INTERVAL));
        editor.putLong(SettingConfig.ConfigLoop.MINIMUM_INTERVAL, obj.optLong("configureRequestMinimumInterval", SettingConfig.Constant.DEFAULT_MINIMUM_INTERVAL));
        editor.putLong(SettingConfig.ConfigLoop.START_PLAY_TIMEOUT, obj.optLong("configureRequestStartPlayTimeout", SettingConfig.Constant.DEFAULT_START_PLAY_TIMEOUT));

        //记录配置保存时间
        editor.putLong("setting_deadline_time", System.currentTimeMillis());
        //水印开关
        editor.putBoolean(SettingConfig.PlayerInfo.WATERMARK_ENABLED, obj.optBoolean("watermarkenabled", true));

        // commit() writes synchronously, which is acceptable here because saveSettings runs on a
        // worker thread.
        editor.commit();
    }


    /**
     * Builds the query parameters shared by every settings endpoint: app, channel, SDK, device and
     * system details.
     */
    final Bundle getParams(Context context, String scendId) {
        Bundle p = new Bundle();
        //1
        p.putString("appid", GlobalConfig.getAppKey());
        //2
        p.putString("channel", GlobalConfig.getChannel(context));
        //3
        p.putString("sdkver", "1.8.84.202001091730-Dev");
        //4
        p.putString("sdk", "com.mivaro.oneplayer");
        //5
        p.putString("manufacturer", Build.MANUFACTURER);
        //6
        p.putString("model", Build.MODEL);
        //7
        p.putString("sysver", Build.VERSION.RELEASE);
        //8 device
        String uuid = GlobalConfig.getDeviceId(context);
        // A missing device id is replaced by a random UUID that is not stored here, so later calls
        // may send a different device value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            LogUtils.error("setting getParams 未获取到uuid，随机生成的uuid为：" + uuid);
        }
        p.putString("device", uuid);
        //9
        p.putString("hashcode", String.valueOf(TextUtils.isEmpty(uuid) ? 0 : uuid.hashCode()));
        //10
        p.putString("sys", "android");
        //11 场景id
        if (!TextUtils.isEmpty(scendId) && !scendId.equals("default.oneplayer")) {
            p.putString("sceneid", scendId);
        }

        p.putString("appplt", GlobalConfig.getAppName());
        //12
        p.putString("appid", GlobalConfig.getAppKey());
        //13
        p.putString("appver", GlobalConfig.getAppVersionName());
        LogUtils.error(scendId + ",setting getParams：" + p.toString());
        return p;
    }

}
