/*
 * Animates the login tips text through the activity's dot frames, one step every 300 ms, by
 * posting itself again on handler11 until hideLoading removes it.
 */
package com.mivaro.mobile.microshop.ui.login;

class LoginDotsRunnable implements Runnable {
    final LoginActivity activity;

    LoginDotsRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After "..." dotIndex reaches 3 and wraps here, so frames go 0, 1, 2, 0, and so on.
        if (activity.dotIndex < 0 || activity.dotIndex > 2) {
            activity.dotIndex = 0;
        }
        activity.tipsText.setText(activity.getLoadingDots()[activity.dotIndex]);
        activity.dotIndex++;
        activity.handler11.postDelayed(activity.loadingRunnable, 300);
    }
}
