/*
 * Forwards each recorder setting and lifecycle call to a concrete IRecorder chosen by setFormat:
 * MP3Recorder for "mp3" or AacRecorder for "aac". The delegate starts as null, so setFormat must
 * be called with a known format before any other method. Each such call replaces the delegate with
 * a new instance, so settings and the listener given to an earlier one do not carry over.
 */
package com.mivaro.mobile.mp.snmodule.record;

import com.mivaro.mobile.mp.snmodule.record.accrecorder.AacRecorder;
import com.mivaro.mobile.mp.snmodule.record.mp3recorder.MP3Recorder;

import java.io.IOException;

public class RecorderAdpater implements IRecorder {

    /**
     * Replaced by each setFormat call with a known format; every other method relies on it being
     * set.
     */
    private IRecorder recorder;

    @Override
    public void setDuration(int duration) {

        recorder.setDuration(duration);
    }

    @Override
    public void setSampleRate(int sampleRate) {

        recorder.setSampleRate(sampleRate);
    }

    @Override
    public void setNumberOfChannels(int numberOfChannels) {

        recorder.setNumberOfChannels(numberOfChannels);
    }

    @Override
    public void setEncodeBitRate(int encodeBitRate) {

        recorder.setEncodeBitRate(encodeBitRate);
    }

    /**
     * Format must not be null, since a switch on a null String throws NullPointerException.
     * Unknown formats leave the current delegate as it was.
     */
    public void setFormat(String format) {

        switch (format) {

            case "mp3":

                recorder = new MP3Recorder();
                break;

            case "aac":

                recorder = new AacRecorder();
                break;

            default:

                break;
        }
    }

    @Override
    public void setFrameSize(int frameSize) {

        recorder.setFrameSize(frameSize);
    }

    @Override
    public void setAudioSource(String audioSource) {

        recorder.setAudioSource(audioSource);
    }

    @Override
    public void setOnRecorderStatusListener(OnRecorderStatusListener onRecorderStatusListener) {

        recorder.setOnRecorderStatusListener(onRecorderStatusListener);
    }

    @Override
    public void start() throws IOException {

        recorder.start();
    }

    @Override
    public void pause() {

        recorder.pause();
    }

    @Override
    public void resume() throws IOException {

        recorder.resume();
    }

    @Override
    public void stop() {

        recorder.stop();
    }
}
