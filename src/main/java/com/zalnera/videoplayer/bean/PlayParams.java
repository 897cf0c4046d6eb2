package com.zalnera.videoplayer.bean;

import com.zalnera.sdk.PlayType;

/**
 * The parameters of one play as PlayParamManager reads them from a play uri: what to play (cid,
 * sid, url, play type, definition), how (protocol port, time outs, retries, looping) and the
 * rebuilt player uri (s_player_uri).
 */
public class PlayParams {

    public String adPlatform;
    public int appType;
    public String appid;
    public String appplt;
    public String appver;
    public String asyncDNSResolver;
    public boolean bipSend;
    public String cdnJumpType;
    public String channel;
    public String contCoprChl;
    public String currentscene;
    public boolean isLiveBack;
    public boolean isLocalSegmentPlay;
    public boolean isLooping;
    public boolean isLowDelay;
    public boolean isPlayUrl;
    public boolean isSportsLive;
    public boolean limtedLoad;
    public String mipChannel;
    public String onlyPlayLink;
    public String platform;
    public float playTimeOut;
    public float playerStartTimeOut;
    public String player_url;
    public int port;
    public String ppType;
    public boolean preload;
    public String programNature;
    public int retryTimes;
    public int s_buffer_count;
    public int s_buffer_time;
    public String s_cataId;
    public String s_cataName;
    public String s_cdn_url;
    public String s_cid;
    public String s_cp;
    public int s_ft;
    public String s_isaudio;
    public boolean s_isneedplayad;
    public boolean s_isplayermute;
    public boolean s_isstartpause;
    public String s_m3u8Softfts;
    public String s_nddp;
    public String s_need_pay;
    public boolean s_playEndAd;
    public String s_playMode;
    public PlayType s_playType;
    public int s_play_status;
    public String s_playerType;
    public String s_player_uri;
    public String s_ppType;
    public String s_ppi;
    public String s_pushid;
    public String s_rid;
    public String s_seekTime;
    public String s_sid;
    public String s_source;
    public String s_source_channel;
    public String s_tokenid;
    public String s_userKind;
    public String s_userType;
    public String s_vvid;
    public String scence;
    public int terminalCategory;
    public String userKind;
}
