/*
 * Captures 16-bit PCM from a microphone or a file through a MediaAudioSourceMic, encodes it with
 * FFAudioEncoder and writes the result to an AMediaSink. init starts a read thread and an encode
 * thread, and both wait on conditions until a start method sets up a source and wakes them. The
 * read thread allocates 4096-byte buffers and appends them to mReadBuffers under mReadBufferLock.
 * The record thread takes them off the front of that list, packs them into 4096-byte blocks for
 * the encoder, and writes the encoded frames with timestamps taken from a byte count. mbExit,
 * mPause and mState are shared between the caller and both threads, and stop or a new start waits
 * on mSetSource until the read loop has ended.
 */
package com.prirara.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.prirara.utils.Condition;
import com.prirara.utils.FileReader;
import com.prirara.utils.IEvent;
import com.prirara.utils.ISimpleEvent;
import com.prirara.utils.MediaUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 负责获取声音(麦克风或者文件)，编码后写入sink
 */
public class MediaAudioTrack
{
    private static final String TAG = "AudioProcesser";
    private Context mContext;

    //这个参数是任务结束时的回调
    private ISimpleEvent mFinishedEvent;


    //声源数据读线程
    private ReadThread mReadThread;
    //压缩线程
    private RecordThread mRecordThread;
    //读锁
    private Condition mReadWait = new Condition();
    //暂停锁
    private Condition mReadPause = new Condition();
    //获取声源状态锁
    private Condition mSetSource = new Condition();
    //录制线程锁
    private Condition mRecordWait = new Condition();

    //是否初始化结束
    private boolean mbInit;
    /**
     * Set by pause(). While it is set, the read loop blocks on mReadPause, and the read thread
     * clears it after it is woken.
     */
    private boolean mPause;
    /**
     * Set by each successful start and cleared by stop, so a stop before any start returns at
     * once.
     */
    private boolean mbStart;
    /**
     * True means no read or encode run is active. Each thread sets it false when it begins a run,
     * and stop, start and release set it true to end the running loops.
     */
    private boolean mbExit;
    /**
     * True between init and release, and both threads' outer loops run only while it holds.
     */
    private boolean mState;

    //声音数据buffers
    private ArrayList<ByteBuffer> mReadBuffers;
    /**
     * Guards mReadBuffers, which the read thread appends to, the record thread removes from and
     * clearBuffers empties.
     */
    private final Object mReadBufferLock = new Object();

    private final Object mEncodeBufferLock = new Object();
    //获取声音mic
    private MediaAudioSourceMic mAudioSource;
    //是否是添加头数据的方式
    private boolean addAdts = false;
    /**
     * MIC or FILE. Only FILE sources are throttled by the read loop's queue limit.
     */
    private int mSourceType;
    private int mSourceDestion;

    private static final int MIC = 0;
    private static final int FILE = 1;

    /**
     * Passed to the source's setDest. getDuration also accepts 2, the destination used by the
     * sink-based file start.
     */
    private static final int PLAY = 0;
    private static final int RECORD = 1;

    private int mSampleRate;
    /**
     * An AudioFormat channel mask, while mChannels is the plain count of 1 or 2 given to the
     * encoder and used in the timestamp math.
     */
    private int mChannel;
    private int mChannels;
    private int mBitrate;

    private IEvent mAudioPlayerListener;
    private IEvent mAudioCallBack;

    /**
     * A new encoder is created at the start of each record-thread run and released when that run
     * ends.
     */
    private FFAudioEncoder mAudioEncoder = null;
    private AMediaSink mMediaSink = null;

    private boolean mChangeSpeed = false;
    private float mSpeed;
    private int mMusicStartPosition;
    private int mMusicStopPosition;
    private int mSampleBits;
    /**
     * Running PCM byte count that the encoded frames stand for. Mic and sink-based file starts
     * reset it, and it drives each frame's timestamp.
     */
    private long mByteCount = 0;
    private long timestamp = 0;
    private long mSoundTouchID = 0;
    /**
     * Only created by the sink-based file start, via initAudioTrack.
     */
    private AudioTrack mAudioTrack = null;
    private int mMinBufSize = 0;

    /**
     * 构造函数
     *
     * @param context
     */
    public MediaAudioTrack(Context context, ISimpleEvent eventParam)
    {
        mContext = context;
        //这个参数是任务结束时的回调
        mFinishedEvent = eventParam;
        mReadBuffers = new ArrayList<ByteBuffer>();

        // The threads are created here but started only by init. mbExit starts true so that a
        // first start does not wait on mSetSource.
        mReadThread = new ReadThread();
        mReadThread.setName("audio-read");
        mRecordThread = new RecordThread();
        mRecordThread.setName("audio-record");


        mbInit = false;
        mPause = false;
        mbExit = true;
        mSpeed = 1;
        mMusicStartPosition = 0;
        mMusicStopPosition = -1;
        // Read by the record thread when it opens each encoder, so setBitrate takes effect from
        // the next run.
        mBitrate = 20000;
    }

    /**
     * Same setup as the other constructor, but without a Context.
     */
    public MediaAudioTrack(ISimpleEvent eventParam)
    {
        //这个参数是任务结束时的回调
        mFinishedEvent = eventParam;
        mReadBuffers = new ArrayList<ByteBuffer>();

        mReadThread = new ReadThread();
        mReadThread.setName("audio-read");
        mRecordThread = new RecordThread();
        mRecordThread.setName("audio-record");

        mbInit = false;
        mPause = false;
        mbExit = true;
        mSpeed = 1;
        mMusicStartPosition = 0;
        mMusicStopPosition = -1;
        mBitrate = 20000;
    }

    public void setAudioCallBack(IEvent audioCallBack)
    {
        mAudioCallBack = audioCallBack;
    }
    /**
     * 设置mic静音
     */
    public void setMicrophoneMute(boolean state)
    {
        // Applies only to the current source, because each start replaces mAudioSource with a new
        // one.
        if (mAudioSource != null) {
            mAudioSource.setMute(state);
            Log.d(TAG, "MediaAudioTrack||setMicrophoneMute| set microphone state, mute = " + state);
        }
    }

    public void control(int param1, float param2)
    {
        // Only code 11 is acted on. It goes to onChangeSoundSpeed, which drops queued PCM buffers,
        // and other codes are ignored.
        if (param1 == 11) {
            onChangeSoundSpeed(param2);
        }
    }

    public void setSpeed(float param)
    {
        mSpeed = param;
        mChangeSpeed = true;
    }

    /**
     * Keeps the current stop position. The start offset is stored so that getCurrentPosition can
     * add it back, for example 5000 plus a source position of 1200 gives 6200.
     */
    public void seek(int musicStartPosition)
    {
        if (mAudioSource != null)
        {
            mAudioSource.seek(musicStartPosition, mMusicStopPosition);
        }
        mMusicStartPosition = musicStartPosition;
        Log.e("AudioProcesser" ,"MAT||seek|mMusicStartPosition = " + mMusicStartPosition);
    }

    public void setBitrate(int bitrate)
    {
        mBitrate = bitrate;
    }

    public void pause()
    {
        // Only raises the flag. The read thread blocks at its next loop check and stays there
        // until resume runs from stop, release or a start.
        mPause = true;
    }

    private void resume()
    {
        // Only signals. The read thread clears mPause itself once it wakes.
        mReadPause.notifyX();
    }
    public boolean getPlayerState()
    {
        return mPause;
    }
    public long getCurrentPosition()
    {
        if (mAudioSource != null)
        {
            long curPos = mAudioSource.getCurrentPosition();
            Log.e("AudioProcesser" ,"MAT||getCurrentPosition|curPos = " + curPos + " realPos = " + (mMusicStartPosition + curPos) + " mMusicStartPosition = " + mMusicStartPosition);
            return mAudioSource.getCurrentPosition() + mMusicStartPosition;
        }
        return 0;
    }

    public int getDuration()
    {
        // Reports a length only for file sources, which use destination PLAY or 2. A mic source
        // yields 0.
        if (mAudioSource != null && ( mAudioSource.getDest() == PLAY || mAudioSource.getDest() == 2))
        {
            return mAudioSource.getDuration();
        }
        return 0;
    }
    public int init(IEvent listener, IEvent callBack)
    {
        // A second call returns at once, so the threads are started only once.
        if (mbInit) {
            return 0;
        }
        mbInit = true;
        // Must be true before the threads start or their outer loops would exit immediately.
        mState = true;

        mAudioPlayerListener = listener;
        mAudioCallBack = callBack;
        if (mReadThread != null) {
            mReadThread.start();
        }
        if (mRecordThread != null) {
            mRecordThread.start();
        }
        return 0;
    }

    public void release()
    {

        if (!mbInit) {
            return;
        }
        // Clearing mState before notifying lets each thread break right after its wait returns.
        mState = false;
        mbInit = false;
        // Ends any running read and encode loop so both threads reach the mState check.
        mbExit = true;
        // A read thread blocked on mReadPause would otherwise never see the exit flags.
        if (mPause) {
            resume();
        }

        if (mReadThread != null) {
            // Wakes the read thread from its idle wait so it can see mState false before
            // exitThread is called.
            mReadWait.notifyX();
            MediaUtils.exitThread(mReadThread);
            mReadThread = null;
        }

        if (mRecordThread != null) {
            mRecordWait.notifyX();
            MediaUtils.exitThread(mRecordThread);
            mRecordThread = null;
        }

        releaseAudioTrack();
        Log.d(TAG, "MediaAudioTrack||release|OK");
    }

    public synchronized int start(int sampleRate, int channels, int format, AMediaSink param, boolean bAddAdts)
    {
        // Returns 1 for an unsupported rate, channel count or null sink, 3 if the mic fails to
        // start, and 0 otherwise.
        addAdts = bAddAdts;

        if (!checkSampleRate(sampleRate) || !checkChannel(channels)) {
            return 1;
        }
        if (param == null) {
            return 1;
        }

        // If a run is active, this ends it and blocks until the read loop signals mSetSource. A
        // paused reader is woken first, or it would never reach that signal.
        if (!mbExit) {
            mbExit = true;
            if (mPause) {
                resume();
            }
            mSetSource.waitX();
        }
        if (null != mAudioSource) {
            mAudioSource.stop();
            mAudioSource.release();
        }

        // Drops PCM left over from the previous source so it is not encoded with the new
        // parameters.
        clearBuffers();
        mSampleRate = sampleRate;
        mSampleBits = AudioFormat.ENCODING_PCM_16BIT;
        mChannel = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        mChannels = channels;
        mAudioSource = new MediaAudioSourceMic();
        mSourceType = MIC;
        mSourceDestion = RECORD;
        mAudioSource.setEventCallback(mAudioCallBack);
        mAudioSource.setDest(RECORD);
        mAudioSource.init(mSampleRate, mChannel, mSampleBits);

        // On failure the threads are not woken, so nothing is read or encoded.
        int result = mAudioSource.start();
        if (result != 0) {
            return 3;
        } else {
            // The sink is set before the threads are woken so that the record thread writes the
            // encoder config to it.
            mMediaSink = param;
            mReadWait.notifyX();
            mRecordWait.notifyX();

            mbStart = true;
            // Restarts timestamps at zero for the new recording.
            mByteCount = 0;
            timestamp = 0;
        }
        return 0;
    }

    /**
     * Plays a file with no sink, so the record thread still encodes but drops each frame. Returns
     * 1 if the file is missing.
     */
    public synchronized int start(String filePath, int startPostion, int stopPostion)
    {
        if (!FileReader.fileExist(filePath)) {
            return 1;
        }

        if (!mbExit) {
            mbExit = true;
            if (mPause) {
                resume();
            }
            mSetSource.waitX();
        }
        if (null != mAudioSource) {
            mAudioSource.stop();
            mAudioSource.release();
        }

        clearBuffers();
        mAudioSource = new MediaAudioSourceMic();
        mMediaSink = null;
        mSourceType = FILE;
        mSourceDestion = PLAY;
        mAudioSource.setDest(mSourceDestion);
        mAudioSource.init(filePath, startPostion, stopPostion, true);

        // The format comes from the file itself rather than from the caller.
        mSampleRate = mAudioSource.getSampleRate();
        mChannel = mAudioSource.getChannelCount() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        mChannels = mAudioSource.getChannelCount();
        mSampleBits = mAudioSource.getSampleBits();
        mChannels = mAudioSource.getChannelCount();

        mReadWait.notifyX();
        mRecordWait.notifyX();

        mbStart = true;

        return 0;
    }

    /**
     * Encodes a file into param. When paused with a source still open, the source keeps its
     * position and only the sink is swapped before the threads are woken; the path and positions
     * are then ignored. Returns 1 for a missing file or a null sink.
     */
    public synchronized int start(String filePath, int startPostion, int stopPostion, AMediaSink param)
    {
        if (FileReader.fileExist(filePath) && param != null)
        {
            // A pause with no open source cannot be resumed, so it falls through to a fresh start.
            if (mPause && null == mAudioSource)
            {
                mPause = false;
            }
            if (mPause)
            {
                mMediaSink = param;
                mSampleRate = mAudioSource.getSampleRate();
                mSampleBits = mAudioSource.getSampleBits();
                mChannel = mAudioSource.getChannelCount() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                mChannels = mAudioSource.getChannelCount();
                resume();
                mRecordWait.notifyX();

                mbStart = true;
                return 0;
            }
            // mPause is false here, because the paused case returned above, so no resume is needed
            // before waiting.
            if (!mbExit)
            {
                mbExit = true;
                mSetSource.waitX();
            }
            if (null != mAudioSource)
            {
                mAudioSource.stop();
                mAudioSource.release();
            }
            clearBuffers();
            mAudioSource = new MediaAudioSourceMic();
            mSourceType = FILE;
            mSourceDestion =RECORD;

            mAudioSource.setDest(2);
            mAudioSource.init(filePath, startPostion, stopPostion, true);

            mSampleRate = mAudioSource.getSampleRate();
            mSampleBits = mAudioSource.getSampleBits();
            mChannel = mAudioSource.getChannelCount() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            mChannels = mAudioSource.getChannelCount();

            mMediaSink = param;
            mByteCount = 0;

            // Stored for getCurrentPosition and seek.
            mMusicStartPosition = startPostion;
            mMusicStopPosition = stopPostion;
            // Only this start path opens an AudioTrack, at the file's sample rate.
            initAudioTrack();

            mReadWait.notifyX();
            mRecordWait.notifyX();

            mbStart = true;

            return 0;
        }
        return 1;
    }

    public void stop()
    {
        if (!mbStart) {
            return;
        }

        // mbExit is raised before the source is stopped. The source is released only after
        // mSetSource confirms that the read loop has ended, so the read thread is no longer
        // calling read on it.
        mbExit = true;
        if (null != mAudioSource) {
            mAudioSource.stop();
        }
        if (mPause)
        {
            mReadPause.notifyX();
        }
        mSetSource.waitX();

        if (null != mAudioSource) {
            mAudioSource.release();
            mAudioSource = null;
        }

        // Makes a repeated stop return early.
        mbStart = false;
        Log.d(TAG, "MediaAudioTrack||stop|exit safely");
    }
    private void initAudioTrack() {
        // The minimum size is queried for stereo 16-bit output and the track gets twice that. On
        // an error code no new track is created.
        int minBufSize = AudioTrack.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        mMinBufSize = minBufSize;
        if (minBufSize != AudioTrack.ERROR_BAD_VALUE && minBufSize != AudioTrack.ERROR) {
            releaseAudioTrack();
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    mSampleRate,
                    mChannel, AudioFormat.ENCODING_PCM_16BIT,
                    minBufSize * 2, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
        }
    }
    private void releaseAudioTrack()
    {
        if (null != mAudioTrack)
        {
            // Stops and frees the track, then nulls it so that a second call does nothing.
            mAudioTrack.flush();
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private void onChangeSoundSpeed(float param)
    {
        // Drops queued PCM buffers.
        clearBuffers();
    }

    private class ReadThread extends Thread
    {
        public void run()
        {
            // Each pass of the outer loop waits for a start, then reads until mbExit is set.
            while (mState)
            {
                mReadWait.waitX();
                if (!mState)
                {
                    break;
                }
                // A wake with no source goes back to waiting.
                if (mAudioSource == null)
                {
                    continue;
                }

                ByteBuffer buffer;
                MediaOptions options = new MediaOptions();

                // Marks the run as active. Start and stop rely on this loop ending and signalling
                // mSetSource.
                mbExit = false;
                while (!mbExit)
                {
                    if (mPause)
                    {
                        mReadPause.waitX();
                        mPause = false;
                    }
                    //音频buffers大于3的话，等待编码线程去拿buffer
                    if (mSourceType == FILE && mReadBuffers.size() > 3)
                    {
                        MediaUtils.sleep(1);
                        continue;
                    }
                    // A fresh buffer is needed for each read because the list still holds
                    // references to the queued ones. A remaining() of zero is treated as no data.
                    buffer = ByteBuffer.allocate(4096);
                    mAudioSource.read(buffer, options);
                    if (buffer.remaining() == 0)
                    {
                        MediaUtils.sleep(1);
                        continue;
                    }else
                    {
                        //拿到buffer
                        synchronized (mReadBufferLock)
                        {
                            mReadBuffers.add(buffer);
                        }
                    }

                    MediaUtils.sleep(1);

                } //end while(!mbExit)

                // Signals at the end of every run, whether or not anyone is waiting.
                mSetSource.notifyX();
                Log.e(TAG, "ReadThread||ProcessThread|the thread safely exit");
            }

        }
    }

    private void clearBuffers()
    {
        // Locked because the read thread may be appending at the same time.
        synchronized (mReadBufferLock)
        {
            mReadBuffers.clear();
        }

    }

    private class RecordThread extends Thread
    {
        public void run()
        {
            // tdata collects PCM into 4096-byte blocks for the encoder, and tpic counts the bytes
            // already in it. Both are declared outside the loops, so a partial block carries over
            // into the next run.
            byte[] tdata = new byte[4096];//专门用来存放编码前数据
            int tpic = 0,length;
            while (mState)
            {
                mRecordWait.waitX();
                if (!mState) {
                    break;
                }

                mbExit = false;

                mAudioEncoder = new FFAudioEncoder();
                // The encoder is opened with the channel count of the current source.
                mAudioEncoder.init(mSampleRate, mChannels, mBitrate);
                // The encoder config is written first with type 2 and time 0.
                byte[] buffer = mAudioEncoder.getConfig();
                if (buffer != null && mMediaSink != null)
                {
                    mMediaSink.write(buffer, 0, buffer.length, 2, 0);
                }


                ByteBuffer tbuf = null;
                // Once mbExit is set, each empty getData poll counts, and the eleventh one ends
                // the run.
                int waitCount = 0;
                while (true)
                {
                    synchronized (mReadBufferLock)
                    {
                        if (mReadBuffers.size() > 0)
                        {
                            // Removes from the front so the buffers are encoded in the order they
                            // were read.
                            tbuf = mReadBuffers.remove(0);
                        } else
                        {
                            tbuf = null;
                        }
                    }
                    //获取数据，凑满4096字节后送去编码
                    if (null != tbuf)
                    {
                        if (tbuf.remaining() + tpic < 4096) {
                            length = tbuf.remaining();
                            tbuf.get(tdata, tpic, length);
                            tpic += length;
                        } else if (tbuf.remaining() + tpic == 4096) {
                            tbuf.get(tdata, tpic, tbuf.remaining());
                            mAudioEncoder.putData(tdata);
                            tpic = 0;
                        } else {
                            tbuf.get(tdata, tpic, 4096 - tpic);
                            mAudioEncoder.putData(tdata);
                            length = tbuf.remaining();
                            tbuf.get(tdata, 0, length);
                            tpic = length;
                        }
                    }

                    // Polled on every pass, even without new input. null means no encoded frame is
                    // ready.
                    buffer = mAudioEncoder.getData();
                    if (buffer == null)
                    {
                        if (mbExit) {
                            //avoid forever empty.
                            waitCount++;
                            if (waitCount > 10) {
                                Log.e(TAG, "RecordThread||ProcessThread|the thread safely exit");
                                if (null != mAudioEncoder) {
                                    mAudioEncoder.release();
                                    mAudioEncoder = null;
                                }
                                if (null != mFinishedEvent)
                                {
                                    // Reports 0 at the end of each run, after the encoder is
                                    // released so that the next run creates a new one.
                                    mFinishedEvent.onEvent(0);
                                }
                                break;
                            }
                        }
                        MediaUtils.sleep(10);
                        continue;
                    }
                    if (mMediaSink != null) {
                        // Time comes from a count of PCM bytes, 1024 16-bit sample frames per
                        // encoded frame (4096 bytes for stereo). 16-bit samples give bytes / 2 /
                        // channels sample frames, times 1000 / rate. For stereo 44100 Hz the first
                        // frame is 1024 samples, so 1024 * 1000 / 44100 = 23 and the second is 46,
                        // in milliseconds.
                        mByteCount += 2048 * mChannels;
                        long presentationTimeUs = (mByteCount / 2 / mChannels) * 1000l / mSampleRate;
                        // Encoded frames are written with type 0, while the config uses 2.
                        mMediaSink.write(buffer, 0, buffer.length, 0, presentationTimeUs);
                    }
                    MediaUtils.sleep(10);

                }
            }
        }

    }

    private  boolean checkChannel(int channels)
    {
        return channels == 1 || channels == 2;
    }

    private boolean checkSampleRate(int sampleRate)
    {
        // Only these five rates are accepted. For example, 16000 makes the mic start return 1.
        if (sampleRate == 44100 ||
                sampleRate == 48000 ||
                sampleRate == 22050 ||
                sampleRate == 11025 ||
                sampleRate == 8000) {
            return true;
        }
        return false;
    }

    private void initSoundTouch(int sampleRate, int channels)
    {
    }

    private void releaseSoundTouch()
    {
    }
}
