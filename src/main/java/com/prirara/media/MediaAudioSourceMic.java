/*
 * Microphone PCM source built on AudioRecord. init sizes the buffers from getMinBufferSize,
 * falling back to mono on a bad value, then creates the recorder. start and stop drive the
 * recording. Each read refills an internal frame from AudioRecord once the previous one is fully
 * handed out. It then copies at most the caller's capacity, putting zeros in place of the audio
 * while muted. After stop, read drains what is left and marks end of stream on the call that
 * empties the frame. Errors in init and start go to the IEvent callback, when one is set.
 */
package com.prirara.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.prirara.utils.IEvent;

import java.nio.ByteBuffer;

class MediaAudioSourceMic extends MediaAudioSource {

    private final String TAG = MediaAudioSourceMic.class.getSimpleName();

    private int mAudioSource;
    private AudioRecord mAudioRecord;

    // store the pcm data from audiorecord object
    private byte[] mAudioRecordData;
    /**
     * Heap buffer whose position to limit range is the part of the last AudioRecord read that has
     * not yet been handed out.
     */
    private ByteBuffer mAudioFrame;

    // channels of audio record
    private int mChannels;

    // buffer size of audio record
    private int mBufferSizeInBytes;

    /**
     * Separate from the base class's private flag. It is set by stop or setEndFlag and read by
     * reachedEOF and read.
     */
    private boolean mEndOfStream;
    private boolean mMute;
    /**
     * Never written, so it stays all zeros, which is what a muted read copies out. It grows when a
     * read needs more than its length.
     */
    private byte[] mWriteBuffer;

    private IEvent mEventCallback;

    MediaAudioSourceMic() {
        super();
        mAudioSource = MediaRecorder.AudioSource.MIC;
        mAudioRecord = null;
        mAudioFrame = null;

        mAudioRecordData = null;

        mSampleRate = 0;
        mChannels = 0;
        mSampleBits = 0;
        mBufferSizeInBytes = 0;

        mMute = false;
        mEndOfStream = false;
        mEventCallback = null;

        mWriteBuffer = new byte[4096];
    }

    void setEndFlag(boolean flag) {
        this.mEndOfStream = flag;
    }

    @Override
    void setMute(boolean mute) {
        mMute = mute;
    }

    @Override
    void setEventCallback(IEvent callback) {
        mEventCallback = callback;
    }

    /**
     * channels and bitsPerSample are passed to AudioRecord as an AudioFormat channel mask and
     * encoding constant, not as counts. Returns 0 at once if a recorder already exists, and -1 on
     * any failure.
     */
    @Override
    int init(int sampleRate, int channels, int bitsPerSample) {

        if (mAudioRecord != null) {
            return 0;
        }

        mSampleRate = sampleRate;
        mChannels = channels;
        mSampleBits = bitsPerSample;

        mBufferSizeInBytes = AudioRecord.getMinBufferSize(
                sampleRate,
                channels,
                bitsPerSample);

        if (mBufferSizeInBytes == AudioRecord.ERROR) {
            /*
             * Unable to query the hardware for its input properties
             */
            Log.e(TAG, "MediaAudioSourceMic||init|unable to query the hardware " +
                    "for its input properties");
            return -1;
        } else if (mBufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
            /*
             * Bad parameter
             */

            Log.e(TAG, "MediaAudioSourceMic||init|bad parameter, will use the default parameter" +
                    " to contruct the AudioRecord");

            // Retries with a mono mask. A negative result still fails, otherwise mChannels becomes
            // mono for the recorder.
            mBufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, bitsPerSample);
            if (mBufferSizeInBytes < 0) {
                return -1;
            } else {
                mChannels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            }
        }

        try {
            // The recorder's internal buffer is twice the minimum, while each read pulls at most
            // one minimum-sized chunk.
            mAudioRecord = new AudioRecord(
                    mAudioSource,
                    sampleRate,
                    mChannels,
                    bitsPerSample,
                    mBufferSizeInBytes * 2);
        } catch (Exception e) {
            Log.e(TAG, "MediaAudioSourceMic||init|bad parameter, will use the default parameter" +
                    " to contruct the AudioRecord");
            e.printStackTrace();
            return -1;
        }

        // If the recorder is not initialized, a zero-filled direct frame is set and the source
        // muted. mAudioRecordData stays null, so read only sleeps and never reaches this frame.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioFrame = ByteBuffer.allocateDirect(mWriteBuffer.length);
            for (int i = 0; i < mAudioFrame.capacity(); i++) {
                mAudioFrame.put(i, (byte) 0);
            }

            mMute = true;
            onEventCallback("Error code is " + "AudioRecord state is uninitialized");
            return -1;
        }

        // A zero limit makes position equal limit, so the first read fills the frame.
        mAudioFrame = ByteBuffer.allocate(mBufferSizeInBytes * 2);
        mAudioFrame.position(0);
        mAudioFrame.limit(0);

        mAudioRecordData = new byte[mBufferSizeInBytes];
        // mChannels is a channel mask, one bit per channel, so its bit count is the channel count.
        mChannelCount = Integer.bitCount(mChannels);

        return 0;
    }

    /**
     * Sends event 9 with the message under "info". Nothing is sent when no callback is set.
     */
    private void onEventCallback(String msg) {
        if (mEventCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("event", 9);
            bundle.putString("info", msg);
            mEventCallback.onEvent(bundle);
        }
    }

    @Override
    void release() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }

        if (mAudioFrame != null) {
            mAudioFrame.clear();
        }
        super.release();
    }

    @Override
    public int start() {

        try {
            if (mAudioRecord != null
                    && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.startRecording();
            }

            return 0;
        } catch (Exception e) {
            /*
             * Exception happens
             */
            onEventCallback(e.getMessage());
            Log.e(TAG, "MediaAudioSourceMic||start|an exception occured when start the audioRecord");
            return -1;
        }
    }

    @Override
    public int stop() {
        // The flag is set before stopping so that read stops refilling but still drains the
        // current frame before reporting end. It returns 1, not -1, when stopping throws.
        mEndOfStream = true;
        try {
            if (mAudioRecord != null
                    && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.stop();
            }
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "MediaAudioSourceMic||stop|an exception occured when stop the audioRecord.");
            return 1;
        }
    }

    @Override
    public boolean reachedEOF() {
        return mEndOfStream;
    }

    @Override
    public void read(ByteBuffer byteBuffer, MediaOptions mediaOptions) {

        // Before a successful init, read sleeps 23 ms and returns without touching byteBuffer or
        // mediaOptions.
        if (mAudioRecordData == null) {
            try {
                Thread.sleep(23);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }

        // Refills only when the frame is fully handed out and the stream has not ended.
        if (!mEndOfStream && mAudioFrame.position() == mAudioFrame.limit()) {
            mAudioFrame.clear();

            int realRead = mAudioRecord.read(
                    mAudioRecordData,
                    0,
                    mAudioRecordData.length);

            // A negative count is an AudioRecord error code. The call returns with byteBuffer and
            // mediaOptions unchanged.
            if (realRead < 0) {
                Log.e(TAG, "MediaAudioSourceMic||start|an exception occured when start the readaudioRecord");
                return;
            }

            mAudioFrame.put(mAudioRecordData, 0, realRead);

            mAudioFrame.position(0);
            mAudioFrame.limit(realRead);
        }

        int byteRead = 0;
        // byteRead is the smaller of the caller's capacity and what is left. For example, with
        // 3584 bytes left and a 2048-byte buffer, one call gives 2048, the next gives 1536, and
        // only then comes a refill.
        if (byteBuffer.capacity() > mAudioFrame.remaining()) {
            byteRead = mAudioFrame.remaining();
        } else
            byteRead = byteBuffer.capacity();

        byteBuffer.clear();

        if (!mMute) {
            byteBuffer.put(mAudioFrame.array(), mAudioFrame.position(), byteRead);
        } else {
            // Muted reads still consume the captured bytes, so the stream keeps the same length
            // and timing.
            if (mWriteBuffer.length < byteRead) {
                mWriteBuffer = new byte[byteRead];
            }
            byteBuffer.put(mWriteBuffer, 0, byteRead);
        }

        mAudioFrame.position(mAudioFrame.position() + byteRead);

        byteBuffer.position(0);
        byteBuffer.limit(byteRead);

        /*
         * drain all the audio frame, and then tell the encoder eof
         */
        if (mEndOfStream && mAudioFrame.remaining() <= 0) {
            mediaOptions.setEndOfStream(true);
        } else {
            mediaOptions.setEndOfStream(false);
        }
    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    /**
     * Unlike the base class's empty array, this overload returns null.
     */
    @Override
    public byte[] read(MediaOptions options) {
        return null;
    }

}
