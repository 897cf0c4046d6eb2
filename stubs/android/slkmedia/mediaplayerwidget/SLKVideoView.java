/*
 * Stand-in for the vendor media player SDK's video view (android.slkmedia). It plays a url through the
 * platform's android.media.MediaPlayer on a SurfaceView and reports the vendor's callbacks. The vendor
 * engine's extras (recording and publishing, filters, preloading, variable rate, multi-source
 * switching, download statistics) are not rebuilt: those calls do nothing and report zero.
 */
package android.slkmedia.mediaplayerwidget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Map;

public class SLKVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private android.media.MediaPlayer player;
    private VideoViewListener listener;
    private final SurfaceView surfaceView;
    private SurfaceHolder holder;
    private String url;
    private Map<String, String> headers;
    private boolean looping;
    private float volume = 1f;
    private float playRate = 1f;
    private int startPosMs;
    private boolean playWhenReady;
    private boolean prepared;
    private int videoScalingMode;

    public SLKVideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void initialize() {
        if (player != null) {
            player.release();
        }
        prepared = false;
        player = new android.media.MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (startPosMs > 0) {
                mp.seekTo(startPosMs);
            }
            if (listener != null) {
                listener.onPrepared();
            }
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onInfo(what, extra);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.OnSeekComplete();
            }
        });
        if (holder != null) {
            player.setDisplay(holder);
        }
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        initialize();
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options, int shareContext, boolean renderTrack) {
        initialize();
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url, int dataSourceType) {
        open(url, null);
    }

    public void setDataSource(String url, int dataSourceType, MediaPlayer.StrategyOptions options) {
        open(url, options == null ? null : options.headerInfo);
    }

    public void setDataSource(String url, int dataSourceType, int dataSourceSubType) {
        open(url, null);
    }

    public void setDataSource(String url, int dataSourceType, int standardCacheTimeMs, int bufferingEndCacheTimeMs) {
        open(url, null);
    }

    public void setDataSource(String url, int dataSourceType, int type, Map<String, String> headerInfo) {
        open(url, headerInfo);
    }

    public void setDataSource(String url, int dataSourceType, String identify, MediaPlayer.StrategyOptions options) {
        open(url, options == null ? null : options.headerInfo);
    }

    public void setDataSource(String url, int dataSourceType, String sourceIdentify, int type) {
        open(url, null);
    }

    public void setDataSource(String url, int dataSourceType, String sourceIdentify, int type, Map<String, String> headerInfo) {
        open(url, headerInfo);
    }

    /** Plays the piece at index; switching between the pieces is not rebuilt. */
    public void setMultiDataSource(MediaSource[] sources, int index) {
        if (sources != null && index >= 0 && index < sources.length && sources[index] != null) {
            open(sources[index].url, null);
        }
    }

    private void open(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        if (player == null) {
            initialize();
        }
        try {
            player.reset();
            prepared = false;
            player.setDataSource(getContext(), Uri.parse(url), headers);
            player.setLooping(looping);
            player.setVolume(volume, volume);
            if (holder != null) {
                player.setDisplay(holder);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void prepare() {
        try {
            if (player != null) {
                player.prepare();
                prepared = true;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void prepareAsync() {
        prepareAsyncWithStartPos(0, false);
    }

    public void prepareAsyncWithStartPos(int startMs) {
        prepareAsyncWithStartPos(startMs, false);
    }

    public void prepareAsyncWithStartPos(int startMs, boolean playWhenReady) {
        this.startPosMs = startMs;
        this.playWhenReady = playWhenReady;
        try {
            if (player != null) {
                player.prepareAsync();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            playWhenReady = true;
        }
    }

    public void pause() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        } else {
            startPosMs = msec;
        }
    }

    public void seekTo(int msec, boolean isAccurateSeek) {
        seekTo(msec);
    }

    public void seekToSource(int sourceId) {
    }

    public void stop(boolean isNeedNotify) {
        playWhenReady = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            prepared = false;
        }
    }

    public void backWardRecordAsync(String backwardFullFileName) {
    }

    public void backWardForWardRecordStart() {
    }

    public void backWardForWardRecordEndAsync(String backwardFullFileName) {
    }

    public void accurateRecordStart(String publishUrl) {
    }

    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions options) {
    }

    public void accurateRecordStop(boolean discardFlag) {
    }

    public void grabDisplayShot(String saveFile) {
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getDownLoadSize() {
        return 0;
    }

    public long getTcpSpeed(int sourceId) {
        return 0;
    }

    public String getSourceRemoteAddr() {
        return url == null ? "" : Uri.parse(url).getHost();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void setFilter(int groupIndex, String filterName) {
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
        if (player != null && prepared && Build.VERSION.SDK_INT >= 23) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(playRate));
            } catch (Exception ignored) {
                // rate not supported by this source
            }
        }
    }

    public void setVideoScalingMode(int scalingMode) {
        this.videoScalingMode = scalingMode;
        if (player != null && prepared) {
            try {
                player.setVideoScalingMode(scalingMode == 2
                        ? android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                        : android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } catch (Exception ignored) {
                // no video track
            }
        }
    }

    public void setVideoScaleRate(float scaleRate) {
        surfaceView.setScaleX(scaleRate);
        surfaceView.setScaleY(scaleRate);
    }

    public void setVideoRotationMode(int rotationMode) {
        surfaceView.setRotation(rotationMode * 90f);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVariablePlayRateOn(boolean isOn) {
    }

    public void preLoadDataSource(String url) {
    }

    public void preLoadDataSource(String url, int cachePreloadSize) {
    }

    public void setDataCacheTimeMs(int cacheTimeMs) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
