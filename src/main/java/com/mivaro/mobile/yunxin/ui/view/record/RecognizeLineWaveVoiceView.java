/*
 * Draws a volume waveform centred in the view: a centre bar for the newest sample, with mirrored
 * bars spreading outward for older ones. Callers feed volumes through startRecordVoice, which
 * pushes each one onto the front of mVolumeList. The first sample into an empty list starts a
 * Handler loop that redraws every 100 ms. stopRecordVoice switches the loop to pushing zeros so
 * the wave runs down, and stopRecognize or detaching clears the list and cancels every pending
 * message.
 */
package com.mivaro.mobile.yunxin.ui.view.record;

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

import java.util.LinkedList;

public class RecognizeLineWaveVoiceView extends View {
    /**
     * 竖线的宽度
     */
    private float lineWidth = 4f;
    /**
     * 竖线的间距
     */
    private float lineSpace = 4f;

    private int mLineMaxSize;// 波线的最大数量，总数的一半

    private static final int MESSAGE_VOICE_START = 0;
    private static final int MESSAGE_VOICE_STOP = 1;

    /**
     * Volumes are stored newest first; onDraw maps index 0 to the centre bar and index i + 1 to
     * the i-th pair outward.
     */
    private LinkedList<Integer> mVolumeList = new LinkedList<>();
    private Paint paint;
    private RectF rectRight = new RectF();
    private RectF rectLeft = new RectF();

    private int[] shaderColor = {Color.parseColor("#FF8F00"), Color.parseColor("#FF5500")};

    private final static int MIN_WAVE_H = 8;

    public RecognizeLineWaveVoiceView(Context context) {
        this(context, null);
    }

    public RecognizeLineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognizeLineWaveVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int maxLength = getMeasuredWidth();
        // Recomputed on every measure from the measured width: 800 px gives (800 / 8 - 1) * 2 =
        // 198. Until the first measure it is 0, so no side bars are drawn.
        mLineMaxSize = (int) ((maxLength / (lineSpace + lineWidth) - 1) * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.translate(getWidth() / 2, height / 2);// 以中心点为原点开始绘制
        float cur_volume = calculate(height, 0);
        float half = lineWidth / 2;

        rectLeft.left = -half;
        rectLeft.top = -cur_volume;
        rectLeft.right = half;
        rectLeft.bottom = cur_volume;
        paint.setShader(getLinearGradient());
        canvas.drawRoundRect(rectLeft, 6, 6, paint);// 绘制中心竖线

        for (int i = 0; i < mLineMaxSize; i++) {
            cur_volume = calculate(height, i + 1);
            // Bar edges start one gap plus half a line width from the centre and step by lineWidth
            // + lineSpace: pair 0 spans 6..10 and -10..-6 beside a centre bar at -2..2.
            float left = lineSpace + i * (lineWidth + lineSpace) + half;
            float right = left + lineWidth;

            rectRight.left = left;
            rectRight.top = -cur_volume;
            rectRight.right = right;
            rectRight.bottom = cur_volume;

            rectLeft.left = -right;
            rectLeft.right = -left;
            rectLeft.top = -cur_volume;
            rectLeft.bottom = cur_volume;
            paint.setShader(getLinearGradient());
            canvas.drawRoundRect(rectRight, 6, 6, paint);
            canvas.drawRoundRect(rectLeft, 6, 6, paint);
        }
    }
    private float calculate(int height, int volumeIndex) {
        int volumeListSize = mVolumeList.size();
        // Indexes outside the list, which includes every pair beyond the samples received, fall
        // back to MIN_WAVE_H. Inside the list, the half-height grows linearly from MIN_WAVE_H
        // toward height / 2 as the volume approaches 30: a height of 200 and a volume of 15 give 8
        // + 92 * 0.5 = 54.
        if(volumeIndex >= 0 && volumeIndex < volumeListSize) {
            int volume = mVolumeList.get(volumeIndex);
            return MIN_WAVE_H + (height / 2 - MIN_WAVE_H) * (volume / 30f);
        } else{
            return MIN_WAVE_H;
        }
    }

    private LinearGradient getLinearGradient() {
        return new LinearGradient(rectLeft.left, rectLeft.top, rectLeft.left, rectLeft.bottom, shaderColor, null, Shader.TileMode.CLAMP);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_VOICE_START) {
                postInvalidate();
                mHandler.sendEmptyMessageDelayed(MESSAGE_VOICE_START, 100l); // 100毫秒刷新频率
            } else {
                // The stop message cancels the redraw loop, pushes a 0 volume so the wave shifts
                // toward flat, and reposts itself. Only stopRecognize or onDetachedFromWindow
                // removes it.
                mHandler.removeMessages(MESSAGE_VOICE_START);
                updateVolumeList(0);
                postInvalidate();
                mHandler.sendEmptyMessageDelayed(MESSAGE_VOICE_STOP, 100L);
            }
            return false;
        }
    });

    public void startRecognize(){
        mVolumeList.clear();
        postInvalidate();
    }

    public void startRecordVoice(int volume) {
        // Trims the oldest entry once the list reaches mLineMaxSize, which caps the list at that
        // length through this path. The size > 0 check keeps removeLast from throwing on an empty
        // list while mLineMaxSize is still 0 before measurement.
        if (mVolumeList.size() > 0 && mVolumeList.size() >= mLineMaxSize) {
            mVolumeList.removeLast();
        }
        updateVolumeList(volume);
    }

    private void updateVolumeList(int value) {
        mVolumeList.add(0, value);

        if (mVolumeList.size() == 1) {
            // 第一次存入集合成功后，调用handler来定时刷新绘制View
            mHandler.sendEmptyMessage(MESSAGE_VOICE_START);
        }
    }

    public void stopRecordVoice() {
        mHandler.sendEmptyMessage(MESSAGE_VOICE_STOP);
    }

    /**
     * 语音识别结束，清空队列并回到起点
     */
    public void stopRecognize() {
        mVolumeList.clear();
        mHandler.removeCallbacksAndMessages(null);
        // Redraws only while visible; the cleared list draws every bar at MIN_WAVE_H.
        if(getVisibility() == VISIBLE) {
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both loops so no message keeps posting invalidations to a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }
}
