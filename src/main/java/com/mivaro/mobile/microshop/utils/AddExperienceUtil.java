/*
 * Grants a member experience at most once per calendar day per customer number.
 * commitExperienceLog gets the customer number from MemberIDController through a callback, and
 * that callback runs addExperience. addExperience reads the last successful grant time from
 * preferences obtained for that number and sends AddExperienceTask only on a new day. The task's
 * success callback writes the time back to the same 'last_add_experience_time' preference.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.request.AddExperienceTask;

import java.util.Calendar;

public class AddExperienceUtil {

    private static final String LOG_TAG = "b";

    /**
     * 可以增加经验的地方调用这个
     * 内部若是一天内已经增加过就不会再去请求！
     */
    public static void commitExperienceLog(SuningActivity mSuningActivity) {
        SuningLog.i(LOG_TAG, "--- AddExperienceUtil commitLog");
        // The number arrives through a callback, so the day check and any request happen after
        // this method has returned.
        MemberIDController.getInstance().getCustNo(mSuningActivity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                addExperience(custNo);
            }
        });
    }

    /**
     * 一天只能增加一次经验
     * @param custNo
     */
    private static void addExperience(String custNo){
        // An empty or null customer number skips everything: no preference is read and no request
        // is sent.
        if (!TextUtils.isEmpty(custNo)) {
            final SharedPreferences prefs = SearchPrefsUtils.getPrefs(custNo, Context.MODE_PRIVATE);
            // Defaults to 0, the epoch, so a number with no stored time does not match today on a
            // device with a correct clock and goes on to request.
            long lastTime = prefs.getLong("last_add_experience_time", 0);

            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(lastTime);
            Calendar currentCal = Calendar.getInstance();
            // Year, month and day of month are compared in the default time zone, so a grant at
            // 23:59 followed by a call at 00:01 counts as a new day and requests again.
            boolean isSameDay = lastCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) &&
                    lastCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) &&
                    lastCal.get(Calendar.DAY_OF_MONTH) == currentCal.get(Calendar.DAY_OF_MONTH);

            if (!isSameDay) {
                AddExperienceTask task = new AddExperienceTask();
                task.setSource(custNo);
                task.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        // Only a successful result records the time; a failure leaves the old
                        // value so the next call tries again. The stored value is the completion
                        // time, not the moment the request started.
                        if (result.isSuccess()) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("last_add_experience_time", System.currentTimeMillis());
                            editor.commit();
                        }
                    }
                });
                task.execute();
            }
        }
    }

}
