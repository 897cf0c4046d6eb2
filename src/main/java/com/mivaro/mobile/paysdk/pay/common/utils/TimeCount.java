/*
 * Counts down on a button, showing the whole seconds left on each tick and keeping the button
 * unusable. When time runs out it sets the resend text, makes the button usable again and notifies
 * an optional listener. useEnabledState decides whether that state is switched with setEnabled or
 * by applying the title button style.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.button.ButtonStyles;

/**
 * 计时器
 */
public class TimeCount extends CountDownTimer {
    private Button button;
    private TimeCountFinishListener finishListener;
    /**
     * This is false with the four-argument constructor, so that timer uses the style path.
     */
    private boolean useEnabledState;

    /**
     * @param millisInFuture    总的时长
     * @param countDownInterval 间隔时间
     */
    public TimeCount(long millisInFuture, long countDownInterval, Button button, TimeCountFinishListener finishListener) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The button must be non-null, since it is changed here at construction.
        button.setAllCaps(false);
        this.finishListener = finishListener;
    }

    /**
     * @param millisInFuture    总的时长
     * @param countDownInterval 间隔时间
     * @param useEnabledState   是否使用按钮禁用和启用的方式控制按钮的可用状态
     */
    public TimeCount(long millisInFuture, long countDownInterval, boolean useEnabledState, Button button, TimeCountFinishListener finishListener) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        button.setAllCaps(false);
        this.useEnabledState = useEnabledState;
        this.finishListener = finishListener;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        button.setText(PayResourceUtils.getString3(R.string.paysdk_get_sms_code_again));

        if (useEnabledState) {
            button.setEnabled(true);
        } else {
            ButtonStyles.applyTitleButtonStyle(button, true);
        }

        if (finishListener != null) {
            finishListener.onCountFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // Integer division drops the fraction, so 59999 ms left shows 59s and a final tick below
        // 1000 ms shows 0s.
        String str = millisUntilFinished / 1000 + "s";
        button.setText(str);
        if (useEnabledState) {
            button.setEnabled(false);
        } else {
            ButtonStyles.applyTitleButtonStyle(button, false);
        }

    }

    /**
     * 倒计时结束回调
     */
    public interface TimeCountFinishListener {
        void onCountFinished();
    }

}
