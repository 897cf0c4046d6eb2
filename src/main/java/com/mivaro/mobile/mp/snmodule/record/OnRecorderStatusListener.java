package com.mivaro.mobile.mp.snmodule.record;

/**
 * Told of a recording's states: started, paused, a frame recorded (with whether it is the last),
 * stopped with the file's path, or failed.
 */
public interface OnRecorderStatusListener {
    void onStart();

    void onPause();

    void onFrameRecorded(short[] frame, boolean isLastFrame);

    void onStop(String tempFilePath);

    void onError(String errMsg);
}
