/*
 * Wraps an Android MediaCodec video encoder that takes frames through its input surface and passes
 * encoded buffers to an AMediaSink. Callers run init, then start, render into getInputSurface, and
 * call read repeatedly. read loops over drainOutputBuffer, which dequeues one output buffer, can
 * drop data until a sync frame, stamps it with a speed-scaled local timestamp, caches a small key
 * frame and writes it to the sink. The end flags mInputBufferEnd and mOutputBufferEnd are shared
 * by start, stop, setNoMoredata, setBitrate and the drain path. getPTSUs and setRecordingSpeed
 * share the timing fields under mLock.
 */
package com.prirara.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 *该类功能：
 *1 创建编码器
 *2 上报编码后的数据
 *3 提供surface给采集端
 **提供setBitrate功能
 */
class MediaVideoEncoder
{
    /**
     * Static, so shared by every instance; set true once any encoder for the scanned mime is found
     * and never set back to false.
     */
    private static boolean mIsSupportedCodecWithMime = false;
    /**
     * listCodecsWithMime scans only while this is 0, so the scan runs once per process and a later
     * init with another mime reuses that first result.
     */
    private static int     mListCodecCount           = 0;
    public  static final String TAG = "MediaVideoEncoder";

    /**
     * Local time in microseconds at the first getPTSUs call; drainOutputBuffer subtracts it, in
     * milliseconds, from each timestamp it reports through read.
     */
    protected long mFirstFrameTimestamp;                   // 第一帧时间戳
    /**
     * Last value returned by getPTSUs; setRecordingSpeed makes it the new base so the timeline
     * continues from it.
     */
    protected long mLastFrameTimestamp;
    /**
     * Divisor on elapsed local time: at 2.0, 10 ms of real time counts as 5 ms.
     */
    protected float mRecordingSpeed = 1.0f;        // 录制速度 - 默认1.0

    private Surface mInputSurface = null;   //硬编码surface，由mediacodec提供
    private MediaCodec mEncoder = null;     //硬编码or软编码
    private MediaFormat mInputFormat = null;
    private MediaFormat mOutputFormat = null;   //编码输出格式
    /**
     * Both end flags start true, so before start read reports end of stream and setBitrate does
     * nothing.
     */
    private boolean mInputBufferEnd = true;
    private boolean mOutputBufferEnd = true;
    private MediaCodec.BufferInfo mEncoderBufferInfo = null;
    private AMediaSink mSink = null;

    private MediaOptions mMediaOptions = null;

    /**
     * Static and shared across instances; holds the last positive output timestamp plus one, used
     * for buffers whose timestamp is 0.
     */
    private static long mTimeStampOffset;          //! 基础时间戳,同步

    /**
     * While true, drainOutputBuffer releases buffers without writing them until one carries
     * BUFFER_FLAG_SYNC_FRAME.
     */
    private boolean mNeedAKeyFrame = false;             //! 丢掉关键帧前的数据

    /**
     * Guards mRecordingSpeed, mLastSystemTime, mBaseTime and mLastFrameTimestamp, which
     * setRecordingSpeed changes together and getPTSUs reads.
     */
    private Lock   mLock                 = new ReentrantLock();
    private long   mLastSystemTime       = 0L;              // 上一次系统时间戳
    /**
     * When true, the first getPTSUs call sets mBaseTime to the current local time while it is
     * still 0.
     */
    private boolean mNeedBaseTime;
    protected long mBaseTime;
    private String mCodecName;

    /**
     * Holds 65535 bytes; only key frames of 5 to 65534 bytes are copied in, so they always fit.
     */
    private byte[] lastIframe  = new byte[1024*64 - 1];        //上一个I帧
    private int lastIframeSize = 0;
    private int lastIframeFlag = 0;

    /*----------------------public api--------------------------------------*/
    MediaVideoEncoder() {
        // Reused for every output buffer; read copies its timestamp into the caller's options.
        mMediaOptions = new MediaOptions();
        mMediaOptions.setMediaType(1);

        mCodecName = "";
        mNeedBaseTime = true;
        mBaseTime = 0;
    }

    int getHeight() {
        int h = 0;
        // Returns 0 before init.
        if (mInputFormat != null) {
            h = mInputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }
        return h;
    }

    int getWidth() {
        int w = 0;
        if (mInputFormat != null) {
            w = mInputFormat.getInteger(MediaFormat.KEY_WIDTH);
        }
        return w;
    }

    boolean reachedEOS() {
        return mOutputBufferEnd;
    }

    void setSink(AMediaSink sink) {
        mSink = sink;
    }

    void setBaseInfo(boolean needBaseTime) {
        mNeedBaseTime = needBaseTime;
    }

    String getName() {
        return mCodecName;
    }

    /**
     * 外部调用
     *
     * @return 给予mediacodec的surface
     */
    Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * 丢弃编码数据，直到下一个关键帧
     */
    void sync() {
        mNeedAKeyFrame = true;
    }

    void read(MediaOptions opts) {
        // Before start, or after stop or end of stream, this reports the end without touching the
        // codec.
        if (mOutputBufferEnd) {
            opts.setEndOfStream(true);
            return;
        }

        // 24 means no output yet with more input expected; the loop keeps polling, each poll
        // waiting up to 3 ms, and stops on the first other code: 0 after a buffer or a format or
        // buffers change, 26 at the end. Example: returns 24, 24, 0 give three drains.
        int ret = 24;
        while(!mOutputBufferEnd) {
            if (ret != 24)
                break;
            ret = drainOutputBuffer();
        }

        if (mOutputBufferEnd) {
            opts.setEndOfStream(true);
            return;
        }
        // This is the timestamp of the last buffer written; after a format change or a dropped
        // buffer it is still the earlier value.
        opts.setTimeStamp(mMediaOptions.getTimeStamp());
    }

    /**
     * 初始化
     * @param mediaFormat，请参考Mediaformat接口说明及其子类
     * @param sink 编码后数据的数据上报者
     * @return 成功0
     */
    synchronized int init(MediaFormat mediaFormat, AMediaSink sink) {
        // Return codes: 20 for an API level below 18, 1 for no mime, 22 for no matching encoder,
        // 23 for a codec exception, 0 for success.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return 20;
        }
        mSink = sink;
        mInputFormat = mediaFormat;
        String mime = mInputFormat.getString(MediaFormat.KEY_MIME);
        if (mime == null) {
            return 1;
        }

        listCodecsWithMime(mime);
        if (!mIsSupportedCodecWithMime) {
            return 22;
        }

        try {
            mEncoder = MediaCodec.createEncoderByType(mime);
            // Configured with no output surface and no crypto; createInputSurface must follow
            // configure and come before start.
            mEncoder.configure(mInputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // On API 18 and higher the input surface is created and the codec name is read.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mInputSurface = mEncoder.createInputSurface();
                mCodecName = mEncoder.getName();
            }
        } catch (Exception e) {
            Log.e(TAG, "MediaVideoEncoder||"+"init|"+"an exception occured");
            return 23;
        }
        // drainOutputBuffer dequeues into this object, which stays null until init succeeds.
        mEncoderBufferInfo = new MediaCodec.BufferInfo();
        return 0;
    }

    synchronized int release() {
        if (mEncoder != null) {
            // Only the codec is released; the end flags and mInputSurface keep their values.
            mEncoder.release();
            mEncoder = null;
        }
        return 0;
    }

    synchronized int start() {
        if (mEncoder == null) {
            return 25;
        }
        // Cleared before starting the codec, and left cleared if start throws.
        mInputBufferEnd = false;
        mOutputBufferEnd = false;
        try {
            mEncoder.start();
        } catch(Exception e) {
            Log.e(TAG, "MediaVideoEncoder||"+"start|"+"an exception occured");
            return 23;
        }
        return 0;
    }

    synchronized int stop() {
        if (mEncoder != null) {
            // mark input and output as ended
            mInputBufferEnd = true;
            // From here on read reports end of stream at once.
            mOutputBufferEnd = true;
            mEncoder.stop();
        }
        return 0;
    }

    synchronized void flush() {
        if (mEncoder != null) {
            mEncoder.flush();
        }
    }

    synchronized void setNoMoredata() {
        // The next INFO_TRY_AGAIN_LATER in drainOutputBuffer then sets the output end and returns
        // 26, without waiting for an end-of-stream buffer.
        mInputBufferEnd = true;
    }

    /**
     * 动态调整码率（需要API 19以上）
     */
    synchronized void setBitrate(int bitrate) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            // Calls made while the encoder is absent, not started or ended are dropped without
            // logging.
            if (mEncoder != null && !mInputBufferEnd && !mOutputBufferEnd) {
                mEncoder.setParameters(params);
                Log.d(TAG, "MediaVideoEncoder||"+"setBitrate|"+"bitrate = " + bitrate);
            }
        } else {
            Log.e(TAG, "MediaVideoEncoder||"+"setBitrate|"+"error, the android sdk doesn't support function MediaCodec.setParameters");
        }
    }

    /**
     * 判断当前android设备的编码器支持情况
     */
    private void listCodecsWithMime(String mime) {
        if (mListCodecCount == 0) {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                // A null codecInfo falls through with types set to null and is skipped.
                if (codecInfo != null && !codecInfo.isEncoder()) {
                    continue;
                }
                String[] types = codecInfo != null ? codecInfo.getSupportedTypes() : null;
                if (types != null) {
                    for (String type : types) {
                        if (type.equalsIgnoreCase(mime)) {
                            Log.d(TAG, "MediaVideoEncoder||"+"listCodecsWithMime|"+"found suppported codec name = " + codecInfo.getName());
                            mIsSupportedCodecWithMime = true;
                        }
                    }
                }
            }
            mListCodecCount++;
        }
    }

    /**
     * 为0的presentationTimeUs使用上一个时间戳+1代替
     */
    private long syncTimestamp(long inPts) {
        long result;
        // Example: timestamp 5000 returns 5000 and sets the offset to 5001; a following 0 returns
        // 5001, and so does a second 0 since zero never moves the offset. A negative timestamp is
        // returned unchanged.
        if (inPts > 0) {
            mTimeStampOffset = inPts + 1;
        }
        if (inPts == 0) {
            result = mTimeStampOffset;
        } else {
            result = inPts;
        }
        return result;
    }

    /**
     * get next encoding presentationTimeUs
     */
    private long getPTSUs() {
        long result = System.nanoTime() / 1000L;    // 计算本地时间戳, 以微秒为单位
        mLock.lock();
        if (mNeedBaseTime && mBaseTime == 0) {
            mBaseTime = result;
        }

        if (mFirstFrameTimestamp == 0) {
            mFirstFrameTimestamp = result;
        }

        // Elapsed local time since mLastSystemTime, divided by the speed, plus the base. Example:
        // after setRecordingSpeed(2.0) at local 1,000,000 with last frame 500,000, a call at
        // 1,200,000 returns 100,000 + 500,000 = 600,000.
        result = (long)((result - mLastSystemTime) / mRecordingSpeed) + mBaseTime;
        mLastFrameTimestamp = result;

        mLock.unlock();
        return result;
    }

    /**
     * 设置录制速度
     */
    public void setRecordingSpeed(float speed) {
        mLock.lock();
        mRecordingSpeed = speed;
        // Restarting the scaled segment at the last emitted timestamp makes the next timestamp
        // continue from it instead of jumping.
        mLastSystemTime = System.nanoTime() / 1000L;
        mBaseTime = mLastFrameTimestamp;
        mLock.unlock();
    }

    /*----------------------private api--------------------------------------*/
    private int drainOutputBuffer() {

        long ttt = SystemClock.uptimeMillis();

        if (mOutputBufferEnd) {
            Log.e(TAG, "MediaVideoEncoder||"+"drainOutputBuffer|"+"mOutputBufferEnd = true");
            return 0;
        }

        // Fetched on each call; the dequeued index selects the buffer in this array.
        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        final long kTimeoutUs = 3000;
        int encoderStatus = mEncoder.dequeueOutputBuffer(mEncoderBufferInfo, kTimeoutUs);
        ByteBuffer encoderOutputBuffer;

        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // no output available yet
            if (mInputBufferEnd) {
                mOutputBufferEnd = true;
                Log.e(TAG, "MediaVideoEncoder||"+"drainOutputBuffer|"+"mInputBufferEnd = true");
                return 26;
            } else {
                // more input expected, keep draining
                return 24;
            }
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // Only the array is refreshed and 0 is returned with no data, which ends the read
            // loop.
            encoderOutputBuffers = mEncoder.getOutputBuffers();
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Kept and attached through setFormat to each later buffer written.
            mOutputFormat = mEncoder.getOutputFormat();
        } else {
            encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
            if (encoderOutputBuffer == null) {
                throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
            }

            // Set even for buffers that are dropped or empty.
            mMediaOptions.setFlag(mEncoderBufferInfo.flags);

            // Zero-size buffers, such as one carrying only the end flag, are released without
            // being written.
            if (mEncoderBufferInfo.size != 0) {
                if (mNeedAKeyFrame && (mEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
                    mNeedAKeyFrame = false;  //已经有关键帧了
                }

                if (!mNeedAKeyFrame) {
                    encoderOutputBuffer.position(mEncoderBufferInfo.offset);
                    encoderOutputBuffer.limit(mEncoderBufferInfo.offset + mEncoderBufferInfo.size);

                    // Rewrites the codec's timestamp in place, though the sink is handed getPTSUs
                    // time instead.
                    mEncoderBufferInfo.presentationTimeUs = syncTimestamp(mEncoderBufferInfo.presentationTimeUs);

                    // write encoded data to sink
                    if (mSink != null) {
                        mMediaOptions.setFormat(mOutputFormat);
                        mMediaOptions.setBufferInfo(mEncoderBufferInfo);
                        long outTimeMS = getPTSUs() / 1000;
                        byte[] tmpImage = new byte[encoderOutputBuffer.remaining()];
                        encoderOutputBuffer.get(tmpImage, 0, encoderOutputBuffer.remaining());
                        int outPutLength = encoderOutputBuffer.remaining();
                        // Caller-visible time is the scaled local time minus the first-frame time,
                        // both in milliseconds.
                        mMediaOptions.setTimeStamp((long)(outTimeMS - mFirstFrameTimestamp/1000.0));
                        // The size bounds keep the copy inside lastIframe and make sure index 4
                        // exists for isKeyFrame.
                        if(mEncoderBufferInfo.size > 4 && mEncoderBufferInfo.size < 65535 &&isKeyFrame(tmpImage)){
                            lastIframeSize = mEncoderBufferInfo.size;
                            lastIframeFlag = mEncoderBufferInfo.flags;
                            System.arraycopy(tmpImage,0,lastIframe,0,lastIframeSize);
                        }

                        if (mSink != null) {
                            int ret = mSink.write(tmpImage, 1, mEncoderBufferInfo.size, mEncoderBufferInfo.flags, outTimeMS);
                            ttt = SystemClock.uptimeMillis();
                            if (ret != 0) {
                                Log.e(TAG, "MediaVideoEncoder||"+"drainOutputBuffer|"+"mSink.write failed");
                            }
                        }
                    }
                }
            }
            // Released even when dropped so the codec can reuse it, and before the end-of-stream
            // check returns.
            mEncoder.releaseOutputBuffer(encoderStatus, false);
            if ((mEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                mOutputBufferEnd = true;
                Log.e(TAG, "MediaVideoEncoder||"+"drainOutputBuffer|"+"mEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM");
                return 26;
            }
        }
        return 0;
    }

    boolean  isKeyFrame(byte[] data){
        int iOFFSET = 4;
        // Reads the fifth byte, after a 4-byte start code, as the NAL header; the hex round trip
        // yields the same unsigned value 0 to 255. Example: 0x65 & 0x1f is 5, an H.264 IDR slice,
        // so true; 0x67 gives 7, so false.
        int code = Integer.parseInt(Integer.toHexString(data[iOFFSET] & 0xFF), 16);   //按sps pps I frame 排列顺序 第五位为0x65
        int NALU_TYPE_BITS = 0x1f;
        if((code & NALU_TYPE_BITS) == 5)
            return true;
        return false;
    }

    public void  pushLastIframe(){
        // getPTSUs runs even when nothing is sent, so mLastFrameTimestamp still advances; the
        // cached frame is resent with a new timestamp and its original flags, and only once one
        // has been cached.
        long outTimeMS = getPTSUs() / 1000;
        if (mSink != null && lastIframeSize != 0) {
            int ret = mSink.write(lastIframe, 1, lastIframeSize, lastIframeFlag, outTimeMS);
            if (ret != 0) {
                Log.e(TAG, "MediaVideoEncoder||"+"drainOutputBuffer|"+"mSink.write failed");
            }
        }
    }
}
