package com.mivaro.mobile.microshop.base.version.ui;

/**
 * Preference keys of the update flow: the last update info from the server and the popup
 * counters.
 */
public final class VersionPrefKeys {

    public static final String PACK_TYPE = "update_pack_type";
    public static final String SWITCH_TYPE = "update_switch_type";
    public static final String PACK_ID = "update_pack_id";
    public static final String RESOURCE_ADDR = "update_resource_addr";
    public static final String PACK_VERSION = "update_pack_version";
    public static final String PACK_N_VERSION = "update_pack_n_version";
    public static final String APP_LABEL = "update_app_label";
    public static final String APP_PACKAGE = "update_app_package";
    public static final String REMARK = "update_remark";
    /**
     * Signature (md5) of the package, checked when its download ends.
     */
    public static final String SIGN = "update_sign";
    public static final String UPDATE_IGNORED = "update_ignored";
    /**
     * How often the update popup may be cancelled in all, and per day.
     */
    public static final String TIMES = "update_times";
    public static final String DAY_TIMES = "update_day_times";
    /**
     * Server day of the last update info; a new day resets the day count.
     */
    public static final String CURRENT_TIME = "update_current_time";
    /**
     * How often the popup was cancelled in all, and on the current day.
     */
    public static final String TOTAL_CANCEL = "update_total_cancel";
    public static final String DAY_CANCEL = "update_day_cancel";

    private VersionPrefKeys() {
    }
}
