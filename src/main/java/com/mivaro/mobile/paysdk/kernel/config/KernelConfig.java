package com.mivaro.mobile.paysdk.kernel.config;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 支付内核全局配置：环境、日志开关、版本号，以及各业务流程的返回结果.
 */
public class KernelConfig {

    /**
     * SDK构建版本号，随请求的 builderVersion 和 UA 上送.
     */
    public static final String platformId = "AND_SDK_1.0.0";

    /**
     * 指纹(IFAA)通讯报文版本号.
     */
    public static final String protocolVersion = "1.0";

    /**
     * 安全键盘调试模式：为 true 时不拦截系统输入法.
     */
    public static boolean verbose = false;

    private static String environment = "prd";

    private static boolean testMode = false;

    private static boolean debugEnabled = false;

    /**
     * 业务流程（支付、密码、认证、解冻等）的结果.
     */
    public enum CashierResult {
        SUCCESS, FAILURE, ABORT, GOBACK, NEEDLOGON
    }

    /**
     * 网络错误上报所用的页面信息.
     */
    public static class PageInfo {
        private String code;
        private String description;

        public PageInfo(String code, String description) {
            this.code = code;
            this.description = description;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * 切换环境（prd、pre、prexg、sit、dev），同时更新 EnvironmentUrls 中的地址.
     */
    public static void setEnvironment(String env) {
        environment = env;
        EnvironmentUrls.getInstance().setEnvironment(env);
    }

    public static String getEnvironment() {
        return environment == null ? "prd" : environment;
    }

    public static void setTestMode(boolean mode) {
        testMode = mode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 由请求地址得出页面信息：code 为接口路径（去掉 .do 与参数），description 为完整地址.
     */
    public static PageInfo getPageInfo(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        String path = Uri.parse(tag).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] segments = path.split("/");
        StringBuilder code = new StringBuilder();
        for (int i = Math.max(0, segments.length - 2); i < segments.length; i++) {
            if (TextUtils.isEmpty(segments[i])) {
                continue;
            }
            if (code.length() > 0) {
                code.append('_');
            }
            code.append(segments[i].replace(".do", ""));
        }
        return new PageInfo(code.toString(), tag);
    }
}
