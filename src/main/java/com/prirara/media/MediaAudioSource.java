/*
 * Base audio source behind IMediaSource. createAudioSource picks a concrete subclass, and most
 * methods here are defaults that do nothing or return zero or null. read(ByteBuffer, MediaOptions)
 * takes queued byte arrays from mBuffers in FIFO order, under mBuffersLock. It also derives a
 * presentation time from the running byte count and copies the chunk into the caller's buffer.
 */
package com.prirara.media;

import android.content.Context;
import android.media.MediaFormat;

import com.prirara.utils.IEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class MediaAudioSource implements IMediaSource {

    protected int mSampleRate;
    protected int mSampleBits;
    protected int mChannelCount;

    private static final String TAG = "MediaAudioSource";

    private boolean mEndOfStream = false;
    private long mByteCount = 0;
    private long mCurrentTimestamp = 0;
    private MediaFormat mAudioFormat;
    private ArrayList<byte[]> mBuffers = new ArrayList<byte[]>();
    private final Object mBuffersLock = new Object();
    protected int mDestination = 0;

    protected MediaAudioSource() {
    }

    protected MediaAudioSource(Context context) {
    }

    /**
     * Only id 0 maps to a source, the microphone one. Any other id returns null, so callers must
     * check.
     */
    static MediaAudioSource createAudioSource(int id) {
        MediaAudioSource audioSource = null;

        switch (id) {
            case 0:
                audioSource = new MediaAudioSourceMic();
                break;
            default:
                break;
        }

        return audioSource;
    }

    int init(int sampleRate, int channelCount, int bitsPerSample) {
        return 0;
    }

    int init(String url, int sampleRate, int channelCount, boolean isLive) {
        return 0;
    }

    int getDest() {
        return mDestination;
    }

    void setDest(int dest) {
        mDestination = dest;
    }

    byte[] getData() {
        return null;
    }

    void seek(int whereto, int mode) {
    }

    void setEventCallback(IEvent callback) {
    }

    void setMute(boolean mute) {
    }

    long getCurrentPosition() {
        return 0;
    }

    int getSampleRate() {
        return mSampleRate;
    }

    int getSampleBits() {
        return mSampleBits;
    }

    int getChannelCount() {
        return mChannelCount;
    }

    int getDuration() {
        int duration = 0;
        return duration;
    }

    @Override
    public int start() {
        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    void release() {

    }

    @Override
    public void read(ByteBuffer target, MediaOptions options) {

        if (target == null || options == null) {
            return;
        }

        // End of stream is reported only once the flag is set and the queue is empty. This size
        // check runs outside the lock.
        if (mEndOfStream && mBuffers.size() == 0) {
            options.setEndOfStream(true);
            return;
        }

        byte[] data;
        synchronized (mBuffersLock) {
            if (mBuffers.size() == 0) {
                return;
            }
            data = mBuffers.remove(0);
        }

        mByteCount += data.length;
        // Timestamp in microseconds that assumes 16-bit stereo at 44100 Hz, whatever mSampleRate
        // holds. For example, 4096 bytes make 1024 frames, and 1024 * 1000000 / 44100 = 23219.
        mCurrentTimestamp = ((mByteCount / 2 / 2) * 1000 * 1000 / 44100);
        options.setTimeStamp(mCurrentTimestamp);
        options.setFormat(mAudioFormat);
        options.setEndOfStream(false);

        int bytesRead = data.length;
        // When target is smaller than the chunk, only its capacity is copied. The rest is lost
        // because the chunk was already removed, though mByteCount still counted its full length.
        if (target.capacity() < bytesRead) {
            target.clear();
            target.put(data, 0, target.capacity());

            target.position(0);
            target.limit(target.capacity());

            return;
        }

        // Leaves target ready to read: position 0 and limit equal to the bytes copied.
        target.clear();
        target.put(data, 0, data.length);
        target.position(0);
        target.limit(data.length);
    }

    @Override
    public byte[] read(MediaOptions options) {
        return new byte[0];
    }

    @Override
    public boolean reachedEOF() {
        return false;
    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }
}
