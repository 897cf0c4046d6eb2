/*
 * Runs a per-second countdown on a button. startCountDown seeds secondsLeft from totalSeconds and
 * posts countDownTask. That task updates the label and text color, decrements the count and
 * reposts itself every 1000 ms until the count reaches zero. At zero it re-enables the button and
 * reports onFinished with the current codeType.
 */
package com.mivaro.mobile.login.custom.verificationCode;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivaro.mobile.login.R;

public class RegetCodeButton extends Button {
    private int totalSeconds = 0;
    private Handler handler = new Handler();
    /**
     * Holds the value shown on the next tick; it is public, so other code can read or change it
     * mid-countdown.
     */
    public int secondsLeft;

    /**
     * Opaque tag passed back unchanged to both listener callbacks; defaults to 1 until setCodeType
     * is called.
     */
    private int codeType = 1;

    public void setCodeType(int verifyCodeType) {
        this.codeType = verifyCodeType;
    }

    private CountDownListener listener;

    public RegetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Runnable countDownTask = new Runnable() {

        @Override
        public void run() {
            if (secondsLeft == 0) {
                RegetCodeButton.this.setText(getResources().getString(R.string.reget_checkcode));
                RegetCodeButton.this.setEnabled(true);
                RegetCodeButton.this.setTextColor(getResources().getColorStateList(R.color.pub_login_color_twenty_one));
                if (listener != null) {
                    listener.onFinished(codeType);
                }
            } else {
                RegetCodeButton.this.setText(Integer.toString(secondsLeft) + getResources().getString(R.string.app_time_second));
                // True on the tick where 20 seconds have already elapsed; with totalSeconds 60
                // that is the 21st tick, while 40 is displayed.
                if (null != listener && ((totalSeconds - secondsLeft) == 20)) {
                    listener.onProgress(codeType);
                }
                secondsLeft--;
                RegetCodeButton.this.setEnabled(false);
                RegetCodeButton.this.setTextColor(getResources().getColorStateList(R.color.grey_secound));
                // Reposting itself is what keeps the countdown going; the zero branch posts
                // nothing, so the chain stops there.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void init(Context context) {

    }

    public void startCountDown() {
        // Zero means unset, so a default of 90 applies; the first label, 90 plus the seconds
        // suffix, appears one second after this call.
        if (totalSeconds == 0) {
            totalSeconds = 90;
        }
        secondsLeft = totalSeconds;
        handler.postDelayed(countDownTask, 1000);
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public interface CountDownListener {

        void onFinished(int codeType);

        void onProgress(int codeType);

    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

}
