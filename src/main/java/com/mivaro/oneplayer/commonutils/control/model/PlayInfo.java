package com.mivaro.oneplayer.commonutils.control.model;

/**
 * One play request as the control executes it.
 */
public class PlayInfo {

    private boolean audio;
    private int ft;
    private long seekTo;
    private int lastSelectFt;
    private String viewFrom;
    private String tokenId;
    private String cataId;
    private String needPay;
    private String programNature;
    private int beginTime;
    private int endTime;
    private String source;
    private boolean keepLastFrame;
    private boolean muted;
    private com.zalnera.sdk.carrieroperator.SourceType sourceType;
    private int terminalCategory;
    private boolean lowDelay;
    private boolean prebuffering;
    private int startedP2pSdk;
    private String playProtocol;
    private String downloadPath;
    private int downloadFt;
    private int streamMode;
    private String url;
    private String vid;
    private String sid;
    private boolean trailer;
    private boolean live;
    private String sectionId;
    private int playIndex;
    private String playlist;

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public long getSeekTo() {
        return seekTo;
    }

    public void setSeekTo(long seekTo) {
        this.seekTo = seekTo;
    }

    public int getLastSelectFt() {
        return lastSelectFt;
    }

    public void setLastSelectFt(int lastSelectFt) {
        this.lastSelectFt = lastSelectFt;
    }

    public String getViewFrom() {
        return viewFrom;
    }

    public void setViewFrom(String viewFrom) {
        this.viewFrom = viewFrom;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getProgramNature() {
        return programNature;
    }

    public void setProgramNature(String programNature) {
        this.programNature = programNature;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isKeepLastFrame() {
        return keepLastFrame;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public com.zalnera.sdk.carrieroperator.SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(com.zalnera.sdk.carrieroperator.SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public int getTerminalCategory() {
        return terminalCategory;
    }

    public void setTerminalCategory(int terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public boolean isLowDelay() {
        return lowDelay;
    }

    public void setLowDelay(boolean lowDelay) {
        this.lowDelay = lowDelay;
    }

    public boolean isPrebuffering() {
        return prebuffering;
    }

    public void setPrebuffering(boolean prebuffering) {
        this.prebuffering = prebuffering;
    }

    public int getStartedP2pSdk() {
        return startedP2pSdk;
    }

    public void setStartedP2pSdk(int startedP2pSdk) {
        this.startedP2pSdk = startedP2pSdk;
    }

    public String getPlayProtocol() {
        return playProtocol;
    }

    public void setPlayProtocol(String playProtocol) {
        this.playProtocol = playProtocol;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getDownloadFt() {
        return downloadFt;
    }

    public void setDownloadFt(int downloadFt) {
        this.downloadFt = downloadFt;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public boolean isTrailer() {
        return trailer;
    }

    public void setTrailer(boolean trailer) {
        this.trailer = trailer;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public String getPlaylist() {
        return playlist;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

}
