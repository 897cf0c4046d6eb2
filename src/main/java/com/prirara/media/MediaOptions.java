/*
 * Carries one media sample's state between pipeline stages: media type, millisecond timestamp,
 * end-of-stream mark, format, a flag bit-mask, codec buffer info and last seek time. Fields are
 * plain get/set apart from setMediaType and clone.
 */
package com.prirara.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

class MediaOptions {
	private int mMediaType;

	private long mTimestampMs;

	private boolean mEndOfStream;

	private MediaFormat mFormat;

	private int mFlag;

	private MediaCodec.BufferInfo mBufferInfo;

	private long mLastSeekTime;

	MediaOptions()
	{
		mMediaType = 0;
		mTimestampMs = 0;
		mEndOfStream = false;
		mFormat = null;
		mFlag = 0;
		mBufferInfo = null;
		mLastSeekTime = 0;
	}

	void setLastSeekTime(long seekTime){
		mLastSeekTime = seekTime;
	}

	long getLastSeekTime(){
		return mLastSeekTime;
	}

	/**
	 * Switching type starts a new stream, so a stale end-of-stream mark is cleared here.
	 */
	void setMediaType(int type) {
		mMediaType = type;
		mEndOfStream = false;
	}

	int getFlag() {
		return mFlag;
	}

	int getMediaType() {
		return mMediaType;
	}

	void setTimeStamp(long timestamp) {
		mTimestampMs = timestamp;
	}

	long getTimeStamp() {
		return mTimestampMs;
	}

	boolean getEndOfStream() {
		return mEndOfStream;
	}

	void setEndOfStream(boolean EndOfStream) {
		mEndOfStream = EndOfStream;
	}

	void setFormat(MediaFormat format) {
		mFormat = format;
	}

	MediaFormat getFormat() {
		return mFormat;
	}

	/**
	 * Replaces the whole mask; clearFlag removes bits, e.g. mask 0b0110 after clearFlag(0b0010) is
	 * 0b0100.
	 */
	void setFlag(int flag) {
		mFlag = flag;
	}

	void clearFlag(int flag) {
		mFlag = mFlag & (~flag);
	}

	boolean isFlagSet(int flag) {
		return (mFlag & flag) != 0;
	}

	MediaCodec.BufferInfo getBufferInfo() {
		return mBufferInfo;
	}

	void setBufferInfo(MediaCodec.BufferInfo res) {
		mBufferInfo = res;
	}

	/**
	 * BufferInfo is copied field by field into a new object so later writes to either side stay
	 * apart, while the MediaFormat reference is shared; src must already hold a BufferInfo.
	 */
	void clone(MediaOptions src) {
		mMediaType = src.getMediaType();
		mTimestampMs = src.getTimeStamp();
		mEndOfStream = src.getEndOfStream();
		mFormat = src.getFormat();
		mFlag = src.getFlag();
		mBufferInfo = new MediaCodec.BufferInfo();
		mBufferInfo.flags = src.getBufferInfo().flags;
		mBufferInfo.size = src.getBufferInfo().size;
		mBufferInfo.offset = src.getBufferInfo().offset;
		mBufferInfo.presentationTimeUs = src.getBufferInfo().presentationTimeUs;
		mLastSeekTime = src.getLastSeekTime();
	}
}
