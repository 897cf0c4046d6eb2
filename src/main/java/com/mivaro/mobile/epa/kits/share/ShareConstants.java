package com.mivaro.mobile.epa.kits.share;

/**
 * The kits' app ids at the share platforms. The registered ids are not part of this build; the
 * placeholders below stand where they go.
 */
public class ShareConstants {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WB_APP_KEY = "YOUR_WB_APP_KEY";

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static String getQQAppId() {
        return QQ_APP_ID;
    }

    public static String getWBAppId() {
        return WB_APP_KEY;
    }
}
