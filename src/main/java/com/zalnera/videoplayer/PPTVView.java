package com.zalnera.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.oneplayer.player.core.ControlCore;
import com.mivaro.oneplayer.player.core.PlayerOptions;
import com.zalnera.videoplayer.bean.BoxPlay2;
import com.zalnera.videoplayer.bean.PPTVMediaInfo;
import com.zalnera.videoplayer.bean.PPTVPlayCost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mini-program players' video view. It plays a url through the player's ControlCore, whose
 * view it holds, and reports to its BasePlayerStatusListener, with the progress every second while
 * playing. Play parameters are "key=value" pairs joined by "&" (seekTime in seconds, vid,
 * playType ...). A play by content id alone needs the streaming service, which this SDK does not
 * hold: it ends in onPlayInfoErrorCode. No ad is played. Times are in ms.
 */
public class PPTVView extends FrameLayout {

    /** Error code reported for a play without a playable url. */
    public static final String ERROR_NO_PLAY_URL = "no_play_url";

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private ControlCore core;
    private BasePlayerStatusListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> staticInfo = new HashMap<>();
    private String url;
    private String vid;
    private int seekMs;
    private int ft;
    private int scaleType;
    private float volume = 1f;
    private float adVolume = 1f;
    private boolean keepLastFrame;
    private long prepareStartTime;
    private final PPTVPlayCost playCost = new PPTVPlayCost();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (core != null && core.isPlaying()) {
                if (listener != null) {
                    listener.onProgressUpdate(core.getCurrentPosition(), core.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public PPTVView(Context context) {
        super(context);
    }

    public PPTVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the player and puts its view in this one. The pause-ad view is kept by the caller;
     * no pause ad is shown.
     */
    public void initVideoView(Context context, View pauseAdView) {
        PlayerSDK.getInstance().init(context);
        if (core != null) {
            return;
        }
        core = new ControlCore(context, new PlayerOptions.Builder(context).build());
        core.setListener(new CoreListener());
        View view = core.getView();
        if (view != null) {
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void unInitVideoView() {
        handler.removeCallbacks(progressTask);
        if (core != null) {
            View view = core.getView();
            core.stop(true);
            core.release();
            if (view != null) {
                removeView(view);
            }
            core = null;
        }
    }

    public void setOnPlayerStatusListener(BasePlayerStatusListener listener) {
        this.listener = listener;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public void setAdScaleType(int scaleType) {
    }

    /** Statistics fields sent along with the play's reports. */
    public void setStaticInfo(Map<String, String> info) {
        if (info != null) {
            staticInfo.putAll(info);
        }
    }

    /** Plays the content the parameters name. */
    public void play(Context context, String params) {
        Map<String, String> map = parse(params);
        vid = map.get("vid");
        String playUrl = map.get("url");
        if (TextUtils.isEmpty(playUrl)) {
            if (listener != null) {
                listener.onPlayInfoErrorCode(ERROR_NO_PLAY_URL, "no play url for vid " + vid);
            }
            return;
        }
        open(playUrl, seekOf(map));
    }

    /** Plays a url; params may give the seekTime (s) to start at. */
    public void playUrl(Context context, String url, String params) {
        open(url, seekOf(parse(params)));
    }

    public void replay() {
        if (!TextUtils.isEmpty(url)) {
            open(url, 0);
        }
    }

    private void open(String playUrl, int startMs) {
        if (core == null) {
            initVideoView(getContext(), null);
        }
        url = playUrl;
        seekMs = startMs;
        prepareStartTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onLoading(true);
        }
        core.prepareAsync(playUrl, startMs, 0, false);
    }

    private static Map<String, String> parse(String params) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(params)) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static int seekOf(Map<String, String> map) {
        try {
            String seek = map.get("seekTime");
            return TextUtils.isEmpty(seek) ? 0 : Integer.parseInt(seek.trim()) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Pauses; the pause ad (withAd) is not shown, as no ad is played. */
    public void pause(boolean withAd) {
        if (core != null) {
            core.pause();
        }
    }

    public void resume() {
        if (core != null) {
            core.start();
        }
    }

    public void stop(boolean clearFrame) {
        handler.removeCallbacks(progressTask);
        if (core != null) {
            core.stop(clearFrame || !keepLastFrame);
        }
    }

    public void seek(int positionMs) {
        if (core != null) {
            core.seekTo(positionMs);
        }
    }

    public int getDuration() {
        return core == null ? 0 : core.getDuration();
    }

    public int getCurrentPosition() {
        return core == null ? 0 : core.getCurrentPosition();
    }

    /** The position the play is at (ms). */
    public long getRelTime() {
        return getCurrentPosition();
    }

    /** Offset (ms) of a live play from its stream's start; a url play has none. */
    public long getBoxplayTimeOffset() {
        return 0;
    }

    /** Plays the url again in the given definition from where it is. */
    public void changeFt(int ft) {
        this.ft = ft;
        if (!TextUtils.isEmpty(url)) {
            open(url, getCurrentPosition());
        }
        if (listener != null) {
            listener.changFtEnd(ft);
        }
    }

    public int getCurrentFt() {
        return ft;
    }

    /** The definitions on offer: a url play has the one it plays. */
    public List<BoxPlay2.Channel.Item> getFtList() {
        List<BoxPlay2.Channel.Item> list = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            BoxPlay2.Channel.Item item = new BoxPlay2.Channel.Item();
            item.ft = ft;
            list.add(item);
        }
        return list;
    }

    /** 0 fill, 1 fit, 2 cover. */
    public void changeScaleType(int scaleType) {
        this.scaleType = scaleType;
        if (core != null) {
            core.setVideoScalingMode(scaleType);
        }
    }

    public int getCurrentScaleType() {
        return scaleType;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (core != null) {
            core.setVolume(volume);
        }
    }

    public float getADVolume() {
        return adVolume;
    }

    public void setADVolume(float adVolume) {
        this.adVolume = adVolume;
    }

    public boolean isAdPlaying() {
        return false;
    }

    public void playAdDetail() {
    }

    public void stopPauseAD() {
    }

    public PPTVMediaInfo getPPTVMediaInfo() {
        PPTVMediaInfo info = new PPTVMediaInfo();
        info.bid = vid;
        info.currentServerTime = System.currentTimeMillis();
        return info;
    }

    public PPTVPlayCost getPPTVPlayCost() {
        return playCost;
    }

    /**
     * Turns the player's events into the listener's.
     */
    private class CoreListener implements PlayerListener {

        @Override
        public void onPrepared() {
            playCost.videoPlayCost = System.currentTimeMillis() - prepareStartTime;
            if (core != null) {
                core.setVolume(volume);
                core.start();
            }
            if (listener != null) {
                listener.onLoading(false);
                listener.onPrepared();
                listener.onStarted();
            }
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }

        @Override
        public void onError(ErrMsg errMsg) {
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onError(errMsg.getWhat(), errMsg.getExtra(), getCurrentPosition());
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            if (listener == null) {
                return;
            }
            if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onBufferStart();
                listener.onLoading(true);
            } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onBufferEnd();
                listener.onLoading(false);
            } else if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                playCost.p2pFristKeyCost = System.currentTimeMillis() - prepareStartTime;
            }
        }

        @Override
        public void onCompletion() {
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onCompletion();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (listener != null) {
                listener.onSizeChanged(width, height);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onSeekComplete() {
            if (listener != null) {
                listener.onSeekComplete(getCurrentPosition(), 0);
            }
        }

        @Override
        public void onPlayerStateChanged(int state) {
            if (listener == null) {
                return;
            }
            listener.onStatus(state);
            if (state == 4) {
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
            } else if (state == 5) {
                listener.onPaused();
            } else if (state == 6) {
                listener.onStoped();
            }
        }
    }
}
