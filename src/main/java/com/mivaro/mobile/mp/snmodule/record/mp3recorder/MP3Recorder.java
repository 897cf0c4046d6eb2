package com.mivaro.mobile.mp.snmodule.record.mp3recorder;

import com.mivaro.mobile.mp.snmodule.record.IRecorder;
import com.mivaro.mobile.mp.snmodule.record.OnRecorderStatusListener;

/**
 * The "mp3" recorder. MP3 encoding needs a native encoder, which this build does not carry, so a
 * start reports an error to the listener; the settings are kept.
 */
public class MP3Recorder implements IRecorder {
    private OnRecorderStatusListener mListener;
    private int mDuration;
    private int mSampleRate;
    private int mNumberOfChannels;
    private int mEncodeBitRate;
    private int mFrameSize;
    private String mAudioSource;

    @Override
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    @Override
    public void setNumberOfChannels(int numberOfChannels) {
        mNumberOfChannels = numberOfChannels;
    }

    @Override
    public void setEncodeBitRate(int encodeBitRate) {
        mEncodeBitRate = encodeBitRate;
    }

    @Override
    public void setFrameSize(int frameSize) {
        mFrameSize = frameSize;
    }

    @Override
    public void setAudioSource(String audioSource) {
        mAudioSource = audioSource;
    }

    @Override
    public void setOnRecorderStatusListener(OnRecorderStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        if (mListener != null) {
            mListener.onError("mp3 encoder not available");
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }
}
