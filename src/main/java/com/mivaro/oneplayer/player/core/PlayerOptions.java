package com.mivaro.oneplayer.player.core;

import android.content.Context;

import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;

/**
 * Options a ControlCore builds its player view with: a log tag, the kernel's media player options,
 * the surface type and whether to decode in hardware.
 */
public class PlayerOptions {

    public String tag;
    public MediaPlayerOptionsBean playerType;
    public int surfaceType;
    public boolean decodeMode;
    public int bufferData;
    public int cacheData;
    public boolean loop;
    public String backDataUrl;
    public int videoQuality;

    private PlayerOptions() {
    }

    public static class Builder {
        private final PlayerOptions options = new PlayerOptions();

        public Builder(Context context) {
            options.tag = "oneplayer";
            options.playerType = new MediaPlayerOptionsBean();
            options.decodeMode = true;
        }

        /** The kernel's player mode; -1 keeps the default. */
        public Builder setPlayerType(int playerType) {
            if (playerType >= 0) {
                options.playerType.mediaPlayerMode = playerType;
            }
            return this;
        }

        /** The kernel's video decode mode; -1 keeps the default. */
        public Builder setPlayerConfigData(int configData) {
            if (configData >= 0) {
                options.playerType.videoDecodeMode = configData;
            }
            return this;
        }

        public Builder setBufferData(int bufferData) {
            options.bufferData = bufferData;
            return this;
        }

        public Builder setCacheData(int cacheData) {
            options.cacheData = cacheData;
            return this;
        }

        public Builder setLogDir(String logDir) {
            options.playerType.backupDir = logDir;
            return this;
        }

        /** The content id names the player in its log lines. */
        public Builder setCid(String cid) {
            if (cid != null) {
                options.tag = cid;
            }
            return this;
        }

        public Builder setLoop(boolean loop) {
            options.loop = loop;
            return this;
        }

        public Builder setBackDataUrl(String backDataUrl) {
            options.backDataUrl = backDataUrl;
            return this;
        }

        public Builder setVideoQuality(int videoQuality) {
            options.videoQuality = videoQuality;
            return this;
        }

        public Builder setHttpProxy(String httpProxy) {
            options.playerType.http_proxy = httpProxy;
            return this;
        }

        public Builder setSurfaceType(int surfaceType) {
            options.surfaceType = surfaceType;
            return this;
        }

        public PlayerOptions build() {
            return options;
        }
    }
}
