package com.mivaro.mobile.im.clerk.view.message;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.view.RecorderButton;

/**
 * The hint shown over the chat while a voice message is recorded: the seconds recorded, and
 * whether letting go sends the recording or (finger outside the button) drops it.
 */
public class RecordingIndicator {

    private final RelativeLayout layout;
    private final RecorderButton button;
    private final TextView timeText;
    private final TextView hintText;

    public RecordingIndicator(Activity activity, RelativeLayout layout, RecorderButton button) {
        this.layout = layout;
        this.button = button;
        timeText = new TextView(activity);
        timeText.setId(View.generateViewId());
        timeText.setTextColor(Color.WHITE);
        timeText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(timeText, timeParams);
        hintText = new TextView(activity);
        hintText.setTextColor(Color.WHITE);
        hintText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.BELOW, timeText.getId());
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(hintText, hintParams);
        layout.setVisibility(View.GONE);
    }

    public void show() {
        setTime("00:00");
        showRecordingState();
        layout.setVisibility(View.VISIBLE);
        layout.bringToFront();
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return layout.getVisibility() == View.VISIBLE;
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    /** Letting go now drops the recording. */
    public void showCancelState() {
        hintText.setText("松开手指，取消发送");
        hintText.setBackgroundColor(Color.RED);
    }

    /** Letting go now sends the recording. */
    public void showRecordingState() {
        hintText.setText("手指上滑，取消发送");
        hintText.setBackgroundColor(Color.TRANSPARENT);
        button.setPressed(true);
    }
}
