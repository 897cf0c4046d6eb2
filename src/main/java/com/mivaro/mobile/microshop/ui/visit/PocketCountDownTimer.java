package com.mivaro.mobile.microshop.ui.visit;

import android.os.CountDownTimer;

/**
 * Counts the pocket grab session down in the page's header ("距离本场开始/结束: hh:mm:ss"); at the end
 * the sessions are loaded again.
 */
class PocketCountDownTimer extends CountDownTimer {

    private final PocketGrabActivity activity;

    PocketCountDownTimer(PocketGrabActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        activity.countdownView.setText(String.format(java.util.Locale.US, "%s%02d:%02d:%02d",
                activity.countdownLabel, seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        activity.page = 0;
        activity.beginDate = "";
        activity.requestGoods(0, false);
    }
}
