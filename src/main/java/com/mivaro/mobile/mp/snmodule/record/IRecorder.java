package com.mivaro.mobile.mp.snmodule.record;

import java.io.IOException;

/**
 * A sound recorder of the recorder manager: its settings, its listener and start, pause, resume
 * and stop.
 */
public interface IRecorder {
    void setDuration(int duration);

    void setSampleRate(int sampleRate);

    void setNumberOfChannels(int numberOfChannels);

    void setEncodeBitRate(int encodeBitRate);

    void setFrameSize(int frameSize);

    void setAudioSource(String audioSource);

    void setOnRecorderStatusListener(OnRecorderStatusListener listener);

    void start() throws IOException;

    void pause();

    void resume() throws IOException;

    void stop();
}
