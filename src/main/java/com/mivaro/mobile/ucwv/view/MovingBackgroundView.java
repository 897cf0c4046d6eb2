/*
 * Draws two bitmaps side by side and slides them a few pixels on each draw, giving a scrolling
 * strip that loops without a gap. It scrolls horizontally unless isVertical is set. start()
 * launches a thread that calls postInvalidate about every 50 ms, and each onDraw moves the scroll
 * offset forward by step. onSizeChanged rescales both source bitmaps to the view size, so the
 * rectangles in onDraw map pixels one to one. The run flag is static, so it is shared by every
 * instance.
 */
package com.mivaro.mobile.ucwv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;

public class MovingBackgroundView extends View implements Runnable {

    /**
     * 是否垂直移动
     */
    private boolean isVertical = false;

    /**
     * Because this flag is static, stop() on any instance ends the loops of all instances.
     */
    private static boolean RUN = false;

    private Rect mRectFrom, mRectTo, mMirrorRectFrom, mMirrorRectTo;

    private int mWidth, mHeight;

    private Bitmap mBackground, mBackgroundMirror;

    /**
     * The unscaled originals are kept so that each size change scales from the source, not from an
     * earlier scaled copy.
     */
    private Bitmap mBackgroundSource, mBackgroundMirrorSource;

    /**
     * The number of pixels the strip moves per drawn frame.
     */
    private int step = 10;

    /**
     * The current offset, from 0 up to but not including the width (or height when vertical).
     */
    private int scroll = 0;

    /**
     * Flips after each full cycle so the two images swap roles and keep alternating.
     */
    private boolean reverseBackroundFirst = false;

    // FPS
    private long now, timeNow;

    private int framesCount = 0;

    /**
     * Holds the number of frames counted in the last window of about one second.
     */
    private int framesCountAvg = 0;

    private long framesTimer = 0;

    private Paint fpsPaint = new Paint();

    // Time
    private long timePrevFrame = 0;

    private long timeDelta;

    public MovingBackgroundView(Context context) {
        super(context);
        init();
    }

    public MovingBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovingBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Until the first onSizeChanged with a positive size, the working bitmaps are the unscaled
     * decoded sources.
     */
    private void init() {
        fpsPaint.setColor(Color.BLACK);
        // 初始化景色图片
        mBackground = BitmapFactory
                .decodeResource(getResources(), R.drawable.ucwv_bg_ptr_back1);
        mBackgroundMirror = BitmapFactory.decodeResource(getResources(),
                R.drawable.ucwv_bg_ptr_back2);
        mBackgroundSource = mBackground;
        mBackgroundMirrorSource = mBackgroundMirror;
        // 初始化背景图片和景色图片的坐标系
        mRectFrom = new Rect();
        mRectTo = new Rect();
        mMirrorRectFrom = new Rect();
        mMirrorRectTo = new Rect();

    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (isVertical) {
            // Vertical case with height 100 and scroll 30: rows 0–70 of the first image are drawn
            // at 30–100, and rows 70–100 of the second at 0–30, so the content moves down.
            mRectFrom.set(0, 0, mWidth, mHeight - scroll);
            mRectTo.set(0, scroll, mWidth, mHeight);
            mMirrorRectFrom.set(0, mHeight - scroll, mWidth, mHeight);
            mMirrorRectTo.set(0, 0, mWidth, scroll);
            if (!reverseBackroundFirst) {
                c.drawBitmap(mBackground, mRectFrom, mRectTo, null);
                c.drawBitmap(mBackgroundMirror, mMirrorRectFrom, mMirrorRectTo, null);
            } else {
                // When reversed, the first image supplies the strip coming in and the second fills
                // the rest.
                c.drawBitmap(mBackground, mMirrorRectFrom, mMirrorRectTo, null);
                c.drawBitmap(mBackgroundMirror, mRectFrom, mRectTo, null);
            }
            // The offset moves forward inside onDraw, so the scroll speed follows how often the
            // view is drawn. Reaching the size wraps to 0 and swaps the images.
            if ((scroll += step) >= mHeight) {
                scroll = 0;
                reverseBackroundFirst = !reverseBackroundFirst;
            }
        } else {
            // Horizontal case with width 200 and scroll 30: columns 30–200 of the first image go
            // to 0–170, and columns 0–30 of the second go to 170–200, so the content moves left.
            mRectFrom.set(scroll, 0, mWidth, mHeight);
            mRectTo.set(0, 0, mWidth - scroll, mHeight);
            mMirrorRectFrom.set(0, 0, scroll, mHeight);
            mMirrorRectTo.set(mWidth - scroll, 0, mWidth, mHeight);
            if (!reverseBackroundFirst) {
                c.drawBitmap(mBackground, mRectFrom, mRectTo, null);
                c.drawBitmap(mBackgroundMirror, mMirrorRectFrom, mMirrorRectTo, null);
            } else {
                c.drawBitmap(mBackground, mMirrorRectFrom, mMirrorRectTo, null);
                c.drawBitmap(mBackgroundMirror, mRectFrom, mRectTo, null);
            }
            if ((scroll += step) >= mWidth) {
                scroll = 0;
                reverseBackroundFirst = !reverseBackroundFirst;
            }
        }
        now = System.currentTimeMillis();
        framesCount++;
        // Every time more than 1000 ms have passed, the frame count is stored in framesCountAvg
        // and counting starts again.
        if (now - framesTimer > 1000) {
            framesTimer = now;
            framesCountAvg = framesCount;
            framesCount = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        SuningLog.e("MovingBackgroundView", "onSizeChanged---(" + w + "," + h + ")");
        // Scaling is skipped for a zero size, because createScaledBitmap rejects widths and
        // heights that are not positive.
        if (w > 0 && h > 0) {
            mBackground = Bitmap.createScaledBitmap(mBackgroundSource, w, h, true);
            mBackgroundMirror = Bitmap.createScaledBitmap(mBackgroundMirrorSource, w, h, true);
        }
    }

    @Override
    public void run() {
        // The loop runs off the UI thread, so it redraws through postInvalidate. It waits until at
        // least 50 ms have passed since the last frame, which caps it at about 20 frames per
        // second.
        while (RUN) {
            timeNow = System.currentTimeMillis();
            timeDelta = timeNow - timePrevFrame;
            if (timeDelta < 50) {
                try {
                    // For example, if 20 ms have passed since the previous frame, the thread
                    // sleeps for the remaining 30 ms.
                    Thread.sleep(50 - timeDelta);
                } catch (InterruptedException e) {
                    // An interrupt clears the shared flag, so the loop ends after one more redraw.
                    stop();
                    SuningLog.e("MovingBackgroundView", e);
                }
            }

            timePrevFrame = System.currentTimeMillis();
            postInvalidate(); 
        }
    }

    /**
     * Each call creates a new thread. Two calls without stop() in between leave two loops posting
     * redraws.
     */
    public void start() {
        RUN = true;
        new Thread(this).start();
    }

    /**
     * This only clears the flag. A running thread finishes its current sleep and posts one more
     * redraw before it exits.
     */
    public void stop() {
        RUN = false;
    }

}
