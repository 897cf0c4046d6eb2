package com.mivaro.mobile.epa.kits.common;

/**
 * Which client the kits serve: the host's own app, the payment SDK inside another app, or the
 * finance app. Requests and risk data are marked with it.
 */
public class SourceConfig {

    public enum SourceType {
        SN_ANDROID("SN_ANDROID"),
        SDK_ANDROID("SDK_ANDROID"),
        EPP_ANDROID("EPP_ANDROID");

        private final String result;

        SourceType(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }

    private static final SourceConfig INSTANCE = new SourceConfig();

    /** The host app until a caller says otherwise. */
    private volatile SourceType sourceType = SourceType.SN_ANDROID;

    private SourceConfig() {
    }

    public static SourceConfig getInstance() {
        return INSTANCE;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        if (sourceType != null) {
            this.sourceType = sourceType;
        }
    }
}
