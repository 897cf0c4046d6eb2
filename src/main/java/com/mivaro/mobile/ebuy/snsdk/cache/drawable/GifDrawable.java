/*
 * Draws a GIF decoded into an android.graphics.Movie, picking the frame from elapsed uptime and
 * scaling it to the bounds. onBoundsChange sets the size and scale factors that draw and the
 * intrinsic size getters read. Each draw invalidates itself through the callback, so drawing
 * repeats.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Load gif image
 */
public class GifDrawable extends Drawable {

    private static final int DEFAULT_DURATION = 1000;
    private Movie mMoive;
    private long mMovieStart;
    private int width;
    private int height;
    private float scaleX;
    private float scaleY;

    public GifDrawable(byte[] bytes) {
        if (null != bytes && bytes.length > 0) {
            mMoive = Movie.decodeByteArray(bytes, 0, bytes.length);
            if (null != mMoive) {
                width = mMoive.width();
                height = mMoive.height();
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (null == mMoive) { return;}
        int w = mMoive.width();
        int h = mMoive.height();
        // Empty bounds fall back to the movie size; e.g. a 100-wide movie gives scaleX 2.0 in
        // 200-wide bounds and 1.0 in zero-wide bounds.
        width = bounds.right - bounds.left;
        width = width > 0 ? width : w;
        scaleX = width * 1.0f / w;
        height = bounds.bottom - bounds.top;
        height = height > 0 ? height : h;
        scaleY = height * 1.0f / h;
    }

    @Override
    public void draw(Canvas canvas) {
        if (null == mMoive) {
            return;
        }
        int duration = DEFAULT_DURATION;
        long now = SystemClock.uptimeMillis();
        // The first draw fixes the start time, so playback time counts from when the drawable is
        // first drawn.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        int dur = mMoive.duration();
        if (dur == 0) {
            dur = duration;
        }
        int sc = canvas.getSaveCount();
        canvas.save();

        canvas.scale(scaleX, scaleY);

        // Elapsed time wraps at the movie duration, e.g. 2500 ms elapsed over a 1000 ms duration
        // gives 500.
        int relTime = (int) ((now - mMovieStart) % dur);
        mMoive.setTime(relTime);
        mMoive.draw(canvas, 0, 0);
        // Restoring to the saved count undoes the scale, so the caller's canvas is left as it was.
        canvas.restoreToCount(sc);
        if (null != getCallback()) {
            getCallback().invalidateDrawable(this);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * After a bounds change this returns the bounds width, not the movie's own width.
     */
    @Override
    public int getIntrinsicWidth() {
        if(null != mMoive){
            return width;
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        if(null != mMoive){
            return height;
        }
        return super.getIntrinsicHeight();
    }

    protected boolean isDrawableValid() {
        return null != mMoive;
    }

}
