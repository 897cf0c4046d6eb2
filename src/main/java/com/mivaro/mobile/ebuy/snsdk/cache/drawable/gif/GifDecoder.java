package com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Decodes the frames of a GIF, one at a time: {@link #read(byte[])}, then for each frame
 * {@link #setFrameIndex(int)} and {@link #getNextFrame()}. Frames are best decoded in order, since a frame may
 * build on the one before. The decoding is Glide's GIF decoder.
 */
public class GifDecoder {
    private final StandardGifDecoder mDecoder = new StandardGifDecoder(new SimpleBitmapProvider());
    private boolean mFrameDecoded;

    /** Returns the decoder status: 0 when the data was read, else an error status. */
    public int read(byte[] data) {
        if (data == null) {
            return com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OPEN_ERROR;
        }
        return mDecoder.read(data);
    }

    public int getFrameCount() {
        return mDecoder.getFrameCount();
    }

    /** Delay of frame n, in milliseconds. */
    public int getDelay(int n) {
        return mDecoder.getDelay(n);
    }

    /** Makes frame {@code index} the one that {@link #getNextFrame()} decodes. */
    public void setFrameIndex(int index) {
        if (index < mDecoder.getCurrentFrameIndex() || !mFrameDecoded) {
            mDecoder.resetFrameIndex();
            mDecoder.advance();
            mFrameDecoded = true;
        }
        while (mDecoder.getCurrentFrameIndex() < index && mDecoder.getCurrentFrameIndex() < getFrameCount() - 1) {
            mDecoder.advance();
        }
    }

    public Bitmap getNextFrame() {
        if (!mFrameDecoded) {
            setFrameIndex(0);
        }
        return mDecoder.getNextFrame();
    }

    private static class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
