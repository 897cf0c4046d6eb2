package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * Options a kernel media player is initialized with; appType -1 keeps the kernel's default.
 */
public class MediaPlayerOptionsBean {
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
    public int appType = -1;
}
