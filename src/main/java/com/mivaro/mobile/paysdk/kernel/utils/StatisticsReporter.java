/*
 * Forwards interface result records to StatisticsHelper.setBusiException with the fixed type "3".
 * It reports only when KernelConfig.isDebugEnabled() is true and the host is ebuy or epa.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

/**
 * 数据统计上报工具类
 */

public class StatisticsReporter {


    /**
     * 数据上报公共方法
     *
     * @param ifName
     * @param logId
     * @param resultCode
     * @param svsurl
     * @param busicode
     * @param tp
     * @param userNo
     */
    public static void reportStatistic(String ifName, String logId,
                                       String resultCode, String svsurl,
                                       String busicode, String tp, String userNo) {
        // Each argument moves by one slot in the private method: ifName lands in userNo, logId
        // lands in password, and so on, until userNo lands in adviser.
        reportIfEnabled("3", ifName, logId, resultCode, svsurl,
                busicode, tp, userNo);
    }

    /**
     * 上报开关打开且宿主匹配时才上报
     */
    private static void reportIfEnabled(String busiInterface,
                                        String userNo, String password, String operation,
                                        String exception, String status, String owner, String adviser) {
        if (!KernelConfig.isDebugEnabled()) {
            return;
        }
        if (PayKernelApplication.isEbuyHost()
                || PayKernelApplication.isEpaHost()) {
            // The order changes again for setBusiException: busiInterface ("3") goes seventh and
            // an empty string eighth, so ifName ends up as the first argument and userNo as the
            // last.
            StatisticsHelper.setBusiException(userNo, password, operation,
                    exception, status, owner, busiInterface, "", adviser);
        }
    }
}
