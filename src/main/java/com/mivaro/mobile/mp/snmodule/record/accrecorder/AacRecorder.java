/*
 * Records microphone or camcorder audio with MediaRecorder as AAC ADTS segment files in a "temp"
 * folder under a public Music subdirectory. start opens a segment on a worker thread and, on a
 * fresh start, begins a one-second timer on the Handler that counts only while status is
 * STATUS_START. pause releases the recorder, which closes the current segment, and resume opens a
 * new one. stop, or the timer reaching the duration, hands the name-sorted segment paths to
 * MediaUtils.composeVoiceFile, empties the temp folder and reports the new file's path through the
 * listener.
 */
package com.mivaro.mobile.mp.snmodule.record.accrecorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.mivaro.mobile.mp.snmodule.record.IRecorder;
import com.mivaro.mobile.mp.snmodule.record.OnRecorderStatusListener;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AacRecorder implements IRecorder {
    /**
     * 默认的最大录制时长：60s
     */
    private static final int DEFAULT_DURATION_TIME = 60 * 1000;

    /**
     * 最大的录制时长：10mins
     */
    private static final int MAX_DURATION_TIME = 10 * 60 * 1000;

    /**
     * 录音设备: 录音来源-麦克风
     */
    private static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    /**
     * Lame:声道设置，单声道
     */
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;

    /**
     * 采样率
     */
    private static final int DEFAULT_SAMPLING_RATE = 44100;

    /**
     * 压缩的比特率
     */
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 192;

    public static final int STATUS_INIT = -1;
    public static final int STATUS_START = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_RESUME = 3;
    public static final int STATUS_STOP = 4;
    /**
     * Moves INIT to START via start, START to PAUSE via pause, PAUSE to INIT and back to START via
     * resume, and START or PAUSE to INIT via stop; the timer and every public guard read it.
     */
    public int mRecordStatus = STATUS_INIT;


    /**
     * Lame的压缩质量
     */
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;

    /**
     * 声道配置：单声道
     */
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;


    private MediaRecorder mMediaRecorder;

    /**
     * Set only after MediaRecorder.start() succeeds on the worker thread and cleared in release,
     * so release calls stop() only on a recorder that really started.
     */
    private boolean mRecorderStarted;

    /**
     * Reassigned on every start call; the worker thread reads it when it sets the output file.
     */
    private File mRecordFile; //录音临时存放文件
    private File mAccAudioDir;

    /**
     * 录制时长
     */
    private int mDurationTime = DEFAULT_DURATION_TIME;
    /**
     * Milliseconds counted by the timer, one 1000 ms step per tick while status is STATUS_START.
     */
    private int mCurrentTime;

    /**
     * 采样率
     */
    private int mSampleRate = DEFAULT_SAMPLING_RATE;

    private int mNumberOfChannels = DEFAULT_LAME_IN_CHANNEL;

    /**
     * 192 * 1000 = 192000 bits per second, passed to setAudioEncodingBitRate.
     */
    private int mEncodeBitRate = DEFAULT_LAME_MP3_BIT_RATE * 1000;

    private int mFrameSize;

    private int mAudioSource = MediaRecorder.AudioSource.DEFAULT;

    private OnRecorderStatusListener mListener;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so timer ticks and their
     * stop() calls run on that thread.
     */
    private Handler mHandler;

    public AacRecorder() {
        // mAccAudioDir is set only while external storage is mounted; otherwise it stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File accDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            mAccAudioDir = new File(accDir, "SnMiniProgramAccRecord");
            if (!mAccAudioDir.exists()) {
                mAccAudioDir.mkdirs();
            }
        }
        mHandler = new Handler();
    }

    @Override
    public void setDuration(final int duration) {
        // Clamps to the range 1000 to 600000 ms: 500 becomes 1000, and 900000 becomes 600000.
        if (duration < 1000) {
            mDurationTime = 1000;
        } else if (duration > MAX_DURATION_TIME) {
            mDurationTime = MAX_DURATION_TIME;
        } else {
            mDurationTime = duration;
        }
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
        // Strings other than the three cases leave the current source unchanged; the value is
        // applied at the next start.
        switch (audioSource) {
            case "DEFAULT":
                mAudioSource = MediaRecorder.AudioSource.DEFAULT;
                break;
            case "CAMCORDER":
                mAudioSource = MediaRecorder.AudioSource.CAMCORDER;
                break;
            case "MIC":
                mAudioSource = MediaRecorder.AudioSource.MIC;
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnRecorderStatusListener(OnRecorderStatusListener listener) {
        mListener = listener;
    }

    /**
     * Returns the segment directory, not a file, and recreates it because megerAac deletes it
     * after each merge.
     */
    public File getTempRecordFile() {
        File tempFileDir = new File(mAccAudioDir, "temp");
        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();
        }
        return tempFileDir;
    }

    @Override
    public void pause() {
        // Releasing the recorder finalizes the current segment, and resume records the next
        // segment into a new file.
        if (mRecordStatus == STATUS_START) {
            release();  /** 释放录音mMediaRecorder */
            if (mListener != null) {
                mListener.onPause();
            }
            mRecordStatus = STATUS_PAUSE;
        }
    }

    @Override
    public void resume() throws IOException {
        if (mRecordStatus == STATUS_PAUSE) {
            // Resetting to INIT lets start pass its guard; passing true skips onStart and avoids
            // posting a second timer, since the first timer keeps running through the pause.
            mRecordStatus = STATUS_INIT;
            start(true);
        }
    }

    /**
     * 释放资源mMediaRecorder
     */
    private synchronized void release() {
        // Synchronized on the same monitor as the worker thread's setup, so the recorder cannot be
        // released halfway through configuration.
        if (null != mMediaRecorder) {
            if (mRecorderStarted) {
                mMediaRecorder.stop();
            }
            mRecorderStarted = false;
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    public void stop() {
        if (mRecordStatus == STATUS_START || mRecordStatus == STATUS_PAUSE) {
            release();  /** 释放录音mMediaRecorder */
            mRecordStatus = STATUS_INIT;
            // Cancels the pending timer tick so no later tick calls stop again.
            mHandler.removeCallbacksAndMessages(null);
            mCurrentTime = 0;
            File tempFileDir = getTempRecordFile();
            megerAac(tempFileDir);
        }

    }

    private void megerAac(File tempFileDir) {
        File[] fileList = tempFileDir.listFiles();
        if (fileList != null && fileList.length > 0) {
            // Segment names are "sn_" plus epoch milliseconds, so for equal-length numbers name
            // order is recording order: "sn_1700000000500.aac" sorts before
            // "sn_1700000001200.aac".
            Arrays.sort(fileList);
            List<String> filePaths = new ArrayList<String>();
            for (File file : fileList) {
                filePaths.add(file.getAbsolutePath());
            }
            String newFileName = "sn_" + System.currentTimeMillis() + ".aac";
            File newFile = new File(mAccAudioDir, newFileName);

            // The merged file sits beside the temp folder and gets its own timestamped name.
            MediaUtils.composeVoiceFile(filePaths, newFile.getAbsolutePath());

            deleteTempDirFile(tempFileDir);
            tempFileDir.delete();

            if (mListener != null) {
                mListener.onStop(newFile.getAbsolutePath());
            }
        }
    }

    private void deleteTempDirFile(File file) {
        File[] fileList = file.listFiles();
        if (fileList != null && fileList.length > 0) {
            // Deletes one entry per call and recurses until listFiles returns an empty array,
            // after which the folder itself can be deleted.
            fileList[0].delete();
            deleteTempDirFile(file);
        }
    }

    @Override
    public void start() throws IOException {
        start(false);
    }

    public void start(final boolean resume) throws IOException {
        // The segment name is built before the status check, so it is recomputed even when the
        // call is ignored.
        String newFileName = "sn_" + System.currentTimeMillis() + ".aac";
        File tempDir = getTempRecordFile();
        mRecordFile = new File(tempDir, newFileName);

        // Guards against double starts: only INIT proceeds, and resume sets INIT before calling.
        if (STATUS_INIT == mRecordStatus) {
            mRecordStatus = STATUS_START;
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            if (!resume && mListener != null) {
                mListener.onStart();
            }
            // Captures the current recorder so the worker can tell whether pause or stop released
            // it before the thread ran.
            final MediaRecorder recorder = mMediaRecorder;
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    synchronized (AacRecorder.this) {
                        // If release already nulled or replaced the recorder, configuring it would
                        // act on a released object, so the thread exits.
                        if (mMediaRecorder != recorder) {
                            return;
                        }
                        mMediaRecorder.setAudioSamplingRate(mSampleRate);
                        mMediaRecorder.setAudioChannels(mNumberOfChannels);
                        mMediaRecorder.setAudioEncodingBitRate(mEncodeBitRate);
                        mMediaRecorder.setAudioSource(mAudioSource);
                        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
                        try {
                            // prepare must follow the source, format, encoder and output settings;
                            // on failure, state is reset just as stop resets it, but without
                            // merging.
                            mMediaRecorder.prepare();
                        } catch (Exception e) {
                            SMPLog.e(e.toString());
                            if (mListener != null) {
                                mListener.onError(e.getMessage());
                            }
                            release();
                            mRecordStatus = STATUS_INIT;
                            mHandler.removeCallbacksAndMessages(null);
                            mCurrentTime = 0;
                            return;
                        }
                        mMediaRecorder.start();
                        mRecorderStarted = true;
                    }
                }
            }.start();
            // Only a fresh start posts the timer; on resume, the loop from the first start is
            // still running.
            if (!resume) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Time advances only while recording, so paused spans do not count; with
                        // the 60000 ms default, stop runs on the 60th counted tick.
                        if (mRecordStatus == STATUS_START) {
                            mCurrentTime += 1000;
                        }
                        if (mCurrentTime >= mDurationTime) {
                            mCurrentTime = 0;
                            stop();
                        } else {
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                }, 0);
            }
        }


    }
}
