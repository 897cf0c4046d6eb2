package com.prirara.media;

import android.content.Context;

import com.prirara.utils.IEvent;

/**
 * Where the encoded tracks go: an RTMP stream or an MP4 file. A sink is opened on its url, gets
 * its tracks' formats, takes the encoded frames and is closed (or opened again on the same url).
 */
public abstract class AMediaSink {

    public abstract void setEvent(IEvent event);

    public abstract int setUrl(String url);

    public abstract int open(Context context, String url, boolean hasVideo, boolean hasAudio);

    public abstract int open(String url, boolean hasVideo, boolean hasAudio);

    public abstract int open(String url, int width, int height, int arg, boolean hasVideo, boolean hasAudio);

    public abstract int reOpen();

    public abstract void close();

    /** Writes one encoded frame; 0 on success. */
    public abstract int write(byte[] data, int size, int ext, int type, long pts);

    public abstract int addVideoSource(int width, int height, int fps, int bitrate);

    public abstract int addAudioSource(int sampleRate, int channel, int bitrate);
}
