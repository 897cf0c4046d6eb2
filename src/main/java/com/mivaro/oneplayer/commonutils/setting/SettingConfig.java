package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.PreferencesUtils;

/**
 * Keys of the settings that SettingBase saves per scene, their defaults, and the getters that
 * read them back for the scene in use (sdkSetting).
 */
public class SettingConfig {

    /**
     * Scene whose settings are read; set by the bridge from the app's player config. Empty means
     * the default scene.
     */
    public static String sdkSetting;

    static SharedPreferences prefs(Context context) {
        String scene = TextUtils.isEmpty(sdkSetting) ? "default.oneplayer" : sdkSetting;
        return PreferencesUtils.getPreferences(context, "one_player_setting_config" + scene + GlobalConfig.getAppKey());
    }

    public static class Constant {
        public static final boolean DEFAULT_ENABLE_CARRIER_SDK = false;
        /** KB */
        public static final long DEFAULT_VIDEO_HEADER_SIZE = 512;
        /** bytes */
        public static final long DEFAULT_VIDEO_HEADER_FOLDER_MAX_SIZE = 100L * 1024 * 1024;
        /** bytes */
        public static final long DEFAULT_VIDEO_FULL_MP4_FOLDER_MAX_SIZE = 200L * 1024 * 1024;
        /** ms */
        public static final long DEFAULT_VIDEO_HEADER_MAX_DURATION = 10 * 1000;
        public static final long DEFAULT_HEARTBEAT_INTERVAL = 60 * 1000;
        public static final long DEFAULT_POLLING_INTERVAL = 60 * 60 * 1000;
        public static final long DEFAULT_MINIMUM_INTERVAL = 10 * 60 * 1000;
        public static final long DEFAULT_START_PLAY_TIMEOUT = 5 * 1000;
    }

    public static class PlayerInfo {
        public static final String USE_ONE_PLAYER = "useoneplayer";
        public static final String BASE_PLAYER_TYPE = "baseplayertype";
        public static final String VIDEO_DECODE_TYPE = "videodecodetype";
        public static final String VOD_BUFFER_DURATION_MAX = "vodbufferdurationmax";
        public static final String VOD_BUFFER_DURATION_START_PLAY = "vodbufferdurationstartplay";
        public static final String LIVE_BUFFER_DURATION_MAX = "livebufferdurationmax";
        public static final String LIVE_BUFFER_DURATION_START_PLAY = "livebufferdurationstartplay";
        public static final String VIDEO_LOAD_TIMEOUT = "videoloadtimeout";
        public static final String FORCE_SEAMLESS_BITSTREAM_CHANGE = "forceseamlessbitstreamchange";
        public static final String SEAMLESS_BITSTREAM_CHANGE_TIMEOUT = "seamlessbitstreamchangetimeout";
        public static final String USE_SEAMLESS_BITSTREAM_CHANGE = "useseamlessbitstreamchange";
        public static final String VIDEO_STUCK_TIMEOUT = "videostucktimeout";
        public static final String FORCE_HTTP_URL = "forcehttpurl";
        public static final String API_MODE_ENABLED = "apimodeenabled";
        public static final String WATERMARK_ENABLED = "watermarkenabled";

        /** Buffer (ms) a VOD needs before it starts to play. */
        public static int getMinBufferMs(Context context) {
            return prefs(context).getInt(VOD_BUFFER_DURATION_START_PLAY, 3000);
        }

        /** Most a VOD buffers ahead (ms). */
        public static int getMaxBufferMs(Context context) {
            return prefs(context).getInt(VOD_BUFFER_DURATION_MAX, 20000);
        }

        /** Full screen uses the same start buffer; settings give no separate value. */
        public static int getFullScreenMinBufferMs(Context context) {
            return getMinBufferMs(context);
        }

        public static int getFullScreenMaxBufferMs(Context context) {
            return getMaxBufferMs(context);
        }
    }

    public static class PlayInfo {
        public static final String PLAY_REQ_TIMEOUT = "playreqtimeout";
        public static final String USE_NEW_PLAY = "usenewplay";
        public static final String OLD_PLAY_HOSTS = "oldplayhosts";
        public static final String NEW_PLAY_HOSTS = "newplayhosts";
        public static final String PLAY_RETRY_TOTAL_TIMEOUT = "playretrytotaltimeout";
        public static final String DEFAULT_BITSTREAM = "defaultbitstream";
        public static final String ALLOW_FT = "allowft";
        public static final String ALLOW_RTMP = "allowrtmp";
        public static final String HTTPS_PLAY = "httpsplay";
        public static final String PLAY_REQ_RETRY_TIMES = "playreqretrytimes";

        public static String getAllowFt(Context context) {
            return prefs(context).getString(ALLOW_FT, "0,1,2,3,4");
        }
    }

    public static class AdInfo {
        public static final String AD_MULTI_STREAM = "admultistream";
        public static final String AD_ENABLED = "adenabled";
        public static final String AD_LOAD_TIMEOUT = "adloadtimeout";
        public static final String STUCK_LONGEST_TIME = "stucklongesttime";
        public static final String MAX_STUCK_TIMES = "maxstucktimes";
        public static final String MAX_SINGLE_PIECE_ADDITIONAL_PLAY_TIME = "maxsinglepieceadditionalplaytime";
        public static final String XKX_REQUEST_TIMEOUT = "xkxrequesttimeout";
        public static final String MAX_PRELOAD_CACHE_SIZE = "maxpreloadcachesize";
        public static final String PRELOAD_TIME_INTERVAL_AFTER_LAUNCH = "preloadtimeintervalafterlaunch";

        /** The ad bitrate from the multi-stream setting (a number), else the given default. */
        public static int getAdBitrate(Context context, int defaultBitrate) {
            String value = prefs(context).getString(AD_MULTI_STREAM, "");
            try {
                return TextUtils.isEmpty(value) ? defaultBitrate : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultBitrate;
            }
        }

        /** MB */
        public static int getPreloadMaxSize(Context context) {
            return prefs(context).getInt(MAX_PRELOAD_CACHE_SIZE, 100);
        }

        /** ms after launch */
        public static int getPreloadDelay(Context context) {
            return prefs(context).getInt(PRELOAD_TIME_INTERVAL_AFTER_LAUNCH, 30000);
        }
    }

    public static class PlayProcess {
        public static final String PARALLELIZED_PLAY_AD_REQ = "parallelizedplayadreq";
        public static final String PARALLELIZED_AD_TIMEOUT_AFTER_PLAY = "parallelizedadtimeoutafterplay";
        public static final String ENABLE_CARRIER_SDK = "enablecarriersdk";
    }

    public static class Download {
        public static final String VIDEO_HEADER_SIZE = "videoheadersize";
        public static final String VIDEO_HEADER_FOLDER_MAX_SIZE = "videoheaderfoldermaxsize";
        public static final String VIDEO_FULL_MP4_FOLDER_MAX_SIZE = "videofullmp4foldermaxsize";
        public static final String VIDEO_HEADER_MAX_DURATION = "videoheadermaxduration";
        public static final String VIDEO_PRELOAD_ENABLE_TOP_CONTROL = "videopreloadenabletopcontrol";

        /** Bytes the preloaded video heads may take together. */
        public static long getMaxCacheSize(Context context) {
            return prefs(context).getLong(VIDEO_HEADER_FOLDER_MAX_SIZE, Constant.DEFAULT_VIDEO_HEADER_FOLDER_MAX_SIZE);
        }

        /** Length (ms) of a video's head that is preloaded. */
        public static long getCacheDurationMs(Context context) {
            return prefs(context).getLong(VIDEO_HEADER_MAX_DURATION, Constant.DEFAULT_VIDEO_HEADER_MAX_DURATION);
        }

        /** Size (KB) of a video's head that is preloaded. */
        public static long getCacheSizeKb(Context context) {
            return prefs(context).getLong(VIDEO_HEADER_SIZE, Constant.DEFAULT_VIDEO_HEADER_SIZE);
        }
    }

    public static class Static {
        public static final String HEARTBEAT_INTERVAL = "heartbeatinterval";
    }

    public static class ConfigLoop {
        public static final String POLLING_INTERVAL = "configureRequestPollingInterval";
        public static final String MINIMUM_INTERVAL = "configureRequestMinimumInterval";
        public static final String START_PLAY_TIMEOUT = "configureRequestStartPlayTimeout";
    }
}
