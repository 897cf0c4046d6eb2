package com.prirara.media;

import java.nio.ByteBuffer;

/**
 * Hears an RTMP channel: its events, and the audio and video it receives when playing.
 */
interface IMediaRTMPCallback {

    void onEvent(int event_type);

    void onAudioDataParam(int audioformat, int audiotype, int samplerate, int channel, int sample_fmt, int frame_size);

    void onRecvAudioData(ByteBuffer data, int ts, int buffer_size);

    void onVideoDataParam(int videoformat);

    void onRecvVideoSpsData(ByteBuffer data, int ts, int buffer_size);

    void onRecvVideoPpsData(ByteBuffer data);

    void onRecvVideoData(ByteBuffer data, int ts, boolean isKeyFrame);
}
