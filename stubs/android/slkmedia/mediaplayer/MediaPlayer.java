/*
 * Stand-in for the vendor media player SDK (android.slkmedia): only the option and event types that
 * the player kernel manager fills in. The vendor's decoder engine is not rebuilt; SLKVideoView plays
 * through the platform's android.media.MediaPlayer.
 */
package android.slkmedia.mediaplayer;

import java.util.Map;

public class MediaPlayer {

    public static class MediaPlayerOptions {
        public int mediaPlayerMode;
        public int recordMode;
        public int videoDecodeMode;
        public int externalRenderMode;
        public int audioRenderMode;
        public String backupDir;
        public boolean isLoadMediaStreamer;
        public boolean isAccurateSeek;
        public boolean isUseNewPrivateMediaPlayerCore;
        public String http_proxy;
        public boolean enableAsyncDNSResolver;
        public String identifyMediaFileDir;
        public int appType;
    }

    public static class StrategyOptions {
        public int reConnectTimes;
        public int bufferingEndCacheTimeMs;
        public int standardDataCacheTimeMs;
        public int maxDataCacheTimeMs;
        public boolean dynamicPlayRate;
        public int iterationTimeMs;
        public int maxToleranceAsyncDurationMs;
        public Map<String, String> headerInfo;
        public String identify;
    }

    public static class AccurateRecorderOptions {
        public String publishUrl;
        public boolean hasVideo;
        public boolean hasAudio;
        public int publishVideoWidth;
        public int publishVideoHeight;
        public int publishBitrateKbps;
        public int publishFps;
        public int publishMaxKeyFrameIntervalMs;
    }

    /** A player event beyond the common callbacks: its type and two values. */
    public static class MPMediaPlayerEvent {
        public int type;
        public int arg1;
        public int arg2;
    }
}
