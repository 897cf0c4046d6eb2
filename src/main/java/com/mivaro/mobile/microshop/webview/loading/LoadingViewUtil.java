/*
 * Static helpers that show or hide the app base activity's loading view; they do nothing for a
 * null activity, a finishing one or any other activity type.
 */
package com.mivaro.mobile.microshop.webview.loading;

import android.app.Activity;

import com.mivaro.mobile.SuningBaseActivity;

public class LoadingViewUtil {


    /**
     * isForbidTouch goes straight to showLoadingView, which decides what it blocks.
     */
    public static void showLoading(Activity activity, boolean isForbidTouch) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SuningBaseActivity) {
            ((SuningBaseActivity) activity).showLoadingView(isForbidTouch);
        } else if (activity instanceof SuningBaseActivity) {
            ((SuningBaseActivity) activity).showLoadingView(isForbidTouch);
        }
    }


    /**
     * Same guards as showLoading, so a hide request made after the activity starts finishing is
     * dropped.
     */
    public static void hideLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SuningBaseActivity) {
            ((SuningBaseActivity) activity).hideLoadingView();
        } else if (activity instanceof SuningBaseActivity) {
            ((SuningBaseActivity) activity).hideLoadingView();
        }
    }
}
