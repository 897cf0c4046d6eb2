/*
 * Forwards business-exception reports to CloudytraceStatisticsProcessor.setBusiExceptionData. The
 * activity and class entry points pass the class to setBusiException, which reports it by name.
 * They also take the module name from a string resource and pass progress "0", priority "3" and an
 * empty users field. reportBusiError takes module and activity name from the caller and sends the
 * same fixed values; both private setters throw RuntimeException when module is null.
 */
package com.mivaro.mobile.microshop.utils;

import android.app.Activity;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

/**
 * Description: 业务异常上报
 */
public class BusiExceptionUtil {

    public static void reportBusiExceptionForActivity(Activity mActivity, String errCode, String busiCode, String busiType) {
        // Only the runtime class of the activity is used, so a subclass reports under its own
        // class name; a null activity throws NullPointerException here.
        reportBusiExceptionForClass(mActivity.getClass(), errCode, busiCode, busiType);
    }



    public static void reportBusiExceptionForClass(Class mActivity, String errCode, String busiCode, String busiType) {
        // Arguments go in by position: errCode fills the errDetail slot, busiCode the errCode slot
        // and busiType the reason slot of setBusiException.
        setBusiException(
                SuningApplication.getInstance().getApplicationContext().getString(R.string.union_busy_module),
                mActivity,
                errCode,
                busiCode,
                busiType,
                "0",
                "3",
                "");
    }

    private static void setBusiException(String module, Class activity, String errDetail, String errCode, String reason, String busiProgress, String priority, String users){
        if (module == null) {
            throw new RuntimeException("module is null");
        } else if (reason == null){
            throw new RuntimeException("errDetail is null");
        } else {
            // The class is reported by its fully qualified name from getName().
            CloudytraceStatisticsProcessor.setBusiExceptionData(module, activity.getName(), errDetail, errCode, reason, busiProgress, priority, users, "1");
        }
    }

    public static void reportBusiError(String module, String activity, String errDetail, String errCode, String reason, Object object){
        setBusiError(module,activity,errDetail,errCode,reason,null);
    }

    private static void setBusiError(String module,String activity,String errDetail,String errCode,String reason, Object object){
        if (module == null) {
            throw new RuntimeException("module is null");
        } else if (activity == null){
            throw new RuntimeException("activity is null");
        } else {
            CloudytraceStatisticsProcessor.setBusiExceptionData(module, activity, errDetail, errCode, reason, "0", "3", "", "1");
        }
    }

}
