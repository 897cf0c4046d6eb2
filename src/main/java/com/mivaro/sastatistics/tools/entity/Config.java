/*
 * Gson-mapped remote configuration split into app, SDK and encryption sections, each nested class
 * matching one JSON object. Dotted names such as "upload.number.access" are literal JSON keys, not
 * paths. getUploadConfig looks up a per-type override in the app section's specialconfig list by
 * matching the text of a numeric type code. Int fields whose keys are absent keep their default of
 * 0.
 */
package com.mivaro.sastatistics.tools.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Config {
    @SerializedName("appConfig")
    public AppConfig appConfig;
    @SerializedName("sdkConfig")
    public SdkConfig sdkConfig;
    @SerializedName("encryptConfig")
    public EncryptConfig encryptConfig;

    /**
     * Returns the first specialconfig entry whose type string equals the decimal form of bizType.
     * For example, bizType 11 matches type "11" but not "011". It returns null for a non-positive
     * code, a missing app section, a missing list or no match. An entry with a null type never
     * matches, because equals is called on the lookup string.
     */
    @Nullable
    public UploadConfig getUploadConfig(int bizType) {
        if (bizType <= 0) {
            return null;
        }
        if (!isConfigApp()) {
            return null;
        }
        if (appConfig.uploadConfig == null) {
            return null;
        }
        String type = String.valueOf(bizType);
        for (UploadConfig u : appConfig.uploadConfig) {
            if (type.equals(u.type)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Callers should check this before reading appConfig fields, because a JSON document without
     * the appConfig key leaves the field null.
     */
    public boolean isConfigApp() {
        return appConfig != null;
    }

    public boolean isConfigSdk() {
        return sdkConfig != null;
    }

    /**
     * encryptConfig is not printed, and the nested classes shown here do not override toString, so
     * the sections print in Object's default form.
     */
    @Override
    public String toString() {
        return "AppSetting{" +
                "appConfig=" + appConfig +
                ", sdkConfig=" + sdkConfig +
                '}';
    }

    /**
     * upload.number.* keys hold per-kind counts and upload.interval.* keys hold per-kind
     * intervals, one pair per record kind.
     */
    public static class AppConfig {
        @SerializedName("appKey")
        public String appKey;
        @SerializedName("pageid")
        public String pageIdArr;

        @SerializedName("upload.number.access")
        public int pageSize;
        @SerializedName("upload.number.play")
        public int playSize;
        @SerializedName("upload.number.playing")
        public int playingSize;
        @SerializedName("upload.number.custom")
        public int customSize;
        @SerializedName("upload.number.order")
        public int orderSize;
        @SerializedName("upload.number.push")
        public int pushSize;
        @SerializedName("upload.number.login")
        public int loginSize;
        @SerializedName("upload.number.register")
        public int registerSize;
        @SerializedName("upload.number.search")
        public int searchSize;
        @SerializedName("upload.number.pagein")
        public int pageInSize;
        @SerializedName("upload.number.launchstart")
        public int launchStartSize;

        @SerializedName("log.url.pre")
        public String pre;
        @SerializedName("log.url.sit")
        public String sit;
        @SerializedName("log.url.prd")
        public String prd;
        @SerializedName("switch.off.logs")
        public String logsSwitch;

        @SerializedName("upload.interval.access")
        public int pagePeriod;
        @SerializedName("upload.interval.play")
        public int playPeriod;
        @SerializedName("upload.interval.playing")
        public int playingPeriod;
        @SerializedName("upload.interval.custom")
        public int customPeriod;
        @SerializedName("upload.interval.order")
        public int orderPeriod;
        @SerializedName("upload.interval.push")
        public int pushPeriod;
        @SerializedName("upload.interval.login")
        public int loginPeriod;
        @SerializedName("upload.interval.register")
        public int registerPeriod;
        @SerializedName("upload.interval.search")
        public int searchPeriod;
        @SerializedName("upload.interval.pagein")
        public int pageInPeriod;
        @SerializedName("upload.interval.launchstart")
        public int launchStartPeriod;
        /**
         * This is the list that getUploadConfig searches; its entries override the intervals on
         * this class for one type code.
         */
        @SerializedName("specialconfig")
        public List<UploadConfig> uploadConfig;
        @SerializedName("clickparam")
        public List<ParseConfig> parseConfig;
    }

    public static class SdkConfig {
        @SerializedName("ip")
        public String ip;
        @SerializedName("serverTime")
        public String serverTime;
        @SerializedName("protocol")
        public String protocol;
        @SerializedName("totalSendItems")
        public int totalSendItems;
        @SerializedName("voiceSendItems")
        public int voiceSendItems;
    }

    public static class EncryptConfig {
        @SerializedName("version")
        public String pubVersion;
        @SerializedName("pub")
        public String pubKey;
        /**
         * Because the class has a no-argument constructor, Gson keeps this true default when the
         * "ena" key is absent.
         */
        @SerializedName("ena")
        public boolean encrypt = true;
    }

    /**
     * type must be the decimal text of a business code, since getUploadConfig compares it with
     * String.valueOf(bizType).
     */
    public static class UploadConfig {
        @SerializedName("type")
        public String type;
        @SerializedName("upload.interval.access")
        public int pagePeriod;
        @SerializedName("upload.interval.play")
        public int playPeriod;
        @SerializedName("upload.interval.playing")
        public int playingPeriod;
        @SerializedName("upload.interval.push")
        public int pushPeriod;
        @SerializedName("upload.interval.login")
        public int loginPeriod;
        @SerializedName("upload.interval.order")
        public int orderPeriod;
        @SerializedName("upload.interval.custom")
        public int customPeriod;
        @SerializedName("upload.interval.register")
        public int registerPeriod;
        @SerializedName("upload.interval.search")
        public int searchPeriod;
        @SerializedName("upload.interval.pagein")
        public int pageInPeriod;
        @SerializedName("upload.interval.launchstart")
        public int launchStartPeriod;
    }

    public static class ParseConfig {
        @SerializedName("adTypeCode")
        public String adTypeCode;
        @SerializedName("readWay")
        public String readWay;
        @SerializedName("sadata")
        public List<SaDataConfig> sadata;
    }

    public static class SaDataConfig {
        @SerializedName("reg")
        public String reg;
        @SerializedName("eletp")
        public String eletpValue;
        @SerializedName("origin")
        public String[] originParse;
        @SerializedName("param")
        public String[] paramParse;
        @SerializedName("split")
        public String[] splitParse;
        @SerializedName("decode")
        public boolean decodeType;

        /**
         * Concatenates the entries inside square brackets. For example, {",", ";"} gives "[,;]",
         * and a null entry prints as "null". A null or empty array gives "".
         */
        public String getSplitValue() {
            if (splitParse == null || splitParse.length == 0) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (String str : splitParse) {
                builder.append(str);
            }
            builder.append("]");
            return builder.toString();
        }

    }
}
