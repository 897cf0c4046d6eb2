package com.mivaro.mobile.im.clerk.view;

import java.io.File;

/**
 * What the hold-to-talk button (RecorderButton) and its VoiceRecorder tell the chat screen.
 */
public interface RecordCallback {

    /** A press is about to record: the screen frees what it holds (voice playback). */
    void onPrepare();

    /** Recording begins: the screen names the file (RecorderButton.startRecording). */
    void onStart();

    /** Seconds recorded so far. */
    void onTick(int second);

    /** Recording ended in the button: the file and its length in seconds. */
    void onFinish(File file, int voiceTime);

    /** Recording ended outside the button (or before it began): the file is dropped. */
    void onCancel(File file, int voiceTime);

    /** The recording was too short to keep. */
    void onTooShort();

    /** Recording runs (true) or the finger left the button (false). */
    void onRecordingChanged(boolean recording);

    /** The finger moved out of the button while recording. */
    void onMoveOut();

    /** The finger moved back into the button. */
    void onMoveIn();

    /** Released without recording: the button shows its rest state. */
    void onReset();

    /** No storage to record to. */
    void onNoSdCard();

    /** A tap on the button. */
    void onEnd();
}
