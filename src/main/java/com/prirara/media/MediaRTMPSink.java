/*
 * Publishes encoded audio and video frames to an RTMP URL through a MediaRTMPChannel. open
 * connects the channel and starts a HandlerThread, and write wraps each frame in a MediaData
 * message that ProcessHandler handles on that thread, so sending, caching and key-frame gating all
 * run in order on one thread. When both tracks are declared, frames of the track that arrives
 * first are cached until the other track delivers a frame, and then flushed ahead of it. A failed
 * send marks the channel down and raises an event; reconnect reopens the channel and resends the
 * saved audio header and video codec config. A TrafficStatistic task reports the averaged transmit
 * rate and the input bandwidth through the IEvent callback.
 */
package com.prirara.media;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prirara.utils.ByteBufferList;
import com.prirara.utils.IEvent;
import com.prirara.utils.ITrafficStatsTask;
import com.prirara.utils.TrafficStatistic;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import static com.prirara.utils.Message.MSG_MEDIA_DATA_ARRIVED;

/**
 * 提供rtmp发布功能
 * 使用说明:
 * 1. open(String, boolean, boolean)创建发布通道
 * 2. write(byte[], int,int,int,long)将数据给发布
 * 3. close() 关闭发布通道
 */
public class MediaRTMPSink extends AMediaSink {
    private final String TAG = "MediaRTMPSink";
    private MediaRTMPChannel mRtmpChannel;// native 层的发布管道 
    private String mPubRtmpUrl;// 发布的目标地址

    /**
     * Kept in step with mVideoDataList: the i-th entry holds size, timestamp and flags of the i-th
     * cached video buffer, and the flush loop pairs them by always taking index 0.
     */
    private ArrayList<MediaCodec.BufferInfo> mVideoDataInfoList;
    /**
     * Same pairing as mVideoDataInfoList, for cached audio buffers.
     */
    private ArrayList<MediaCodec.BufferInfo> mAudioDataInfoList;
    private ByteBufferList mVideoDataList;
    private ByteBufferList mAudioDataList;
    private boolean mHasAudioTrack = false;
    private boolean mHasVideoTrack = false;
    /**
     * -1 means the track has not yet delivered a frame; trackID gives 0 to whichever track writes
     * first and 1 to the other.
     */
    private int mAudioTrackId = -1;
    private int mVideoTrackId = -1;
    /**
     * Computed by updateInputBandwidth as bits per millisecond, which equals kbps.
     */
    private int mInputBandwidth;//输入码率 kbps
    
    /**
     * Bytes counted since mInputBandwidthUpdateTime; 0 in the time field means no window has
     * started yet.
     */
    private long mInputIntervalBytes = 0;
    private long mInputBandwidthUpdateTime = 0;
    
    
    /**
     * Mean of six TrafficStats samples, in bits per second.
     */
    private int mTxBitsPerSecond;

    /**
     * Last 32-bit timestamps sent, reused by reconnect when it resends the headers.
     */
    private int mVideoSenddts;
    private int mVideoSendpts;
    private int mAudioSendTimeStamp;

    private HandlerThread mThread;
    private ProcessHandler mHandler;
    private boolean mIsOpen;
    /**
     * Uptime of the previous video frame; 0 means none has been seen since open or since the last
     * send failure.
     */
    private long preUpTime = 0;
    /**
     * While true, video frames are dropped until a key frame arrives.
     */
    private boolean mNeedKeyFrame = false;
    private boolean findIframe = false;
    private int counts = 0;

    private long mNativeHandle;
    private IEvent mEventCallBack = null;

    private final Object mRtmpChannelLock = new Object();
    /**
     * Read and written both on the handler thread and by the thread calling reconnect, so every
     * access goes through mRtmpChannelLock.
     */
    private boolean mRtmpChannelState = false;
    private int trackID = -1;
    /**
     * mAudioSpefic keeps the first audio packet sent; mVideoSpsPpsefic keeps the latest
     * codec-config video packet. reconnect needs both.
     */
    private ByteBuffer mAudioSpefic = null;
    private ByteBuffer mVideoSpsPpsefic = null;
    /**
     * Rate samples collected until six are averaged.
     */
    private ArrayList<Integer> mTxBitsPersSeconds = new ArrayList<>();

    

    /**
     * Runs on mThread, so all sends, caches and state changes for frames happen on one thread.
     */
    private class ProcessHandler extends Handler {

        ProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_MEDIA_DATA_ARRIVED, posted by write, carries a frame. Anything else is
            // ignored.
            if (msg.what != MSG_MEDIA_DATA_ARRIVED)
                return;

            MediaData data = (MediaData) msg.obj;
            // Counts every frame, including ones dropped below.
            updateInputBandwidth(data._size);
	
            
            switch (data._type) {
                case 0:
                    // Audio is silently dropped while the channel is down.
                    if (getRtmpChannelState()) {
                        int ret = writeAudio(data._data, data._size, data._flag, data._timestamp);
                        // A failed audio send also forces the next video frame to be a key frame,
                        // since video after a failure cannot start from a delta frame.
                        if (ret != 0) {
                            {
                                preUpTime = 0;
                                mNeedKeyFrame = true;
                                // Checking the state first means event 2 fires only on the
                                // up-to-down transition, not on every failed packet.
                                if (getRtmpChannelState()) {
                                    setRtmpChannelState(false);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("event", 2);
                                    notifyEvent(bundle);
                                }
                            }
                        }
                    }
                    break;

                case 1:
                    // Each video frame that arrives while the channel is down produces event 11.
                    if (!getRtmpChannelState()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("event", 11);
                        notifyEvent(bundle);

                    } else {
                        {
                            // Example: previous frame at 1000 ms and this one at 1600 ms gives a
                            // 600 ms gap, above 500, so a key frame is required; at 1400 ms the
                            // gap is 400 and nothing changes.
                            if (preUpTime == 0) {
                                preUpTime = SystemClock.uptimeMillis();
                            } else {
                                if ((SystemClock.uptimeMillis() - preUpTime) > 500) {
                                    mNeedKeyFrame = true;
                                }

                                preUpTime = SystemClock.uptimeMillis();
                            }
                            if (mNeedKeyFrame) {
                                if (data.isKeyFrame()) {
                                    // Clearing the flag here lets this key frame and the frames
                                    // after it through.
                                    mNeedKeyFrame = false;
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("event", 11);
                                    notifyEvent(bundle);
                                    return;
                                }
                            }


                            if (!mNeedKeyFrame) {
                                int ret = writeVideo(data._data, data._size, data._flag, data._timestamp);
                                // After a failure the same key-frame wait as for audio applies;
                                // event 4 fires only on the transition, but event 11 below fires
                                // on every failed frame.
                                if (ret != 0) {
                                    {
                                        preUpTime = 0;
                                        mNeedKeyFrame = true;
                                        if (getRtmpChannelState()) {
                                            setRtmpChannelState(false);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("event", 4);
                                            notifyEvent(bundle);
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putInt("event", 11);
                                        notifyEvent(bundle);

                                    }
                                }
                            }
                        }
                    }

                    break;
            }
        }
    }

    private void setRtmpChannelState(boolean state) {
        synchronized (mRtmpChannelLock) {
            mRtmpChannelState = state;
        }
    }

    private boolean getRtmpChannelState() {
        synchronized (mRtmpChannelLock) {
            return mRtmpChannelState;
        }
    }

    private void notifyEvent(Bundle bundle) {
        if (mEventCallBack != null)
            mEventCallBack.onEvent(bundle);
    }

    /**
     * Example: 3,750,000 bytes over 30,000 ms gives 8*3,750,000/1000 = 30,000, times 1000 =
     * 30,000,000, divided by 30,000 = 1000 kbps.
     */
    private void updateInputBandwidth(int size) {
        mInputIntervalBytes += size;
       
        if(mInputBandwidthUpdateTime==0) {
        	mInputBandwidthUpdateTime = SystemClock.uptimeMillis();
        }
        
         long upTime = SystemClock.uptimeMillis() - mInputBandwidthUpdateTime;
         
         if(upTime >= 30*1000) {   	 
        	 // Dividing by 1000 before multiplying truncates the bit count to whole thousands; the
        	 // value only refreshes once a window of at least 30 s has passed.
        	 mInputBandwidth = (int)(8*mInputIntervalBytes/1000*1000/upTime);
        	 mInputIntervalBytes = 0;
        	 mInputBandwidthUpdateTime = SystemClock.uptimeMillis();
         }
         	
    }

    /**
     * Returns 0 when there is no video track or the frame was cached, and -8 when the flush or the
     * send fails.
     */
    private int writeVideo(byte[] data, int size, int flag, long ts) {
        if (!mHasVideoTrack) //未创建视频轨
            return 0;

        if (!isVideoTrackInited())//视频轨未初始化
            mVideoTrackId = ++trackID;

        // The bytes are copied so the cached frame does not depend on the caller's array after
        // this call returns.
        if (waitAudioTrack()) {
            byte[] cachedData = new byte[size];
            System.arraycopy(data, 0, cachedData, 0, size);
            return cacheVideoData(ByteBuffer.wrap(cachedData), size, flag, ts);
        }

        // Cached frames go out before the current one so timestamps stay in arrival order.
        if (flushCachedVideoData() != 0) {
            return -8;
        }
        int ret = sendVideo(data, size, flag, ts);
        if (ret != 0) {
            return -8;
        }
        return 0;
    }

    /**
     * Writes byteData to the given path, creating the file if needed and replacing its contents;
     * exceptions are printed and swallowed.
     */
    public void writeFileData(String file, byte[] byteData) {
        Log.e("writeFileData", file);
        FileOutputStream outputStream = null;
        File File = null;
        try {
            File = new File(file);
            if (!File.exists()) {
                File.createNewFile();
            }

            outputStream = new FileOutputStream(File);
            outputStream.write(byteData);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int sendVideo(byte[] data, int size, int flag, long ts) {
        
        
        // The timestamp wraps to 32 bits, e.g. 4294967297 becomes 1; values from 2^31 upward turn
        // negative after the int cast. DTS and PTS are sent equal.
        mVideoSendpts = mVideoSenddts = (int) (ts % 4294967296L);

        if ((flag & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)//sps pps
        {
            // allocate and put copy the bytes, and flip makes remaining() equal size, which
            // reconnect passes as the length.
            mVideoSpsPpsefic = ByteBuffer.allocate(size);
            mVideoSpsPpsefic.put(data, 0, size);
            mVideoSpsPpsefic.flip();
        }

            int ret = mRtmpChannel.sendVideo(data, size, mVideoSenddts, mVideoSendpts);

            if (ret != 0) {
                return -8;
            }


        return 0;
    }

    private boolean isAudioTrackInited() {
        return mAudioTrackId != -1;
    }

    /**
     * Mirrors writeVideo for audio, returning -7 on failure.
     */
    private int writeAudio(byte[] data, int size, int flag, long ts) {
        if (!mHasAudioTrack)
            return 0;

        if (!isAudioTrackInited())
            mAudioTrackId = ++trackID;

        if (waitVideoTrack()) {
            byte[] cachedData = new byte[size];
            System.arraycopy(data, 0, cachedData, 0, size);
            return cacheAudioData(ByteBuffer.wrap(cachedData), size, flag, ts);
        }

        if (flushCachedAudioData() != 0)
            return -7;

        int ret = sendAudio(data, size, flag, ts);
        if (ret != 0)
            return -7;
        return 0;
    }


    private int sendAudio(byte[] data, int size, int flag, long ts) {

        // Only the first audio packet sent over the sink's lifetime is kept, since nothing here
        // resets mAudioSpefic.
        if (mAudioSpefic == null) {
            mAudioSpefic = ByteBuffer.allocate(size);
            mAudioSpefic.put(data, 0, size);
            mAudioSpefic.flip();
        }
        
        mAudioSendTimeStamp = (int) (ts % 4294967296L);
        int ret = mRtmpChannel.sendAudio(10, 3, 1, 1, data, size, mAudioSendTimeStamp);
        if (ret != 0) {
            return -7;
        }
        return 0;
    }

    private void addADTStoPacket(byte[] packet, int packetLen) {
        packet[0] = (byte) 0x0f;
        packet[1] = (byte) 0xf9;
        packet[2] = (byte) 0x50;
        packet[3] = (byte) (0x40 + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 0x7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;

    }


    /**
     * Buffers are stored whole with offset 0, so the flush can pass bb.array() with info.size.
     */
    private int cacheAudioData(ByteBuffer data, int size, int flag, long ts) {
        mAudioDataList.put(data);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, size, ts, flag);
        mAudioDataInfoList.add(info);
        return 0;
    }

    /**
     * Returns -7 on the first failed send and leaves the rest cached; an exception is logged and
     * treated as success.
     */
    private int flushCachedAudioData() {
        try {
            while (mAudioDataList != null && !mAudioDataList.isEmpty()) {
                ByteBuffer bb = mAudioDataList.get();
                MediaCodec.BufferInfo info = mAudioDataInfoList.remove(0);
                int ret = sendAudio(bb.array(), info.size, info.flags, info.presentationTimeUs);
                if (ret != 0)
                    return -7;
            }
        } catch (Exception e) {
            Log.e(TAG, "LiveMediaRTMPSink||flushCachedAudioData|an exception occured");
        }

        return 0;
    }

    /**
     * True while a video track is declared but has not yet delivered a frame, which makes audio go
     * to the cache.
     */
    private boolean waitVideoTrack() {
        return (mHasVideoTrack && (mVideoTrackId == -1));
    }

    private boolean waitAudioTrack() {
        return (mHasAudioTrack && (mAudioTrackId == -1));
    }

    private int flushCachedVideoData() {
        try {
            while (mVideoDataList != null && !mVideoDataList.isEmpty()) {
                ByteBuffer bb = mVideoDataList.get();
                MediaCodec.BufferInfo info = mVideoDataInfoList.remove(0);
                int ret = sendVideo(bb.array(), info.size, info.flags, info.presentationTimeUs);
                if (ret != 0)
                    return -8;
            }
        } catch (Exception e) {
            Log.e(TAG, "LiveMediaRTMPSink||flushCachedVideoData|an exception occured");
        }

        return 0;
    }

    private int cacheVideoData(ByteBuffer data, int size, int flag, long ts) {

        mVideoDataList.put(data);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, size, ts, flag);
        mVideoDataInfoList.add(info);
        return 0;
    }

    private boolean isVideoTrackInited() {
        return mVideoTrackId != -1;
    }

    /**
     * reconnect uses this URL; open overwrites it with its own argument.
     */
    public void setPublishUrl(String url) {
        mPubRtmpUrl = url;
    }

    public void setEventCallBack(IEvent callBack) {
        mEventCallBack = callBack;
    }

    /**
     * Returns the channel's error code and leaves the sink closed if the connection fails;
     * otherwise marks the channel up, creates the caches and starts the traffic task and the
     * handler thread.
     */
    @Override
    public int open(String url,boolean video,boolean audio) {
        //建立连接
        mIsOpen = false;
        mPubRtmpUrl = url;
        mHasAudioTrack = audio;
        mHasVideoTrack = video;

        mRtmpChannel = new MediaRTMPChannel();
        mRtmpChannel.setRtmpCallback(new RtmpCallBack());
        int ret = mRtmpChannel.open(mPubRtmpUrl, 0);
        if (ret != 0) {
            mRtmpChannel.close();
            return ret;
        }
        // The state and the caches are set before the handler exists, so the first frame sees an
        // up channel and non-null lists.
        setRtmpChannelState(true);
        mVideoDataList = new ByteBufferList();
        mAudioDataList = new ByteBufferList();
        mVideoDataInfoList = new ArrayList<>();
        mAudioDataInfoList = new ArrayList<>();
        mTrafficStatistics.start();
        mThread = new HandlerThread("RtmpSinkProcess");
        mThread.start();
        mHandler = new ProcessHandler(mThread.getLooper());
        mIsOpen = true;
        // Clears the key-frame wait so the first video frame is sent whatever its type.
        preUpTime = 0;
        mNeedKeyFrame = false;
        return ret;
    }

	@Override
	public int reOpen() {
		return reconnect();
	}

    /**
     * Needs a prior successful open, because it reuses mRtmpChannel. It resends the saved audio
     * packet and video codec config with the last timestamps, and marks the channel up only after
     * both succeed, so frames keep being dropped until then.
     */
    public int reconnect() {

        String resultUrl = mPubRtmpUrl;
        int ret = mRtmpChannel.open(resultUrl, 0);
        if (ret != 0) {
            mRtmpChannel.close();
            return -1;
        }
        // Both headers must have been sent at least once, so a stream that never delivered one of
        // them cannot reconnect.
        if (mAudioSpefic == null || mVideoSpsPpsefic == null) {
            Log.e(TAG, "mAudioSpefic == null || mVideoSpsPpsefic == null");
            mRtmpChannel.close();
            return -1;
        }
        ret = mRtmpChannel.sendAudio(10, 3, 1, 1, mAudioSpefic.array(), mAudioSpefic.remaining(), mAudioSendTimeStamp);
        if (ret != 0) {
            return -7;
        }
        ret = mRtmpChannel.sendVideo(mVideoSpsPpsefic.array(), mVideoSpsPpsefic.remaining(), mVideoSenddts, mVideoSendpts);
        if (ret != 0) {
            return -8;
        }
        setRtmpChannelState(true);
        return 0;
    }

    @Override
    public int open(Context ctx,String url, boolean hasVideoTrack, boolean hasAudioTrack) {
        return open(url,hasVideoTrack,hasAudioTrack);
    }
    /**
     * mIsOpen makes repeated calls harmless; pending frame messages are removed before the thread
     * quits.
     */
    @Override
    public void close() {
        if (mIsOpen) {
            mIsOpen = false;
            mTrafficStatistics.stop();
            mHandler.removeMessages(MSG_MEDIA_DATA_ARRIVED);
            mThread.quit();
            mVideoDataList = null;
            mAudioDataList = null;
            mVideoDataInfoList = null;
            mAudioDataInfoList = null;
            mRtmpChannel.close();
        }
    }

    /**
     * Must follow a successful open, since mHandler is created there. Always returns 0; send
     * failures surface only as events.
     */
    @Override
    public int write(byte[] bytes,int timestamp,int type, int flag, long position) {
        if (bytes == null || type == 0)
            return 0;

        MediaData data = new MediaData(bytes, timestamp, type, flag, position);
        Message msg = Message.obtain();
        msg.what = MSG_MEDIA_DATA_ARRIVED;
        msg.obj = data;
        mHandler.sendMessage(msg);

        return 0;
    }

    // H.264 NAL unit type 5 (IDR slice) after a 4-byte start code
    boolean isKeyFrame(byte[] data) {

        // Example: data[4] = 0x65 gives 0x65 & 0x1F = 5, so true; 0x41 gives 1, so false. data
        // must hold at least five bytes.
        int type=Integer.parseInt(Integer.toHexString(data[4]&0xFF),16)&0x1F;
        if (type == 5) {
            return true;
        }

        return false;
    }

    /**
     * Callbacks are registered only through setEventCallBack; this override changes nothing.
     */
    @Override
    public void setEvent(IEvent e) {

    }

	public void setChannelNetType(int type) {
		
	}

    @Override
    public int setUrl(String url) {
        return 0;
    }

    @Override
    public int addAudioSource(int samplerate, int channel, int bitrate) {
        return 0;
    }

    @Override
    public int addVideoSource(int width, int height, int framerate, int bitrate) {
        return 0;
    }

    @Override
    public int open(String url, int width, int height, int framerate, boolean hasVideoTrack, boolean hasAudioTrack) {
        return 0;
    }

    
    /**
     * Every sixth sample the mean is computed, the samples are cleared and event 5 reports it.
     */
    private class TrafficStats implements ITrafficStatsTask {
    	
    	@Override
        public void trafficStats(long periodMillSeconds, long TxBitsPerSeconds) {
        	mTxBitsPersSeconds.add((int)TxBitsPerSeconds);
        	int count = mTxBitsPersSeconds.size();
        	// Example: six samples of 2,000,000 average to 2,000,000, sent as arg1 = 2000, with
        	// arg2 = mInputBandwidth.
        	if(count>=6) {
        		mTxBitsPerSecond = 0;
        		for(int i=0;i<count;i++) {
        			mTxBitsPerSecond += mTxBitsPersSeconds.get(i);
        		}
        		
        		mTxBitsPerSecond /= count;
        		mTxBitsPersSeconds.clear();
                if(mEventCallBack!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("event", 5);
                    bundle.putInt("arg1", mTxBitsPerSecond/1000);
                    bundle.putInt("arg2", mInputBandwidth);
                    Log.d("MediaSRTMPink","MediaSRTMPink||Traffic stats|txbps = "+mTxBitsPerSecond/1000+" ibd = "+mInputBandwidth);
                    mEventCallBack.onEvent(bundle);
                }
        	}
        	
        }
    }
    
    /**
     * Started by open and stopped by close.
     */
    private TrafficStatistic mTrafficStatistics = new TrafficStatistic(new TrafficStats(), 5000);

   

    /**
     * Forwards each native channel event code unchanged as the "event" value of a bundle to
     * mEventCallBack, then logs it; the data callbacks only log sizes.
     */
    private class RtmpCallBack implements IMediaRTMPCallback {

        @Override
        public void onEvent(int event_type) {
            Log.d(TAG, "RtmpCallBack||onEvent msg=" + event_type);
            Message msg = Message.obtain();
            msg.what = event_type;
            Bundle bundle = new Bundle();
            bundle.putInt("event", msg.what);
            notifyEvent(bundle);
            switch (event_type) {
                case MediaRTMPChannel.ON_STRAM_NOT_ONLINE:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_STRAM_NOT_ONLINE");
                    break;
                case MediaRTMPChannel.ON_EOF_STREAM:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_EOF_STREAM");
                    break;
                case MediaRTMPChannel.ON_READ_PACKET_ERROR:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_READ_PACKET_ERROR");
                    break;
                case MediaRTMPChannel.ON_DRY_STREAM:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_DRY_STREAM");
                    break;
                case MediaRTMPChannel.ON_STRAM_BEGIN:
                    Log.d(TAG, "RtmpCallBack||onEvent ON_STRAM_BEGIN");
                    break;
                default:
                    Log.d(TAG, "RtmpCallBack||onEvent UNKOWN");
                    break;
            }
        }

        @Override
        public void onAudioDataParam(int audioformat, int audiotype, int samplerate, int channel, int sample_fmt, int frame_size) {
            Log.d(TAG, "RtmpCallBack||onAudioDataParam audioformat=" + audioformat + "audiotype=" + audiotype + "samplerate=" + samplerate + " channel=" + channel + " sample_fmt=" + sample_fmt);
        }

        @Override
        public void onRecvAudioData(ByteBuffer data, int ts, int buffer_size) {
            Log.d(TAG, "RtmpCallBack||onRecvAudioData len=" + data.capacity());
        }

        @Override
        public void onVideoDataParam(int videoformat) {
            Log.d(TAG, "RtmpCallBack||onVideoDataParam videoformat=" + videoformat);
        }

        @Override
        public void onRecvVideoSpsData(ByteBuffer data, int ts, int buffer_size) {
            Log.d(TAG, "RtmpCallBack||onRecvVideoSpsData len=" + data.capacity());
        }

        @Override
        public void onRecvVideoPpsData(ByteBuffer data) {
            Log.d(TAG, "RtmpCallBack||onRecvVideoPpsData len=" + data.capacity());
        }

        @Override
        public void onRecvVideoData(ByteBuffer data, int ts, boolean isKeyFrame) {
            Log.d(TAG, "RtmpCallBack||onRecvVideoData sss len=" + data.capacity());
        }

    }


}
