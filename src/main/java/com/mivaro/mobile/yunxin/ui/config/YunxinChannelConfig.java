/*
 * Holds the channel ids for four kinds of service (order, install/repair, return, arbitration) in
 * static fields that start at the PRD values. init switches them to the set for a given
 * environment, and callers read the current ids through the static getters. Any id read before
 * init, or when init is never called, is the PRD one.
 */
package com.mivaro.mobile.yunxin.ui.config;

public class YunxinChannelConfig {

    // 订单
    protected final static String PRD_CHANNEL_ORDER = "13947";
    protected final static String PRE_CHANNEL_ORDER = "2981";
    protected final static String SIT_CHANNEL_ORDER = "203";
    private static String CHANNEL_ORDER = "13947";

    // 安装、维修
    protected final static String PRD_CHANNEL_INSTALLED = "13948";
    protected final static String PRE_CHANNEL_INSTALLED = "2980";
    protected final static String SIT_CHANNEL_INSTALLED = "57";

    private static String CHANNEL_INSTALLED = "13948";

    // 退货
    protected final static String PRD_CHANNEL_RETURN = "13949";
    protected final static String PRE_CHANNEL_RETURN = "2982";
    protected final static String SIT_CHANNEL_RETURN = "58";
    private static String CHANNEL_RETURN = "13949";
    /**
     * PRD
     */
    protected final static String CHANNEL_ARBITRATION_ID_PRD = "13951";
    /**
     * PRE
     */
    protected final static String CHANNEL_ARBITRATION_ID_PRE = "3150";
    private static String CHANNEL_ARBITRATION_ID = "13951";

    public static String getChannelOrder() {
        return CHANNEL_ORDER;
    }

    public static String getChannelInstalled() {
        return CHANNEL_INSTALLED;
    }

    public static String getChannelReturn() {
        return CHANNEL_RETURN;
    }

    public static String getChannelArbitrationId() {
        return CHANNEL_ARBITRATION_ID;
    }

    /**
     * 按环境初始化渠道号，SIT 环境不修改仲裁渠道号
     *
     * @param env Env SIT, PRE, PRD, PREXG
     */
    public static void init(YunxinEnvConfig.Env env) {
        // Compares by identity, so a null env or any value not listed here leaves all four ids
        // unchanged.
        if (env == YunxinEnvConfig.Env.PRD) {
            CHANNEL_ORDER = PRD_CHANNEL_ORDER;
            CHANNEL_INSTALLED = PRD_CHANNEL_INSTALLED;
            CHANNEL_RETURN = PRD_CHANNEL_RETURN;
            CHANNEL_ARBITRATION_ID = CHANNEL_ARBITRATION_ID_PRD;
        } else if (env == YunxinEnvConfig.Env.PRE) {
            CHANNEL_ORDER = PRE_CHANNEL_ORDER;
            CHANNEL_INSTALLED = PRE_CHANNEL_INSTALLED;
            CHANNEL_RETURN = PRE_CHANNEL_RETURN;
            CHANNEL_ARBITRATION_ID = CHANNEL_ARBITRATION_ID_PRE;
        } else if (env == YunxinEnvConfig.Env.SIT) {
            CHANNEL_ORDER = SIT_CHANNEL_ORDER;
            CHANNEL_INSTALLED = SIT_CHANNEL_INSTALLED;
            CHANNEL_RETURN = SIT_CHANNEL_RETURN;
        } else if (env == YunxinEnvConfig.Env.PREXG) {
            CHANNEL_ORDER = PRE_CHANNEL_ORDER;
            CHANNEL_INSTALLED = PRE_CHANNEL_INSTALLED;
            CHANNEL_RETURN = PRE_CHANNEL_RETURN;
            CHANNEL_ARBITRATION_ID = CHANNEL_ARBITRATION_ID_PRE;
        }
    }

}
