/*
 * Stand-in for the danmaku (bullet comment) library master.flame.danmaku: its drawing engine is not
 * rebuilt; the view keeps its danmaku and time and draws each scrolling comment across itself.
 * Only the members the host code calls.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows scrolling comments: each one moves from the right edge to the left over 4 s from its time,
 * in rows by arrival. The clock runs from start() while the view is shown.
 */
public class DanmakuView extends View {
    private static final long DURATION = 4000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> mDanmakus = new ArrayList<>();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private boolean mStarted;
    private boolean mReleased;
    private long mStartUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** Takes the parser's danmaku and tells the callback it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mReleased = false;
        IDanmakus initial = parser != null ? parser.getDanmakus() : new Danmakus();
        if (initial != null) {
            mDanmakus.addAll(initial.getCollection());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public void start() {
        mStarted = true;
        mStartUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mStartUptime : 0;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku != null && !mReleased) {
            mDanmakus.add(danmaku);
            invalidate();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void release() {
        mReleased = true;
        mStarted = false;
        mDanmakus.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mReleased) {
            return;
        }
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        int row = 0;
        Iterator<BaseDanmaku> it = mDanmakus.iterator();
        while (it.hasNext()) {
            BaseDanmaku danmaku = it.next();
            long elapsed = now - danmaku.getTime();
            if (elapsed < 0) {
                continue;
            }
            if (elapsed > DURATION) {
                it.remove();
                continue;
            }
            mPaint.setTextSize(danmaku.textSize > 0 ? danmaku.textSize : 36f);
            mPaint.setColor(danmaku.textColor);
            String text = String.valueOf(danmaku.text);
            float textWidth = mPaint.measureText(text);
            float x = getWidth() - (getWidth() + textWidth) * elapsed / DURATION;
            float lineHeight = mPaint.getTextSize() + danmaku.padding * 2;
            float y = lineHeight * (row % Math.max(1, (int) (getHeight() / lineHeight)) + 1) - danmaku.padding;
            canvas.drawText(text, x, y, mPaint);
            if (elapsed < 20 && mCallback != null) {
                mCallback.danmakuShown(danmaku);
            }
            row++;
        }
        if (!mDanmakus.isEmpty()) {
            postInvalidateOnAnimation();
        } else if (mCallback != null) {
            mCallback.drawingFinished();
        }
    }
}
