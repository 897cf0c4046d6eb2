/*
 * Gathers the shared numeric settings for live streaming, recording, camera capture and encoding
 * as public static constants, alongside two small thread helpers. Callers read the constants
 * directly. The only methods are exitThread and sleep, and exitThread calls sleep to pace its
 * polling loop while it waits for another thread to end.
 */
package com.prirara.utils;

import android.media.AudioFormat;

public class MediaUtils {
    public static final int LIVE_SAMPLE_RATE = 44100;
    public static final int LIVE_CHANNELS = 2;//声道数量
    public static final int LIVE_AUDIO_BITRATE = 20000;

    public static final int CAMERA_BACK = 0x00;
    public static final int CAMERA_FRONT = 0x01;
    /**
     * Resolves to CAMERA_FRONT, so the default camera code is 0x01.
     */
    public static final int LIVE_DEFAULT_CAMERA = CAMERA_FRONT;

    public static final int MSG_AUDIO_PLAY = 0x00;
    public static final int MSG_AUDIO_PAUSE = 0x01;

    public static final int SINGLE_PLAY = 0;
    public static final int SINGLE_CYCLE = 1;//单曲循环

    public static final int ADJUST_VALUE = 50;
    public static final int CHANNEL = 12;
    public static final int CHANNEL_MONO = 1;
    public static final int CHANNEL_STEREO = 2;

    /**
     * Holds an Android AudioFormat channel mask for capture, not a count, unlike CHANNEL_MONO and
     * CHANNEL_STEREO, which are plain counts of 1 and 2.
     */
    public static final int AUDIO_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    public static final int RECORD_CHANNEL = 2;//音频录制通道，立体声
    public static final int AUDIO_SAMPLE_RATE = 44100;
    /**
     * Aliases AUDIO_SAMPLE_RATE, so the two always change together. LIVE_SAMPLE_RATE and
     * SAMPLERATE repeat 44100 as separate literals and would not follow such a change.
     */
    public static final int RECORD_SAMPLERATE = AUDIO_SAMPLE_RATE;
    public static final int RECORD_SAMPLEBITS = 16;
    public static final int MAX_AUIDO_BUFFER_SIZE = 4096;///读取pcm的缓冲区大小
    public static final int AUDIO_SOURCE_MIC = 0;
    public static final int AUDIO_SOURCE_FILE = 1;
    /**
     * Each HEIHT_/WIDTH_ pair is a landscape frame size: 1280x720 and 960x540 are 16:9, 640x480
     * and 480x360 are 4:3, and 480x320 is 3:2.
     */
    public static final int HEIHT_720P = 720;
    public static final int WIDTH_720P = 1280;
    public static final int HEIHT_540P = 540;
    public static final int WIDTH_540P = 960;
    public static final int HEIHT_480P = 480;
    public static final int WIDTH_480P = 640;
    public static final int HEIHT_360P = 360;
    public static final int WIDTH_360P = 480;
    public static final int HEIHT_320P = 320;
    public static final int WIDTH_320P = 480;
    public static final int VIDEO_ENCODER_MIN_BITRATE = 600000;

    /**
     * With FPS at 25, a one-second interval spans 25 frames.
     */
    public static final int IFRAME_INTERVAL = 1;//1秒一个关键帧
    public static final int FPS = 25;
    public static final int TX_CALC_SIZE = 6;
    /**
     * Between the unsuffixed minimum of 600000 and maximum of 800000, this value fits (800000 -
     * 600000) / 50000 = 4 times.
     */
    public static final int VIDEO_ENCODER_ADJUST_BITRATE = 50000;
    public static final int VIDEO_ENCODER_MAX_BITRATE = 800000;
    /**
     * For each resolution the three rates keep min < avg < max, for example 1000000, 2000000 and
     * 3000000 for 720P, and 400000, 600000 and 800000 for 320P.
     */
    public static final int VIDEO_ENCODER_AVG_BITRATE_720P = 2000000;
    public static final int VIDEO_ENCODER_MAX_BITRATE_720P = 3000000;
    public static final int VIDEO_ENCODER_MIN_BITRATE_720P = 1000000;
    public static final int VIDEO_ENCODER_AVG_BITRATE_540P = 1000000;
    public static final int VIDEO_ENCODER_MAX_BITRATE_540P = 1500000;
    public static final int VIDEO_ENCODER_MIN_BITRATE_540P = 750000;
    public static final int VIDEO_ENCODER_AVG_BITRATE_360P = 750000;
    public static final int VIDEO_ENCODER_MAX_BITRATE_360P = 1000000;
    public static final int VIDEO_ENCODER_MIN_BITRATE_360P = 500000;
    public static final int VIDEO_ENCODER_MAX_BITRATE_320P = 800000;
    public static final int VIDEO_ENCODER_AVG_BITRATE_320P = 600000;
    public static final int VIDEO_ENCODER_MIN_BITRATE_320P = 400000;
    public static final int SAMPLERATE_48K = 48000;
    public static final int SAMPLERATE = 44100;
    public static final int RECORD_AUDIO_BITRATE = 128000;
    /**
     * These two values are portrait, 480 wide by 640 high, the reverse of the 640x480
     * CAMERA_RESOLUTION pair below.
     */
    public static final int RECORD_WIDTH = 480;
    public static final int RECORD_HEIGHT = 640;
    public static final float RECORD_MINIMUM = 0.0000001f;
    public static final int VIDEO_KEY_FLUENT_WIDTH = 256;
    public static final long CODEC_TIMEOUT_USECOND = 3000;
    public static final int CAMERA_RESOLUTION_WIDTH = 640;
    public static final int CAMERA_RESOLUTION_HEIGHT = 480;//高
    public static final int CAMERA_ROTATION_90 = 90;
    /**
     * Besides the four right angles, the set holds values ten degrees either side of each one: 80
     * and 100 around 90, 170 and 190 around 180, 260 and 280 around 270, and 350 and 10 around 0.
     */
    public static final int CAMERA_ROTATION_80 = 80;
    public static final int CAMERA_ROTATION_180 = 180;
    public static final int CAMERA_ROTATION_170 = 170;
    public static final int CAMERA_ROTATION_270 = 270;
    public static final int CAMERA_ROTATION_190 = 190;
    public static final int CAMERA_ROTATION_100 = 100;
    public static final int CAMERA_ROTATION_0 = 0;
    public static final int CAMERA_ROTATION_10 = 10;
    public static final int CAMERA_ROTATION_260 = 260;
    public static final int CAMERA_ROTATION_350 = 350;
    public static final int CAMERA_ROTATION_280 = 280;
    public static final int FILTER_TYPE_SENSETIME = 1;//使用的是商汤美颜
    public static final int FILTER_TYPE_CUSTOM = 0;//使用的是自带美颜
    public static final int MEDIA_SOURCE_VIDEO = 1;
    public static final int MEDIA_SOURCE_AUDIO = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_AUDIO = 0;
    public static final int MAX_SEND_DELAY = 30000;//秒
    public static final int StatisticsInterval = 5000;//毫秒
    public static final int DEFAULT_BUFFER_SIZE = 4096;//B
    /**
     * The speeds run from a quarter to four times in doubling steps, with 1.0f at index 2 in the
     * middle.
     */
    public static final float[] RECORD_SPEEDS = {0.25f, 0.5f, 1.0f, 2.0f, 4.0f};

    public static final int SURFACE_FILTER_LIVE = 1;
    public static final int SURFACE_FILTER_RECORDER = 0;
    public static final int ENCODE_SAMPLES_AAC = 1024;
    /**
     * Equals ENCODE_SAMPLES_AAC times LIVE_CHANNELS times two bytes per 16-bit sample: 1024 × 2 ×
     * 2 = 4096, which also matches DEFAULT_BUFFER_SIZE and MAX_AUIDO_BUFFER_SIZE.
     */
    public static final int ENCODE_SIZE_AAC = 4096;//aac

    public static final int ASD_PLAY = 0;
    public static final int ASD_RECORD = 1;
    public static final int ASD_PLAY_RECORD = 2;

    /**
     * The publisher states count up from 0 to 5 in lifecycle order.
     */
    public static final int PUBLISHER_STATE_UNINIT = 0X00;//未初始化
    public static final int PUBLISHER_STATE_INIT = 0X01;//初始化后
    public static final int PUBLISHER_STATE_STARTING = 0X02;//开始中
    public static final int PUBLISHER_STATE_STARTED_OK = 0X03;//成功start
    public static final int PUBLISHER_STATE_STARTED_FAIL = 0X04;//start失败
    public static final int PUBLISHER_STATE_STOPED = 0x05;//已stop

    /**
     * The RTMP states run from -1 for unknown up through 3.
     */
    public static final int PUBLISHER_RTMP_STATE_UNKNOWN = -1;
    public static final int PUBLISHER_RTMP_STATE_OPEN = 0;
    public static final int PUBLISHER_RTMP_STATE_DISCONNECTED = 1;
    public static final int PUBLISHER_RTMP_STATE_CONNECTING = 2;
    public static final int PUBLISHER_RTMP_STATE_CLOSED = 3;
    public static final int PUBLISHER_RESOURCE_TYPE_ASSET = 0;
    public static final int PUBLISHER_RESOURCE_TYPE_SDCARD = 1;
    public static final int AUDIO_SAMPLE_BITS = 2;

    /**
     * Blocks the caller until the given thread reports TERMINATED, polling its state about once
     * per millisecond. A null thread returns at once.
     */
    public static void exitThread(Thread thread) {
        if (null != thread) {
            // The interrupt comes first so that a thread blocked in sleep, wait or join gets an
            // InterruptedException and has a chance to finish before the polling starts.
            thread.interrupt();
            Thread.State state = thread.getState();
            while (state != Thread.State.TERMINATED) {
                state = thread.getState();
                sleep(1);
            }
        }
    }

    /**
     * Pauses the calling thread for one millisecond through Thread.sleep(1). An interrupt is
     * caught and printed instead of thrown, so the caller's loop carries on.
     */
    public static void sleep(int t) {
        try {
            Thread.sleep(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
