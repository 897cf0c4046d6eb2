package com.mivaro.mobile.microshop.patch;

/**
 * 补丁缓存键值
 */

public class PatchKeys {
    /**
     * 版本=信号量
     */
    public static String versionKey = "patch_version";
    /**
     * apk版本
     */
    static String apkVersionKey = "patch_apk_version";
    /**
     * md5签名
     */
    static String signKey = "patch_sign";
    /**
     * 文件名
     */
    static String tempNameKey = "patch_temp_name";
    /**
     * 信号量
     */
    static String tempVersionKey = "patch_temp_version";
    /**
     * 签名
     */
    static String tempSignKey = "patch_temp_sign";
}
