/*
 * Writes audio and video frames into an MP4 file through a native writer handle. write wraps each
 * frame in a MediaData and posts it to a HandlerThread, whose handler makes the native write calls
 * in queue order off the caller's thread. open creates that thread and the writer, opens the file
 * and adds the tracks. close drops pending frames, stops the thread, and then closes and deletes
 * the writer. Each frame whose _type is 0 also raises event 12 with its timestamp through the
 * callback from setEventCallBack.
 */
package com.prirara.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prirara.utils.IEvent;

import static com.prirara.utils.Message.MSG_MEDIA_DATA_ARRIVED;

public class MediaMp4Sink extends AMediaSink {

    private final String TAG = "MediaMp4Sink";

    private class ProcessHandler extends Handler {
        ProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {

            if (message.what == MSG_MEDIA_DATA_ARRIVED) {
                MediaData frame = (MediaData) message.obj;

                // Once close has zeroed the handle, frames that are still handled are dropped.
                if (mWriterHandler != 0) {
                    write(mWriterHandler, frame._data, frame._size, frame._type, frame._flag, frame._timestamp);

                    // Tells the callback the timestamp of each type-0 frame, as event 12 with
                    // arg1.
                    if (frame._type == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("event", 12);
                        bundle.putLong("arg1", frame._timestamp);
                        notifyEvent(bundle);
                    }
                }
            }
        }
    }

    private HandlerThread mThread;
    private ProcessHandler mHandler;

    /**
     * Native writer handle. 0 means no writer exists.
     */
    private long mWriterHandler = 0;
    private boolean mIsOpen = false;

    private IEvent mEventCallBack;

    public MediaMp4Sink() {
        mIsOpen = false;
        mWriterHandler = 0;
        System.loadLibrary("mp4writer");
        mIsOpen = false;
    }

    @Override
    public void setEvent(IEvent event) {

    }

    @Override
    public int setUrl(String url) {
        return 0;
    }

    public void setEventCallBack(IEvent callback) {
        mEventCallBack = callback;
    }

    private void notifyEvent(Bundle bundle) {
        if (null != mEventCallBack) {
            mEventCallBack.onEvent(bundle);
        }
    }

    @Override
    public int open(Context context, String name, boolean bVideo, boolean bAudio) {
        return 0;
    }

    @Override
    public int open(String filename, boolean hasVideo, boolean hasAudio) {

        // A second open returns -1 without creating another thread or writer.
        if (mIsOpen) {
            return -1;
        }

        mThread = new HandlerThread("Mp4WriterProcess");
        mThread.start();

        mHandler = new ProcessHandler(mThread.getLooper());

        mWriterHandler = createMp4Writer();

        if (mWriterHandler != 0) {

        	// The native return codes are only logged, and the sink counts as open whenever the
        	// handle is nonzero.
        	Log.e(TAG, "open:" + open(mWriterHandler, filename));
        	// The audio track is always 44100 Hz stereo with a 4096 buffer, whatever the stream's
        	// real format.
        	Log.e(TAG, "addAudioSource:" + addAudioSource(44100, 2, 4096));
        	Log.e(TAG, "addVideoSource:" + addVideoSource(640, 480, 25, 0));
            mIsOpen = true;
        }

        return (mIsOpen) ? 0 : -1;
    }

    @Override
    public int open(String filename, int width, int height, int rotate, boolean hasVideo, boolean hasAudio) {

        if (mIsOpen) {
            return -1;
        }

        mThread = new HandlerThread("Mp4WriterProcess");
        mThread.start();

        mHandler = new ProcessHandler(mThread.getLooper());

        mWriterHandler = createMp4Writer();

        if (mWriterHandler != 0) {

        	Log.e(TAG, "open:" + open(mWriterHandler, filename));
        	Log.e(TAG, "addAudioSource:" + addAudioSource(44100, 2, 4096));
            
            int ret = -1;

            // rotated video swaps width and height
            if (rotate== 90 || rotate == 270) {
            	// For example, 1280x720 at 90 degrees is added as 720x1280.
            	ret = addVideoSource(height, width, 25, 0);
            } else {
            	ret = addVideoSource(width, height, 25, 0);
            }
            
        	Log.e(TAG, "addVideoSource:" + ret);
            mIsOpen = true;
        }

        return (mIsOpen) ? 0 : -1;
    }

    @Override
    public void close() {
        if (mIsOpen) {

            mIsOpen = false;
            // Queued frames are removed rather than written, and the looper quits and its thread
            // is waited for before the native writer is closed.
            if (null != mHandler && null != mThread) {
                mHandler.removeMessages(MSG_MEDIA_DATA_ARRIVED);
                mThread.quit();
                try {
                    // Waiting for the thread ensures that no native write is still running when
                    // the writer is closed and deleted.
                    mThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so that callers can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            if (mWriterHandler != 0) {
                close(mWriterHandler);
                deleteMp4Writer(mWriterHandler);
                // With the handle zeroed, any later handler call skips the write.
                mWriterHandler = 0;
            }
        }
    }

    @Override
    public int reOpen() {
        return 0;
    }

    @Override
    public int write(byte[] data, int size, int ext, int type, long pts) {
        // Arguments pass in position, so MediaData._type gets size, _size gets ext and _flag gets
        // type.
        MediaData frame = new MediaData(data, size, ext, type, pts);
        Message message = Message.obtain();
        message.what = MSG_MEDIA_DATA_ARRIVED;
        message.obj = frame;
        mHandler.sendMessage(message);
        // Returns 0 at once, without waiting for the native write.
        return 0;
    }

    @Override
    public int addVideoSource(int w, int h, int fps, int bitrate) {
        // Returns -1 when there is no writer.
        return (mWriterHandler != 0) ? addVideoSource(mWriterHandler, w, h, fps, bitrate) : -1;
    }

    @Override
    public int addAudioSource(int rate, int channel, int bufsize) {
        return (mWriterHandler != 0) ? addAudioSource(mWriterHandler, rate, channel, bufsize) : -1;
    }

    /**
     * The returned handle is passed to every other native method and is freed by deleteMp4Writer.
     */
    private native long createMp4Writer();

    private native void deleteMp4Writer(long handle);

    private native int open(long handle, String filename);

    private native int close(long handle);

    private native int addAudioSource(long handle, int rate, int channel, int bufsize);

    private native int addVideoSource(long handle, int w, int h, int fps, int bitrate);

    private native int write(long handle, byte[] data, int size, int ext, int type, long pts);
}
