/*
 * Counts down an SMS-code resend button. Each tick shows the remaining whole seconds and keeps the
 * button disabled. Finishing restores the resend text, re-enables the button and notifies the
 * optional listener.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mivaro.mobile.paysdk.kernel.R;

/**
 * 倒计时定时器
 */
public class TimeCount extends CountDownTimer {

    public interface TimeCountFinishListener {
        void onCountFinished();
    }

    private Button button;
    private TimeCountFinishListener finishListener;

    public TimeCount(long millisInFuture, long countDownInterval, Button button, TimeCountFinishListener timerListener) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.finishListener = timerListener;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        button.setText(ResourceUtil.getStringResource(R.string.paysdk_get_sms_code_again));
        ViewStateUtil.setButtonEnabled(button, true);
        // The finish listener may be null.
        if (finishListener != null) {
            finishListener.onCountFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        // Integer division truncates, so 59500 ms left shows "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
        ViewStateUtil.setButtonEnabled(button, false);
    }
}
