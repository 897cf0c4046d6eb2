/*
 * A button that, once startCountDown is called, shows the seconds left each second while disabled
 * and greyed, then turns back into an enabled re-request button. A single Runnable on the Handler
 * of the creating thread reposts itself every second and reads the shared remainingSeconds and
 * totalSeconds. The listener gets callbackType with each event, so one listener can serve several
 * buttons.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivaro.mobile.login.R;

public class RegetCdButton extends Button {
    private CountDownListener countDownListener;
    private int remainingSeconds;
    private int totalSeconds = 0;
    private Handler handler = new Handler();
    private int callbackType = 1;
    private int customTextColor = 0;
    // Ticks once per second until the countdown reaches zero
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Reached on the tick after "1s" is shown; nothing is reposted, so the countdown stops
            // here.
            if (RegetCdButton.this.remainingSeconds == 0) {
                RegetCdButton.this.setText(RegetCdButton.this.getResources().getString(R.string.login_reget_checkcode));
                RegetCdButton.this.setEnabled(true);
                if (RegetCdButton.this.customTextColor != 0) {
                    RegetCdButton.this.setTextColor(RegetCdButton.this.getResources().getColorStateList(RegetCdButton.this.customTextColor));
                } else {
                    RegetCdButton.this.setTextColor(RegetCdButton.this.getResources().getColorStateList(R.color.pub_login_color_twenty_one));
                }
                if (RegetCdButton.this.countDownListener != null) {
                    RegetCdButton.this.countDownListener.onElapsed(RegetCdButton.this.callbackType);
                }
            } else {
                RegetCdButton.this.setText(Integer.toString(RegetCdButton.this.remainingSeconds) + "s");
                // Fires on the tick 20 seconds into the count: with 90 seconds the ticks show 90,
                // 89 and so on, and the check holds when 70 is shown, 21 seconds after the start.
                // With fewer than 20 seconds it never fires.
                if (RegetCdButton.this.countDownListener != null && RegetCdButton.this.totalSeconds - RegetCdButton.this.remainingSeconds == 20) {
                    RegetCdButton.this.countDownListener.onFinish(RegetCdButton.this.callbackType);
                }
                RegetCdButton.this.remainingSeconds--;
                // The button becomes disabled only at the first tick, one second after
                // startCountDown.
                RegetCdButton.this.setEnabled(false);
                RegetCdButton.this.setTextColor(RegetCdButton.this.getResources().getColorStateList(R.color.Silver));
                RegetCdButton.this.handler.postDelayed(this, 1000L);
            }
        }
    };

    public RegetCdButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public interface CountDownListener {
        void onElapsed(int i);

        void onFinish(int i);
    }

    private void init(Context context) {
    }

    public void setCallbackType(int i) {
        this.callbackType = i;
    }

    public void startCountDown() {
        // Zero means no length was set, so 90 seconds is used and kept for later calls.
        if (this.totalSeconds == 0) {
            this.totalSeconds = 90;
        }
        // Example: 90 seconds gives 90 visible ticks from "90s" down to "1s", with the reset at
        // the 91st second.
        this.remainingSeconds = this.totalSeconds;
        this.handler.postDelayed(this.countDownRunnable, 1000L);
    }

    public void setTotalSeconds(int i) {
        this.totalSeconds = i;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }
}
