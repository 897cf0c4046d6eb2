/*
 * Draws a live voice waveform as two mirrored rows of rounded bars on either side of a central gap
 * textWidth pixels wide. startRecord starts a Handler loop. Every 50 ms the loop turns the
 * recorder's maximum amplitude into a bar height, pushes it onto the front of mLineList, drops the
 * oldest entry and redraws, so newer samples sit nearest the gap. stopRecord ends the loop and
 * flattens every bar to the minimum height.
 */
package com.mivaro.mobile.yunxin.ui.view.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;

import java.util.LinkedList;
import java.util.List;

public class LineWaveVoiceView extends View {

    private static final String TAG = "LineWaveVoiceView";
    /**
     * 竖线的宽度
     */
    private float lineWidth = 4f;
    /**
     * 竖线的间距
     */
    private float lineSpace = 4f;
    /**
     * 声波图中间文字宽度
     */
    private int textWidth = 248;
    /**
     * 声波图一边的个数
     */
    private int mLineMaxSize;

    /**
     * 波浪线最小高度
     */
    private int MIN_WAVE_H = 4;

    private static final int UPDATE_INTERVAL_TIME = (int) 50L;

    private VoiceRecorder mRecorder;
    /**
     * Bar heights in units of lineWidth, newest first; the size stays at mLineMaxSize because
     * onDraw reads every index below that count.
     */
    private LinkedList<Integer> mLineList = new LinkedList<>();

    private Paint paint;
    private RectF rectRight = new RectF();
    private RectF rectLeft = new RectF();

    private int[] shaderColor = {Color.parseColor("#FFDF01"), Color.parseColor("#FFF7C3"), Color.parseColor("#FFDF01")};

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // The context must be an Activity or this cast throws. The count is the screen width minus
        // the gap, divided by the 8 px bar pitch and doubled: 1080 px gives (1080 - 248) / 8 * 2 =
        // 208 bars for each side, with 60 as the fallback when the result is not positive.
        mLineMaxSize = (int) ((YXSystemUIUtils.getRealWidth((Activity) context) - textWidth) / (lineSpace + lineWidth) * 2);
        if (mLineMaxSize <= 0) {
            mLineMaxSize = 60;
        }
        resetList(mLineList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int mHalfWidth = width / 2;
        int mHalfHeight = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        for (int i = 0; i < mLineMaxSize; i++) {
            // Right bars start half the gap plus lineSpace from the centre and step by 2 *
            // lineSpace, and each left bar mirrors its right partner: with the defaults, bar 0
            // spans centre+128..132 and centre-132..128. A bar's height is its list value times
            // lineWidth, centred vertically.
            rectRight.left = mHalfWidth + textWidth / 2 + lineSpace + i * 2 * lineSpace;
            rectRight.top = mHalfHeight - mLineList.get(i) * lineWidth / 2;
            rectRight.right = rectRight.left + lineWidth;
            rectRight.bottom = mHalfHeight + mLineList.get(i) * lineWidth / 2;
            rectLeft.left = mHalfWidth - (textWidth / 2 + lineSpace + lineSpace + i * 2 * lineSpace);
            rectLeft.top = mHalfHeight - mLineList.get(i) * lineWidth / 2;
            rectLeft.right = rectLeft.left + lineWidth;
            rectLeft.bottom = mHalfHeight + mLineList.get(i) * lineWidth / 2;
            // Both bars share one top and bottom, so the vertical gradient built from rectLeft
            // fits either of them.
            paint.setShader(getLinearGradient());
            canvas.drawRoundRect(rectRight, 6, 6, paint);
            canvas.drawRoundRect(rectLeft, 6, 6, paint);
        }
    }

    private LinearGradient getLinearGradient() {
        return new LinearGradient(rectLeft.left, rectLeft.top, rectLeft.left, rectLeft.bottom, shaderColor, null, Shader.TileMode.CLAMP);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler reposts itself after each tick, so the loop runs until stopRecord
            // removes message 0.
            refreshElement();
            postInvalidate();
            mHandler.sendEmptyMessageDelayed(0,UPDATE_INTERVAL_TIME);
            return false;
        }
    });

    private synchronized void refreshElement() {
        if (mRecorder != null) {
            float voiceValue = mRecorder.getMaxAmplitude();
            // An amplitude of 0.5 gives 4 + 90 = 94, which draws a bar 376 px tall. Inserting at
            // the head and then calling removeLast keeps the list length fixed. Without a recorder
            // the heights stay unchanged, but the loop still redraws.
            int value = MIN_WAVE_H + Math.round(180 * voiceValue);
            mLineList.add(0, value);
            mLineList.removeLast();
        }
    }

    public synchronized void startRecord(VoiceRecorder recorder) {
        this.mRecorder = recorder;
        mHandler.sendEmptyMessage(0);
    }

    public synchronized void stopRecord() {
        // Heights are reset before pending ticks are removed and the view redrawn, so it ends on a
        // flat line.
        resetList(mLineList);
        mHandler.removeMessages(0);
        postInvalidate();
    }

    private void resetList(List list) {
        list.clear();
        // Adds MIN_WAVE_H exactly mLineMaxSize times, restoring the length that onDraw expects.
        for (int i = 0; i < mLineMaxSize; i++) {
            list.add(MIN_WAVE_H);
        }
    }
}
