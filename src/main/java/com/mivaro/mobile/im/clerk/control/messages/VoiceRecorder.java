package com.mivaro.mobile.im.clerk.control.messages;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mivaro.mobile.im.clerk.view.RecordCallback;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR) for the hold-to-talk button. startRecording asks the screen for
 * the file (RecordCallback.onStart, which calls back start(path)); while recording the screen gets
 * the seconds; at 60 seconds the recording ends by itself. stopRecording(false) hands the file to
 * the screen, stopRecording(true) drops it.
 */
public class VoiceRecorder implements Runnable {

    private static final String TAG = "VoiceRecorder";
    /** Longest voice message, in seconds. */
    private static final int MAX_SECONDS = 60;

    private final Context context;
    private final RecordCallback listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public VoiceRecorder(Context context, RecordCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Begins a recording; the screen names its file. */
    public void startRecording() throws IOException {
        if (isRecording()) {
            return;
        }
        listener.onStart();
        if (!isRecording()) {
            throw new IOException("no recording file");
        }
    }

    /** Records into path (called from the screen's onStart). */
    public void start(String path) throws IOException {
        file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (RuntimeException e) {
            r.release();
            throw new IOException(e);
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
        listener.onRecordingChanged(true);
        handler.postDelayed(this, 1000);
    }

    /** Ends the recording: cancel drops it, else the screen gets the file. */
    public void stopRecording(boolean cancel) throws IOException {
        if (!isRecording()) {
            return;
        }
        handler.removeCallbacks(this);
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start leaves no data
            Logger.debugException(TAG, e);
            seconds = 0;
        } finally {
            recorder.release();
            recorder = null;
        }
        listener.onRecordingChanged(false);
        if (cancel) {
            listener.onCancel(file, seconds);
        } else {
            listener.onFinish(file, Math.min(seconds, MAX_SECONDS));
        }
    }

    /** Hands a recorded file and its length in seconds to the screen. */
    public void sendMessage(String fName, String fDuration) {
        int seconds;
        try {
            seconds = Integer.parseInt(fDuration);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        listener.onFinish(new File(fName), seconds);
    }

    /** A second of recording passed. */
    @Override
    public void run() {
        if (!isRecording()) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        listener.onTick(seconds);
        if (seconds >= MAX_SECONDS) {
            try {
                stopRecording(false);
            } catch (IOException e) {
                Logger.debugException(TAG, e);
            }
        } else {
            handler.postDelayed(this, 1000);
        }
    }
}
