/*
 * Turns GIF bytes into a looping AnimationDrawable whose frames arrive over time. The constructor
 * adds one decoded frame and records its size, then a background thread running loader decodes the
 * rest and posts each to the main thread for addFrame. onBoundsChange starts playback once a View
 * is the callback.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.drawable;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifDecoder;

/**
 * Gif animation to AnimationDrawable
 */
public class GifAnimationDrawable extends AnimationDrawable {

    private GifDecoder mGifDecoder;
    private Bitmap mTmpBitmap;

    private int height;
    private int width;

    private Runnable loader = new Runnable() {
        @Override
        public void run() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Runs frame count minus one times, since the constructor already added one frame;
            // with three frames it posts two more, paired with delays 1 and 2.
            for (int i = 0; i < mGifDecoder.getFrameCount() - 1; i++) {
                mGifDecoder.setFrameIndex(i);
                mTmpBitmap = mGifDecoder.getNextFrame();
                // Held in a final local because mTmpBitmap is overwritten on the next pass, before
                // the posted task runs.
                final Bitmap frame = mTmpBitmap;
                final int delay = mGifDecoder.getDelay(i + 1);
                // Through this handler, addFrame runs on the main thread rather than on the
                // decoding thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addFrame(new BitmapDrawable(frame), delay);
                    }
                });
            }
            // Drops the decoder once every frame is decoded; only the constructor and this loop use
            // it.
            mGifDecoder = null;
        }
    };

    public GifAnimationDrawable(byte[] gif) {
        mGifDecoder = new GifDecoder();
        mGifDecoder.read(gif);
        mGifDecoder.setFrameIndex(mGifDecoder.getFrameCount() - 1);
        mTmpBitmap = mGifDecoder.getNextFrame();
        // With no decoded bitmap, no frame is added, the size stays zero and no loader thread
        // starts.
        if(null != mTmpBitmap){
            height = mTmpBitmap.getHeight();
            width = mTmpBitmap.getWidth();
            addFrame(new BitmapDrawable(mTmpBitmap), mGifDecoder.getDelay(0));
            setOneShot(false);
            setVisible(true, true);
            new Thread(loader).start();
        }
        
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (!isRunning()) {
            Callback cb = getCallback();
            // start is posted to the view's queue rather than called during the bounds change;
            // without a View callback nothing starts playback here.
            if (cb != null && cb instanceof View) {
                ((View) cb).post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }
        }
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

}
