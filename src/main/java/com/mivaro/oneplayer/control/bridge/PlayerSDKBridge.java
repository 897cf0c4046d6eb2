/*
 * Connects a PlayerParam and the request objects passed to play to an IControl built by
 * ControlFactory, and serves as the player, ad and info bridge. The constructor wraps the app's
 * ad, player and carrier listeners in callback adapters, packs them with the container and config
 * into a ControlParam, sets the global SettingConfig.sdkSetting and creates the control. If the
 * SDK is not initialized at construction, none of this happens and control stays null. After that,
 * each public method forwards to control when it exists and otherwise does nothing or returns a
 * fixed default. play turns a request into a PlayInfo and takes a wake lock, which stop and the
 * destroy paths release.
 */
package com.mivaro.oneplayer.control.bridge;

import android.net.Uri;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.battery.PowerUtil;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.callbackmanager.AdCallBackImpl;
import com.mivaro.oneplayer.control.bridge.callbackmanager.CarrierCallBackImpl;
import com.mivaro.oneplayer.control.bridge.callbackmanager.PlayerCallBackImpl;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.LocalSegmentRequest;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.control.control.ControlFactory;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.IControl;
import com.mivaro.oneplayer.utils.FileUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class PlayerSDKBridge implements IAdBridge, IInfoProvider, IPlayerBridge {

    /**
     * Assigned once, in initCallBacks, from ControlFactory.create; it stays null when the SDK was
     * not ready at construction, so every method checks it before forwarding.
     */
    private IControl control;
    private ViewGroup   playerContainer;

    private PlayerParam playerParam;
    /**
     * Holds the last non-null request given to play; requestBoxplay builds a PlayInfo without
     * updating it.
     */
    private BaseRequest currentRequest;

    /**
     * Each ad adapter wraps the matching listener from PlayerParam and is handed to the control
     * through ControlParam, so ad events from the control reach the app through these objects.
     */
    private AdCallBackImpl preAdCallBack;
    private AdCallBackImpl midAdCallBack;
    private AdCallBackImpl pauseAdCallBack;
    private AdCallBackImpl overlayAdCallBack;
    private CarrierCallBackImpl carrierCallBack;

    private PlayerCallBackImpl playerCallBack;
    private IAppInfoProvider appInfoProvider;

    /**
     * Both conditions are needed: the singleton must exist and must report itself initialized. The
     * constructor checks this once, and performClickAd checks it again on each call.
     */
    private boolean isSdkReady() {
        return (PlayerSDK.getInstance() != null && PlayerSDK.getInstance().isInitialized());
    }

    /**
     * When the SDK is not ready this returns before storing anything, so playerParam, the
     * container, the adapters and control all stay null and the bridge becomes inert. When it is
     * ready, playerParam must be non-null because initCallBacks reads from it right away.
     */
    public PlayerSDKBridge(ViewGroup container, PlayerParam playerParam) {
        if (!isSdkReady()) {
            LogUtils.error("sdk not init return");
            return;
        }
        this.playerParam = playerParam;
        // The container must be stored before initCallBacks runs, because ControlParam.Builder
        // reads playerContainer there; swapping these lines would give the control a null
        // container.
        playerContainer = container;
        initCallBacks(playerParam);
    }

    @Override
    public void play(BaseRequest request) {
        LogUtils.error("bridge play");
        // A null request is only logged: currentRequest keeps its old value, nothing is played and
        // no wake lock is taken.
        if (request == null) {
            LogUtils.error("参数设置错误 return");
            return;
        }
        // currentRequest is stored even when there is no control.
        currentRequest = request;
        if (control != null) {
            control.play(buildPlayInfo(request));
        }
        // The wake lock is taken even when control is null. Among the methods here, stop() and
        // the destroy paths release it.
        PowerUtil.acquireWakeLock(PlayerSDK.context);
    }

    /**
     * Reads request fields at once, so request must be non-null; play checks this before calling,
     * and requestBoxplay leaves it to its caller. Common fields are copied first and subtype
     * fields after, so a subtype branch can override a common value. For example, a VodRequest
     * with streamMode 0, isLowDelay true and isTrailer true first gets mode 7 and then 23, because
     * the trailer branch runs later.
     */
    private PlayInfo buildPlayInfo(BaseRequest request) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.setAudio(request.isAudio);
        playInfo.setFt(request.ft);
        // seekTo is cast to long, so any fractional part is dropped if the field is
        // floating-point.
        playInfo.setSeekTo((long) request.seekTo);
        playInfo.setLastSelectFt(request.lastSelectFt);
        playInfo.setViewFrom(request.viewFrom);
        playInfo.setTokenId(request.tokenId);
        playInfo.setCataId(request.cataId);
        playInfo.setNeedPay(request.needPay);
        playInfo.setProgramNature(request.programNature);
        playInfo.setBeginTime(request.beginTime);
        playInfo.setEndTime(request.endTime);
        playInfo.setSource(request.source);
        playInfo.setKeepLastFrame(request.keepLastFrame);
        playInfo.setMuted(request.isMuted);
        playInfo.setSourceType(request.sourceType);
        playInfo.setTerminalCategory(request.terminalCategory);
        playInfo.setLowDelay(request.isLowDelay);
        playInfo.setPrebuffering(request.prebuffering);
        playInfo.setStartedP2pSdk(request.startedP2pSdk);
        playInfo.setPlayProtocol(request.playProtocol);
        playInfo.setDownloadPath(request.downloadPath);
        playInfo.setDownloadFt(request.downloadFt);
        // A low-delay request without an explicit stream mode uses mode 7
        if (request.streamMode == 0 && request.isLowDelay) {
            playInfo.setStreamMode(7);
        } else {
            playInfo.setStreamMode(request.streamMode);
        }

        // The url is parsed as a Uri and resolved to a file path by FileUtils, and PlayInfo gets
        // that resolved path rather than the raw url string.
        if (request instanceof UrlPlayRequest) {
            UrlPlayRequest urlPlayRequest = (UrlPlayRequest) request;
            LogUtils.error("urlPlayRequest url: " + urlPlayRequest.url);
            String fileNameFromContentUrl = FileUtils
                    .getFilePathByUri(PlayerSDK.context, Uri.parse(urlPlayRequest.url));
            LogUtils.error("urlPlayRequest path: " + fileNameFromContentUrl);
            playInfo.setUrl(fileNameFromContentUrl);
        } else if (request instanceof VodRequest) {
            VodRequest vodRequest = (VodRequest) request;
            playInfo.setVid(vodRequest.vid);
            playInfo.setSid(vodRequest.sid);
            playInfo.setTrailer(vodRequest.isTrailer);
            // Trailers are played with stream mode 23
            if (vodRequest.isTrailer) {
                playInfo.setStreamMode(23);
            }
        } else if (request instanceof LiveRequest) {
            LiveRequest liveRequest = (LiveRequest) request;
            playInfo.setLive(true);
            playInfo.setSectionId(liveRequest.sectionId);
            playInfo.setVid(liveRequest.videoId);
            playInfo.setPlayIndex(liveRequest.playIndex);
        } else if (request instanceof LocalSegmentRequest) {
            playInfo.setPlaylist(((LocalSegmentRequest) request).playlist);
        }
        return playInfo;
    }

    @Override
    public void pause() {
        pauseWithAd(true);
    }

    @Override
    public void pauseWithAd(boolean isOpenPauseAd) {
        LogUtils.error("bridge pause withAd: " + isOpenPauseAd);
        if (control != null) {
            control.pause(isOpenPauseAd);
        }
    }

    @Override
    public void stop() {
        LogUtils.error("bridge stop");
        stopWithReason(AdErrorEnum.OTHER_USER_CLOSE.getCode());
        // This path and the destroy paths release the wake lock taken in play(). stopWithReason
        // leaves it held.
        PowerUtil.releaseWakeLock(PlayerSDK.context);
    }

    @Override
    public void stopWithReason(int reason) {
        LogUtils.error("bridge stop");
        if (control != null) {
            control.stop(reason);
        }
    }

    @Override
    public void resume() {
        LogUtils.error("bridge resume");
        if (control != null) {
            control.resume();
        }
    }

    @Override
    public void destroy() {
        LogUtils.error("bridge destroy");
        destroyWithReason(AdErrorEnum.OTHER_USER_CLOSE.getCode());
        clean();
    }

    @Override
    public void destroyWithReason(int reason) {
        LogUtils.error("bridge destroy");
        if (control != null) {
            control.destroy(reason);
        }
        PowerUtil.releaseWakeLock(PlayerSDK.context);
        clean();
    }

    @Override
    public boolean isPlaying() {
        LogUtils.info("bridge isPlaying");
        if (control != null) {
            return control.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isAdPlaying(int adType) {
        LogUtils.info("bridge isAdPlaying");
        if (control != null) {
            return control.isAdPlaying(adType);
        }
        return false;
    }

    @Override
    public int getDuration() {
        LogUtils.info("bridge getDuration");
        if (control != null) {
            return control.getDuration();
        }
        return 0;
    }

    @Override
    public void setAdVolume(float volume) {
        LogUtils.error("bridge setAdVolume");
        if (control != null) {
            control.setAdVolume(volume);
        }
    }

    @Override
    public void setVideoVolume(float volume) {
        LogUtils.error("bridge setVideoVolume:" + volume);
        if (control != null) {
            control.setVideoVolume(volume);
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        LogUtils.error("bridge setVideoMute:" + isMute);
        if (control != null) {
            control.setVideoMute(isMute);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        LogUtils.error("bridge setLooping:" + isLooping);
        if (control != null) {
            control.setLooping(isLooping);
        }
    }

    @Override
    public long getLiveCurrentPosition() {
        long position = 0;
        if (control != null) {
            position = control.getLiveCurrentPosition();
        }
        LogUtils.info("bridge getLiveCurrentPosition:" + position);
        return position;
    }

    @Override
    public void preLoadStart() {
        LogUtils.error("bridge preLoadStart");
        if (control != null) {
            control.preLoadStart();
        }
    }

    @Override
    public int getCurrentState() {
        LogUtils.info("bridge getCurrentState");
        if (control != null) {
            return control.getCurrentState();
        }
        return Constant.PlayState.IDLE;
    }

    @Override
    public int getCurrentFt() {
        LogUtils.info("bridge getCurrentFt");
        if (control != null) {
            return control.getCurrentFt();
        }
        return -1;
    }

    @Override
    public SNStatsStartPlayParams getStartPlayStats() {
        LogUtils.info("bridge getStartPlayStats");
        if (control != null) {
            return control.getStartPlayStats();
        }
        return null;
    }

    @Override
    public SNStatsPlayParams getPlayStats() {
        LogUtils.info("bridge getPlayStats");
        if (control != null) {
            return control.getPlayStats();
        }
        return null;
    }

    @Override
    public String getPlayerStr() {
        LogUtils.info("bridge getPlayerStr");
        if (control != null) {
            return control.getPlayerStr();
        }
        return null;
    }

    @Override
    public void keepLastFrame(boolean isFrame) {
        LogUtils.error("bridge keepLastFrame");
        if (control != null) {
            control.keepLastFrame(isFrame);
        }
    }

    @Override
    public void setSsaBeanInfo(SNStatsInfoBean info) {
        LogUtils.error("bridge setSsaBeanInfo");
        if (control != null) {
            control.setSsaBeanInfo(info);
        }
    }

    @Override
    public void requestBoxplay(BaseRequest request) {
        LogUtils.error("bridge requestBoxplay");
        if (control != null) {
            control.requestBoxPlay(buildPlayInfo(request));
        }
    }

    @Override
    public void vodSeek(int seekTo) {
        LogUtils.error("bridge vodSeek");
        if (control != null) {
            control.vodSeek(seekTo);
        }
    }

    @Override
    public void liveSeek(int offset) {
        LogUtils.error("bridge liveSeek");
        if (control != null) {
            control.liveSeek(offset);
        }
    }

    @Override
    public int getCurrentPosition() {
        LogUtils.info("bridge getCurrentPosition");
        if (control != null) {
            return control.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public void changeFt(int ft, String forcePlayerType, int seekTo) {
        LogUtils.error("bridge changeFt");
        if (control != null) {
            control.changeFt(ft, forcePlayerType, seekTo);
        }
    }

    @Override
    public void changeFitType(int fitType) {
        changeFitTypeAndPlayer(fitType, 0);
    }

    @Override
    public void changeFitTypeAndPlayer(int fitType, int playerId) {
        LogUtils.error("bridge fitType::" + fitType + " player::" + playerId);
        if (control != null) {
            control.changeFitType(fitType, playerId);
        }
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        LogUtils.error("bridge setVideoScaleRate::scaleRate= " + scaleRate);
        if (control != null) {
            control.setVideoScaleRate(scaleRate);
        }
    }

    @Override
    public void startRecord(String filePath) {
        LogUtils.error("bridge startRecord::url= " + filePath);
        if (control != null) {
            control.startRecord(filePath);
        }
    }

    @Override
    public void stopRecord(boolean isCancel) {
        LogUtils.error("bridge stopRecord::isCancel= " + isCancel);
        if (control != null) {
            control.stopRecord(isCancel);
        }
    }

    @Override
    public int getScaleMode() {
        LogUtils.info("bridge getScaleMode");
        if (control != null) {
            return control.getScaleMode();
        } else {
            return Constant.ScreenFitType.DEFAULT;
        }
    }

    /**
     * Each adapter wraps one listener taken from PlayerParam; a null listener gives an adapter
     * that forwards to nobody, except the carrier adapter, which stores the null and skips it when
     * it dispatches.
     */
    private void initCallBacks(PlayerParam playerParam) {
        LogUtils.error("bridge init");
        preAdCallBack = new AdCallBackImpl(playerParam.getPreAdCallBack());
        midAdCallBack = new AdCallBackImpl(playerParam.getMidAdCallBack());
        pauseAdCallBack = new AdCallBackImpl(playerParam.getPauseAdCallBack());
        overlayAdCallBack = new AdCallBackImpl(playerParam.getOverlayAdCallBack());
        playerCallBack = new PlayerCallBackImpl(playerParam.getPlayerCallBack());
        carrierCallBack = new CarrierCallBackImpl(playerParam.getCarrierCallBack());
        appInfoProvider = playerParam.getAppInfoProvider();

        ControlParam controlParam = new ControlParam.Builder()
                .setCarrierCallBack(carrierCallBack)
                .setPauseAdCallBack(pauseAdCallBack)
                .setOverlayAdCallBack(overlayAdCallBack)
                .setAppInfoProvider(appInfoProvider)
                .setPlayerCallBack(playerCallBack)
                .setPreAdCallBack(preAdCallBack)
                .setMidAdCallBack(midAdCallBack)
                .setContainer(playerContainer)
                .setPlayerOptions(playerParam.getPlayerOptions())
                .setContext(playerParam.getContext())
                .setPlayerConfig(playerParam.getPlayerConfig())
                .build();

        // SettingConfig.sdkSetting is a static field, so each bridge built with a ready SDK
        // overwrites it with its own config's setting. It is set before the control is created.
        SettingConfig.sdkSetting = playerParam.getPlayerConfig().getSdkSetting();
        control = ControlFactory.create(controlParam);
    }

    private void clean() {
        LogUtils.error("bridge clean");
    }

    @Override
    public void stopAdDefault(int adReason) {
        stopAd(adReason, AdErrorEnum.OTHER_USER_CLOSE.getCode());
    }

    @Override
    public void stopAd(int adReason, int adState) {
        LogUtils.error("bridge stopAd");
        if (control != null) {
            control.stopAd(adReason, adState);
        }
    }

    @Override
    public void performClickAd(int adType) {
        LogUtils.error("bridge performClickAd");
        if (isSdkReady() && control != null) {
            control.performClickAd(adType);
        }
    }
}
