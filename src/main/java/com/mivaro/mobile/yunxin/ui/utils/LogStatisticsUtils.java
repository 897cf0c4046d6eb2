package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

/**
 * 云信接口及本地异常上报（业务异常统计）
 */
public class LogStatisticsUtils {

    private static final String TAG = "LogStatisticsUtils";

    private static LogStatisticsUtils instance;

    private LogStatisticsUtils() {
    }

    public static synchronized LogStatisticsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LogStatisticsUtils();
        }
        return instance;
    }

    /**
     * 异常码：接口名-错误码，如 appmcpushs-2101
     */
    public static String getLogCode(String interfaceName, String errorCode) {
        return interfaceName + "-" + errorCode;
    }

    public void doLogStatisticsFail(Context context, String module, String url, String errorCode, String reason) {
        doLogStatisticsFail(context, module, url, errorCode, reason, context == null ? null : context.getClass());
    }

    /**
     * @param module    页面/模块名
     * @param url       出错的接口地址
     * @param errorCode getLogCode 生成的异常码
     * @param reason    异常描述
     * @param cls       出错的类
     */
    public void doLogStatisticsFail(Context context, String module, String url, String errorCode, String reason, Class cls) {
        String className = cls == null ? "" : cls.getName();
        SuningLog.w(TAG, "_fun#doLogStatisticsFail: " + module + " " + className + " " + errorCode + " " + reason);
        CloudytraceStatisticsProcessor.setBusiExceptionData(module, className, url, errorCode, reason, "0", "3", "", "1");
    }
}
