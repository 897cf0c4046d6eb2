/*
 * Shows a brand splash page with a countdown in a round badge, and goes home when the count
 * reaches zero or the badge is tapped. onCreate shows the starting count and posts countdownTask
 * one second later. Each run lowers remainingSeconds, redraws the text, then either reposts itself
 * or calls finishAndGoHome. The handler uses the main looper, so the task updates views on the UI
 * thread. onDestroy clears every pending post.
 */
package com.mivaro.mobile.microshop.base.initial;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;

import java.text.MessageFormat;

/**
 * 品牌宣传页
 */
public class BrandActivity extends SuningActivity implements View.OnClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageView brandImage;

    private TextView limitTimeText;
    /**
     * Starting at 3, the badge shows 3, then 2, 1 and 0 one second apart, and the move home
     * happens on the tick that shows 0, about three seconds after onCreate.
     */
    private int remainingSeconds = 3;
    final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            limitTimeText.setText(
                    MessageFormat.format(getString(R.string.act_activity_brand_limit_time), remainingSeconds));
            // The task stops reposting itself once the count hits 0, so this branch runs at most
            // once per countdown.
            if(remainingSeconds == 0){
                finishAndGoHome();
            }else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        brandImage = (ImageView)findViewById(R.id.iv_activity_brand);
        limitTimeText = (TextView)findViewById(R.id.tv_activity_brand);

        // setSize gives the oval an intrinsic size of the 50dp dimension, which the badge's own
        // layout size still governs.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(getResources().getColor(R.color.color_666666));
        int size = getResources().getDimensionPixelSize(R.dimen.android_public_space_50dp);
        shape.setSize(size, size);
        limitTimeText.setBackgroundDrawable(shape);

        // Both views get this listener, but onClick acts only on the countdown text, so a tap on
        // the image does nothing.
        brandImage.setOnClickListener(this);
        limitTimeText.setOnClickListener(this);

        limitTimeText.setText(
                MessageFormat.format(getString(R.string.act_activity_brand_limit_time), remainingSeconds));
        handler.postDelayed(countdownTask, 1000);
    }

    private void finishAndGoHome() {
        // Removing the pending tick first stops a tap during the countdown from being followed by
        // a second navigation from the timer.
        handler.removeCallbacks(countdownTask);
        IntentNavigator intentNavigator = new IntentNavigator(this, true);
        intentNavigator.goToHome();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message on this handler, so no tick touches the
        // views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.tv_activity_brand){
            finishAndGoHome();
        }
    }
}
