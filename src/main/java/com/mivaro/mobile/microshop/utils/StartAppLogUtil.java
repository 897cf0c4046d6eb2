/*
 * Sends the start-app login log for a logged-in customer unless a success was already recorded on
 * the same calendar day. It fetches the customer number and compares the date of the last recorded
 * success, stored in that customer's preferences, with today. If the dates differ it runs
 * SaveLoginLogTask, and only a successful result updates the stored time. Both callbacks first
 * check that the activity is neither null nor destroyed.
 */
package com.mivaro.mobile.microshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.request.SaveLoginLogTask;

import java.util.Calendar;

/**
 * 统计APP的登录死活
 */
public class StartAppLogUtil {

    private static final String TAG = "v";

    public static void commitLog(SuningActivity activity) {
        SuningLog.i(TAG, "--- commitLog");
        if (SuningApplication.getInstance().getUserService().isLogin()) {
            MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
                @Override
                public void onBack(String custNo) {
                    // Checked because the customer number arrives through a callback, and the
                    // activity may have been destroyed by then.
                    if (isActivityInvalid(activity)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(custNo)) {
                        final SharedPreferences prefs = SearchPrefsUtils.getPrefs(custNo, Context.MODE_PRIVATE);
                        // The default of 0 is the epoch, a past date, so a customer with no stored
                        // time gets logged.
                        long lastTime = prefs.getLong("last_start_app_time", 0L);
                        Calendar lastCal = Calendar.getInstance();
                        lastCal.setTimeInMillis(lastTime);
                        Calendar nowCal = Calendar.getInstance();
                        // Year, month and day are compared in the default time zone. For example,
                        // a last success at 23:50 and a call at 00:10 the next day count as
                        // different days, so the log is sent again.
                        if (lastCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                                lastCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH) &&
                                lastCal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)) {
                            //如果是同一天 不记录
                            return;
                        }

                        SaveLoginLogTask saveLoginLogTask = new SaveLoginLogTask();
                        saveLoginLogTask.setLoginLog(custNo);
                        saveLoginLogTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                            @Override
                            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                                if (isActivityInvalid(activity)) {
                                    return;
                                }
                                // The time is saved only on success, so after a failed request the
                                // next call on the same day tries again.
                                if (result.isSuccess()) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putLong("last_start_app_time", System.currentTimeMillis());
                                    editor.commit();
                                }
                            }
                        });
                        saveLoginLogTask.execute();
                    }
                }
            });
        }
    }

    /**
     * 判断activity是否已失效
     *
     * @return 失效返回true 否则false
     */
    private static boolean isActivityInvalid(Activity activity) {
        if (activity == null) {
            return true;
        } else if (activity.isDestroyed()) {
            return true;
        }
        return false;
    }

}
