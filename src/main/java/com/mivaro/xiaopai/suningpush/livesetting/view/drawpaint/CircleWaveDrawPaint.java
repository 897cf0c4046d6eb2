/*
 * Draws a filled sine wave clipped to a circle centred in the host view, painting the area below
 * the curve. While moving, each onDraw advances the phase by speed times elapsed seconds and, when
 * a rise time is set, lowers the baseline linearly toward 0 so the fill climbs to the top. onDraw
 * ends by posting a message to a main-looper handler that invalidates the view, so frames chain
 * for as long as the host keeps calling onDraw. The handler exists only after one of the start
 * methods has run with a positive speed; the three start methods differ only in whether they also
 * set the start offset and rise time.
 */
package com.mivaro.xiaopai.suningpush.livesetting.view.drawpaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 音频波导
 *
 */
public class CircleWaveDrawPaint extends DrawPaint {

    private int mWaveColor = Color.parseColor("#33FFFFFF");
    // 正弦曲线的横向平移
    private float mWaveXtrans = 0.0f;
    // 正弦曲线的纵向平移
    private float mWaveYtrans = 0.0f;
    // 正弦曲线起始的纵向平移
    private float mStartWaveYtrans = 0.0f;
    // 是否开始移动起始位置
    private boolean mStartXMove = false;
    // 注意：Android系统的坐标系以左上为坐标原点，右下为正向
    // 波的宽和高
    private float mWaveLength;
    private float mWaveHeight;
    // 画笔、画布绘制区域
    private Paint mWavePaint;
    private Path mWavePath;
    private Path mCirclePath;
    private MyHandler mMyHandler;
    private float mSpeed;
    /**
     * Wall-clock time in ms of the previous moving frame; 0 means there is none yet, so the next
     * frame only records the time.
     */
    private long mXMoveTimeLastTime;
    /**
     * Seconds for mWaveYtrans to fall from mStartWaveYtrans to 0; 0 disables the rise.
     */
    private float mUpTime = 0.0f;

    public CircleWaveDrawPaint() {
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setColor(mWaveColor);
        mWavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWavePath = new Path();
        mCirclePath = new Path();
    }

    public void setWaveColor(int waveColor){
        this.mWaveColor = waveColor;
        mWavePaint.setColor(mWaveColor);
    }

    public void setWaveLength(float waveLength){
        this.mWaveLength = waveLength;
    }

    public void setWaveHeight(float waveHeight){
        this.mWaveHeight = waveHeight;
    }

    public void setWaveXtrans(float waveXtrans){
        this.mWaveXtrans  = waveXtrans;
    }
    /**
     * 开始移动
     * @param speed x轴方向速度，>0 时才移动。
     */
    public void startXMove(View view, float speed){
        // A speed of 0 or less leaves all state as it was and starts nothing.
        if(speed > 0) {
            mStartXMove = true;
            mSpeed = speed;
            if (mMyHandler == null) {
                mMyHandler = new MyHandler(view);
            } else {
                // Drops invalidate messages still queued from the previous run before requesting a
                // fresh draw.
                mMyHandler.removeCallbacksAndMessages(null);
            }
            view.invalidate();
        }
    }

    /**
     * 开始移动，y轴位置变化
     * @param speed x轴方向速度，>0 时才移动。
     * @param startWaveYtrans 设置y轴平移位置，波形线y轴变量变换到 0 为结束
     */
    public void startXMove(View view, float speed, float startWaveYtrans){
        if(speed > 0) {
            mStartXMove = true;
            mSpeed = speed;
            mStartWaveYtrans = startWaveYtrans;
            mWaveYtrans = startWaveYtrans;
            if (mMyHandler == null) {
                mMyHandler = new MyHandler(view);
            } else {
                mMyHandler.removeCallbacksAndMessages(null);
            }
            view.invalidate();
        }
    }

    /**
     * 开始移动，y轴位置变化，带上移功能
     * @param speed x轴方向速度，>0 时才移动。
     * @param upTime 设置y轴平移向上，变成0需要的时间，秒
     * @param startWaveYtrans 设置y轴平移位置，波形线y轴变量变换到 0 为结束
     */
    public void startXMoveWithUp(View view, float speed, float upTime, float startWaveYtrans){
        if(speed > 0) {
            mStartXMove = true;
            mSpeed = speed;
            mUpTime = upTime;
            mStartWaveYtrans = startWaveYtrans;
            mWaveYtrans = startWaveYtrans;
            if (mMyHandler == null) {
                mMyHandler = new MyHandler(view);
            } else {
                mMyHandler.removeCallbacksAndMessages(null);
            }
            view.invalidate();
        }
    }

    /**
     * 停止移动
     */
    public void stopMove(){
        // Clears the motion state but keeps the handler, so onDraw still posts invalidate messages
        // whenever it is called; the wave just stays where it is.
        if(mStartXMove) {
            mStartXMove = false;
            mSpeed = 0;
            mXMoveTimeLastTime = 0;
            mUpTime = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 400×300 gives wavelength 800, amplitude 20, baseline 150 and a circle of radius
        // 150 centred at (200,150). A remeasure also resets the baseline to mid-height, replacing
        // any offset set by a start call.
        if(heightMeasureSpec > 0){
            // 波长等于2个View的宽度
            mWaveLength = mViewWidth * 2.0f;
            // 波的高度
            mWaveHeight = mViewHeight / 15.0f;
            mWaveYtrans = mViewHeight / 2.0f;
            mStartWaveYtrans = mViewHeight / 2.0f;

            // 圆形区域
            int r = mViewHeight< mViewWidth?mViewHeight: mViewWidth;
            r = r/2;
            mCirclePath.reset();
            mCirclePath.addCircle(mViewWidth /2.0f,mViewHeight/2.0f,r, Path.Direction.CCW);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(mStartXMove){
            // Skipping the first frame after a start or stopMove avoids a large jump computed from
            // a zero timestamp.
            if(mXMoveTimeLastTime > 0) {
                long timeTmp = System.currentTimeMillis();
                // Example: speed 5 and 20 ms between frames add 0.1 to the phase; it wraps to 0 on
                // reaching mWaveLength.
                mWaveXtrans += mSpeed * (timeTmp - mXMoveTimeLastTime) / 1000.0f;
                if(mWaveXtrans >= mWaveLength){
                    mWaveXtrans = 0;
                }
                if(mUpTime > 0) {
                    if (mWaveYtrans > 0) {
                        // 在 mUpTime 秒内线性减小到 0
                        mWaveYtrans -= (timeTmp - mXMoveTimeLastTime)/(mUpTime * 1000.0f) * mStartWaveYtrans;
                        if(mWaveYtrans < 0){
                            mWaveYtrans = 0;
                        }
                    }
                }
            }
            mXMoveTimeLastTime = System.currentTimeMillis();
        }

        // save/restore keeps the circular clip from affecting whatever the host draws on the same
        // canvas afterwards.
        canvas.save();
        canvas.clipPath(mCirclePath);
        setPath(mWavePath, mViewWidth,mViewHeight, mWaveHeight, mWaveLength, mWaveXtrans,mWaveYtrans);
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        // X轴无限移动
        if (mMyHandler != null) {
            // Each drawn frame queues one invalidate, which leads to the next onDraw and so keeps
            // the animation running.
            mMyHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 根据参数获取Path路径
     * @param path 画笔Path
     * @param viewWidth View视图的宽度
     * @param viewHeight View视图的高度
     * @param waveHeight 波浪的高度
     * @param waveLength 波浪的长度
     * @param waveXtrans 波浪的x轴偏移量
     * @param waveYtrans 波浪的y轴偏移量
     */
    private void setPath(Path path, int viewWidth, int viewHeight, float waveHeight,float waveLength,float waveXtrans,float waveYtrans){
        path.reset();
        int half = viewWidth;

        // One point per pixel column from 0 to viewWidth-1, y truncated to int; each quadTo has
        // its control point at its start, so it draws a 1 px straight segment. Example: wavelength
        // 800, phase 0, amplitude 20, baseline 150, x=200 gives sin(π/2)=1, so y=170.
        for (int x = 0; x < half; x++) {
            // 按照正弦曲线来初始化波的y轴（也可叫做高度）
            int y = (int) (waveHeight * Math.sin(((x / waveLength) * Math.PI * 2) + waveXtrans) + waveYtrans);

            if (x == 0) {
                // 移动到最初的位置
                path.moveTo(x, y);
            }
            // 由正弦曲线最初点从左到右划线
            path.quadTo(x, y, x + 1, y);
        }
        // 封闭曲线，
        // 根据这个来填充颜色
        path.lineTo(viewWidth, viewHeight);
        // Closing the curve through both bottom corners makes the fill cover everything below it,
        // so a smaller waveYtrans fills more of the circle.
        path.lineTo(0, viewHeight);
        path.close();
    }

    /**
     * Bound to the main looper so invalidate runs on the UI thread, and holds the view only
     * weakly, so a queued message does not keep a detached view reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<View> mReference;

        MyHandler(View view) {
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() != null) {
                mReference.get().invalidate();
            }
        }
    }
}
