/*
 * Java side of a native RTMP channel that publishes or plays a stream. open() gets a native
 * channel id, parses the URL into host, port, app, stream id and a class-wide tcUrl, then opens
 * the channel; sendAudio and sendVideo push frames through that id, and close() hands it back and
 * drops the callback. The on* methods forward events, audio and video to one IMediaRTMPCallback
 * under mCallbackLock, and media, but not events, is dropped while paused. A channel id of 0 means
 * not open, and both sends return -1 then.
 */
package com.prirara.media;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaRTMPChannel {
	static final int PUBLISH_MODE    = 0;
	static final int PLAY_MODE       = 1;
	/**
	 * Event codes passed to the callback's onEvent; ON_STRAM_BEGIN (0) and ON_STREAM_BEGIN (8) are
	 * separate codes.
	 */
	static final int 	ON_STRAM_BEGIN		= 0;
	static final int ON_EOF_STREAM	= 1;
	static final int ON_READ_PACKET_ERROR = 2;
	static final int ON_DRY_STREAM	= 3;
	static final int ON_STRAM_NOT_ONLINE  = 4;
	static final int ON_CONNECT_SERVER = 5;
	static final int ON_DISCONNECT_SERVER = 6;
	static final int ON_PAUSE_STREAM = 7;
	static final int ON_STREAM_BEGIN = 8;
	static final int ON_STRAM_CHANNEL_DISCONNECT = 9;
	static final int ON_CONNECT_ERROR = 10;
	static final int ON_CONNECT_SUCCESS = 11;
	static final int ON_FIRST_RENDER = 12;
	static final int ON_PLAY2_EOF_STREAM = 13;
	static final int ON_PLAY_START_STREAM = 14;
	static final int ON_PLAY_PAUSE_RESPONSE = 15;
	static final int ON_STOP_STREAM = 16;
	static {
		// The native libraries load in this order when the class is first initialised, before any
		// native method here can run.
		try {
			System.loadLibrary("rtmp");
			System.loadLibrary("srs_rtmp");
			System.loadLibrary("rtmpjni");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private native int create();
	private native int open(int channelid, String openUrl, int openMode, int initPushFrameBufferSize, int timeout);
	private native int close(int channelid);
	private native int sendAudio(int channelid, int codecid, int samplerate, int channel, int frame_size, byte[] data, int size, long ts);
	private native int sendVideo(int channelid, byte[] data, int key, int size, int ts);

	private final String TAG = "MediaRTMPChannel";
	private int mchannelid = 0;
	private String mopenUrl = "";
	private int mopenMode = PUBLISH_MODE;
	private String mStrSwfUrl = "";
	private String mStrPageUrl = "";
	private String mStrHost = "";
	private String mStrAppName = "";
	private String mStrStreamName = "";
	/**
	 * Static, so it is shared by every channel and holds the tcUrl of whichever instance last
	 * parsed a matching URL.
	 */
	private static String mStrTcUrl = "";
	private String mStreamId = "";
	private String mHostName;
	private int port = 0;

	private String mHostAddr; //实际连接的ip
	private long mEnterRoomTimestamp = 0;
	private volatile boolean mIsPause = false; // while set, incoming media callbacks are dropped
	private String mPlaySource = "android";
	private String mPlay2Url;
	private String mChannelBecause = "playclient";
	private String mIpType = "Undefine";
	private int mNetHostType = -1;
	void setIsPause(boolean isPause){
		mIsPause = isPause;
	}
	public int getNetHostType(){
		return mNetHostType;
	}
	public void setNetHostType(int hostType) {
		mNetHostType = hostType;
		if(mHostAddr != null ){
			String ipPatten = mHostAddr.replaceAll("\\d", "");// only the separators remain
			if(ipPatten.length() == 3){// an ipv4 address leaves its three dots
				mNetHostType = 1;
			}else{
				mNetHostType = 2;// anything else, e.g. ipv6
			}
		}
	}

	void setHostName(String name){
		mHostName = name;
	}
	void setHostAddr(String ip){
		mHostAddr = ip;
	}
	/**
	 * Groups read by parseRtmp: 1 host, 3 optional port, 4 app name, 6 optional stream name
	 * including any query.
	 */
	private static final Pattern rtmpUrlPattern = Pattern.compile("^rtmp://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");
	private static final Pattern rtmpPlay2UrlPattern = Pattern.compile("([^/]+)(/(.*))*$");

	private final Object mCallbackLock = new Object();
	private IMediaRTMPCallback mRtmpCallback;

	/**
	 * mIsPause is reset so a reused channel delivers media again; 65535 and 10 go to native open
	 * as initPushFrameBufferSize and timeout. A non-zero native result is mapped through
	 * RTMPErrorCode and mopenMode changes only on success, but mchannelid keeps the new id either
	 * way, so close() still passes it to native close.
	 */
	int open(String openUrl, int openMode) {
		mIsPause = false;
		mchannelid = create();
		mopenUrl = openUrl;
		parseRtmp(openUrl);

		int ret = open(mchannelid, openUrl, openMode, 65535, 10);
		if(ret != 0){
			return RTMPErrorCode.getErrorCode(ret);
		}
		else{
			mopenMode = openMode;
			return 0;
		}
	}

	//for test
	public int open_test(String openUrl,int openMode){
		mIsPause = false;
		mchannelid = create();
		mopenUrl = openUrl;
		parseRtmp(openUrl);

		int ret = open(mchannelid, openUrl, openMode, 65535, 10);
		if(ret != 0){
			return RTMPErrorCode.getErrorCode(ret);
		}
		else{
			mopenMode = openMode;
			return 0;
		}
	}

	/**
	 * The callback is cleared under mCallbackLock, so once this returns no on* method can reach
	 * the old callback; zeroing the id makes later sends return -1 and a second close do nothing.
	 */
	public void close() {
        if (mchannelid == 0) {
            return;
        }
		close(mchannelid);
		synchronized (mCallbackLock){
			mRtmpCallback = null;
		}
		mchannelid = 0;
	}

	/**
	 * Any non-zero native result collapses to -1, unlike open, which maps it to an error code.
	 */
	int sendAudio(int codecid, int samplerate, int channel, int frame_size, byte[] data, int size, long ts) {
		if (mchannelid == 0) {
			return -1;
		}
		int ret = sendAudio(mchannelid, codecid, samplerate, channel, frame_size, data, size, ts);
		if (ret != 0) {
			return -1;
		} else {
			return 0;
		}
	}

	public int sendVideo(byte[] data, int len, int type, int ts) {
		if (mchannelid == 0) {
			return -1;
		}
		int ret = sendVideo(mchannelid, data, len, type, ts);
		if(ret != 0){
			return -1;
		}
		else
		{
			return 0;
		}
	}

	void onEvent(int event) {
		synchronized (mCallbackLock){
			if(mRtmpCallback == null){
				return;
			}
			mRtmpCallback.onEvent(event);
		}
	}
	void onAudioDataParam(int samplerate, int channel, int framesize, int framework, int audioObjectType, int sampleRateIndex) {
		// Read through the volatile flag before taking the lock, so paused media never waits on
		// mCallbackLock; onEvent has no such check and keeps delivering events.
		if(mIsPause) return;
		synchronized (mCallbackLock){
			if(mRtmpCallback == null){
				return;
			}
			mRtmpCallback.onAudioDataParam(samplerate, channel, framesize, framework, audioObjectType, sampleRateIndex);
		}
	}
	void onVideoDataParam(int framtype) {}
	void onRecvAudioData(byte[] data, int size, int ts) {
		if(mIsPause) return;
		// wrap shares the array instead of copying it, so the callback reads the same bytes that
		// were passed in.
		ByteBuffer buf = ByteBuffer.wrap(data);
		synchronized (mCallbackLock){
			if(mRtmpCallback == null){
				return;
			}
			mRtmpCallback.onRecvAudioData(buf, size, ts);
		}

	}
	/**
	 * ts is accepted but not forwarded; only the SPS size and first NAL unit size reach the
	 * callback with the data.
	 */
	void onRecvVideoSpsData(byte[] data,int ts,int sps_size,int first_nalu_size) {
		if(mIsPause) return;
		ByteBuffer buf = ByteBuffer.wrap(data);
		synchronized (mCallbackLock){
			if(mRtmpCallback == null){
				return;
			}
			mRtmpCallback.onRecvVideoSpsData(buf, sps_size, first_nalu_size);
		}
	}
	void onRecvVideoPpsData(byte[] data,int ts) {
		if(mIsPause) return;
		ByteBuffer buf = ByteBuffer.wrap(data);
		synchronized (mCallbackLock){
			if(mRtmpCallback == null){
				return;
			}
			mRtmpCallback.onRecvVideoPpsData(buf);
		}
	}
	void onRecvVideoData(byte[] data, int size, boolean iskeyframe) {
		if(mIsPause) return;
		ByteBuffer buf = ByteBuffer.wrap(data);
		synchronized (mCallbackLock){
			if(mRtmpCallback == null){
				return;
			}
			mRtmpCallback.onRecvVideoData(buf, size, iskeyframe);
		}
	}
	void onRecvJniStatics(int audioSendspeed, int videoSendSpeed, int totalSendSpeed) {}
	void destroyed() {}

	int init() {
		return 0;
	}

	void setEnterRoomTimeStamp(long timestamp) {
		mEnterRoomTimestamp = timestamp;
	}

	void setReconnectUrl(String reconnectUrl) {
		mopenUrl = reconnectUrl;
	}

	String getOpenUrl() {
		return mopenUrl;
	}

	void setPlaySource(String source) {
		mPlaySource = source;
	}

	String getPlaySource() {
		return mPlaySource;
	}

	void setPlay2Url(String play2Url) {
		mPlay2Url = play2Url;
	}

	String getPlay2Url() {
		return mPlay2Url;
	}

	void setChannelBecause(String because) {
		mChannelBecause = because;
	}

	String getChannelBecause() {
		return mChannelBecause;
	}

	void setRtmpCallback(IMediaRTMPCallback rtmpCallback){
		// Holding mCallbackLock means a callback swap never lands in the middle of an on*
		// delivery.
		synchronized (mCallbackLock){
			if(mRtmpCallback != null){
				mRtmpCallback = null;
			}
			mRtmpCallback = rtmpCallback;
		}
	}

	void setPlay2RoomId(String fromStreamName) {
		// matches() needs the whole input to begin with a non-slash character, so group(0) is the
		// entire string and only the query is cut, e.g. room1/x?a=b gives room1/x; an empty or
		// slash-led name does not match and the previous stream id stays.
		Matcher matcher = rtmpPlay2UrlPattern.matcher(fromStreamName);
		if (matcher.matches()) {
			mStreamId = matcher.group(0).split("\\?")[0];
		}
	}

	String getStreamId() {
		return mStreamId;
	}

	static String getStrTcUrl(){
		return mStrTcUrl;
	}

	// Parse the rtmp url
	private void parseRtmp(String rtmpUrl) {
		Matcher matcher = rtmpUrlPattern.matcher(rtmpUrl);
		if (matcher.matches()) {
			mStrTcUrl = rtmpUrl.substring(0, rtmpUrl.lastIndexOf('/'));
			mStrSwfUrl = "";
			mStrPageUrl = "";
			mStrHost = matcher.group(1);
			String portStr = matcher.group(3);
			if (portStr != null) {
				port = Integer.parseInt(portStr);
			} else {
				port = 1935;
			}
			mStrAppName = matcher.group(4);
			mStrStreamName = matcher.group(6) != null ? matcher.group(6) : "";
			mStreamId = mStrStreamName.split("\\?")[0];
		}
	}
}
