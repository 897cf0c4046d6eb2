/*
 * Exposes a native video player to React Native as the component "SMPVideo", where each instance
 * is an SVideoController tagged with an SVideoProps holder for src, poster and autoplay. Prop
 * setters pass values on to the controller, and a few also record them in that holder or in
 * manager fields shared by every view this manager creates. After each prop batch,
 * onAfterUpdateTransaction builds an SDK config string, initialises the SDK and the view, then
 * reapplies the poster and may start playback. Controller callbacks come back to JavaScript as
 * direct events, and child views go into the controller's cover layer.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.zalnera.sdk.PPTVSdkMgr;
import com.mivaro.mobile.mp.snmodule.system.SystemInterface;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.oneplayer.commonutils.DefaultConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * View manager typed on SVideoController, so every setter and child hook below receives the
 * controller itself rather than a plain View.
 */
public class SVideoManager extends SBaseViewGroupManager<SVideoController> {
    /**
     * Name JavaScript uses to find this native component; getName returns it.
     */
    private static final String REACT_CLASS = "SMPVideo";

    /**
     * Held on the manager, not per view, so the latest playerConfigs prop from any instance is
     * what every later onAfterUpdateTransaction reads.
     */
    private Map<String, String> mPlayerConfigsMap;
    private SystemInterface systemInterface;
    /**
     * Becomes true once any view receives a non-empty playBackupIP and nothing here sets it back,
     * so the environment switch in onAfterUpdateTransaction keeps applying for the manager's
     * lifetime.
     */
    private boolean hasSetIp = false;

    @Override
    protected SVideoController createViewInstance(ThemedReactContext reactContext) {
        SVideoController controller = new SVideoController(reactContext);
        controller.setTag(new SVideoProps());
        return controller;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final SVideoController view) {
        super.addEventEmitters(reactContext, view);
        view.setOnPlayStatusListener(new SVideoController.OnPlayStatusListener() {
            @Override
            public void onBindplay() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindplay",
                                event);
            }

            @Override
            public void onBindpause() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindpause",
                                event);
            }

            @Override
            public void onBindended() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindended",
                                event);
            }

            @Override
            public void onBindtimeupdate(long position, long totalduration) {
                WritableMap detail = Arguments.createMap();
                // Position and duration are cast from long to int, so a value above
                // Integer.MAX_VALUE would wrap to a negative number; both values sit under a
                // "detail" key.
                detail.putInt("currentTime", (int) position);
                detail.putInt("duration", (int) totalduration);
                WritableMap event = Arguments.createMap();
                event.putMap("detail", detail);

                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindtimeupdate",
                                event);
            }

            @Override
            public void onBindfullScreenchange(boolean isFullScreen,String direction) {
                // Sends fullScreen and direction nested under "detail", the same shape as the time
                // update event.
                WritableMap detail = Arguments.createMap();
                if (isFullScreen){
                    detail.putBoolean("fullScreen",true);
                }else {
                    detail.putBoolean("fullScreen",false);
                }
                detail.putString("direction",direction);
                WritableMap event = Arguments.createMap();
                event.putMap("detail", detail);

                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindfullscreenchange",
                                event);
            }

            @Override
            public void onBindClickRate(int ft, String definition, boolean clickable) {
                WritableMap event = Arguments.createMap();
                // ft is sent as a string, so ft 3 arrives in JavaScript as "3" next to its
                // definition name and clickable flag.
                event.putString("ft", ft + "");
                event.putString("ftname", definition);
                event.putBoolean("watch", clickable);
                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindclickrate",
                                event);
            }

            @Override
            public void onBindwaiting() {
                WritableMap event = Arguments.createMap();

                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindwaiting",
                                event);
            }

            @Override
            public void onBinderror(ErrorInfo errorInfo) {
                WritableMap event = Arguments.createMap();
                event.putString("error", errorInfo.getError());
                event.putString("errorMessage",errorInfo.getErrorMessage());

                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbinderror",
                                event);
            }

            // Seeking and stop callbacks send no event to JavaScript.
            @Override
            public void onSeeking() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onBindAdInfo(String link, int durationTime) {
                // A null or empty link sends nothing; unlike timeupdate, this payload is sent flat
                // with no "detail" wrapper, and durationTime travels under the key adType.
                if (TextUtils.isEmpty(link)) return;
                WritableMap detail = Arguments.createMap();
                detail.putString("linkUrl", link);
                detail.putInt("adType", durationTime);
                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindadinfo",
                                detail);
            }

            @Override
            public void onBindCantPlay() {
                WritableMap detail = Arguments.createMap();

                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindcantplay",
                                detail);

            }

            @Override
            public void onBindReport() {
                WritableMap detail = Arguments.createMap();

                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindreport",
                                detail);
            }

            @Override
            public void onBindClickSkipAd() {
                WritableMap detail = Arguments.createMap();

                reactContext.getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onbindclickskipad",
                                detail);
            }
        });

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Adds these twelve entries to the base class's map; because each registrationName equals
        // its event name, the JavaScript handler props carry the same lowercase names, such as
        // onbindplay.
        Map<String, Object> eventTypes = super.getExportedCustomDirectEventTypeConstants();
        eventTypes.put("onbindplay", MapBuilder.of("registrationName", "onbindplay"));
        eventTypes.put("onbindpause", MapBuilder.of("registrationName", "onbindpause"));
        eventTypes.put("onbindended", MapBuilder.of("registrationName", "onbindended"));
        eventTypes.put("onbindtimeupdate", MapBuilder.of("registrationName", "onbindtimeupdate"));
        eventTypes.put("onbindfullscreenchange", MapBuilder.of("registrationName", "onbindfullscreenchange"));
        eventTypes.put("onbindclickrate", MapBuilder.of("registrationName", "onbindclickrate"));
        eventTypes.put("onbindwaiting", MapBuilder.of("registrationName", "onbindwaiting"));
        eventTypes.put("onbinderror", MapBuilder.of("registrationName", "onbinderror"));
        eventTypes.put("onbindadinfo", MapBuilder.of("registrationName", "onbindadinfo"));
        eventTypes.put("onbindcantplay", MapBuilder.of("registrationName", "onbindcantplay"));
        eventTypes.put("onbindreport", MapBuilder.of("registrationName", "onbindreport"));
        eventTypes.put("onbindclickskipad", MapBuilder.of("registrationName", "onbindclickskipad"));
        return eventTypes;
    }

    /**
     * When this is never called or is given null, onAfterUpdateTransaction uses a random UUID as
     * the device id.
     */
    public void setSystemInterface(SystemInterface systemInterface) {
        this.systemInterface = systemInterface;
    }

    @Override
    protected void onAfterUpdateTransaction(SVideoController view) {
        super.onAfterUpdateTransaction(view);
        if (hasSetIp) {
            // Writes a static field shared process-wide, and no code here restores its earlier
            // value.
            DefaultConstants.environment = "sit";
        }
        // A new random UUID is made on every call without systemInterface or an activity, so the
        // fallback id differs between transactions.
        String imei = systemInterface == null || view.getCurrentActivity() == null ? UUID.randomUUID().toString() : systemInterface.deviceId(view.getCurrentActivity());

        // Default config, used when no playerConfigs prop with "appid" has arrived:
        // "tunnel=3018&terminalCategory=19".
        String config = String.format("%s=%s&%s=%s", "tunnel", "3018", "terminalCategory", "19");
        // With "appid" present the tunnel comes from the map instead of 3018. For example,
        // {tunnel:"1", appid:"a", currentscene:"s", statisticsPlatForm:"p"} gives
        // "tunnel=1&terminalCategory=19&appid=a&scenes=s&imei=<device id>&sports=p". A missing key
        // prints as the text null.
        if (mPlayerConfigsMap != null && mPlayerConfigsMap.containsKey("appid")) {
            String appId = mPlayerConfigsMap.get("appid");
            String scenes = mPlayerConfigsMap.get("currentscene");
            config = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", "tunnel", mPlayerConfigsMap.get("tunnel"), "terminalCategory", "19", "appid", appId, "scenes", scenes, "imei", imei, "sports", mPlayerConfigsMap.get("statisticsPlatForm"));
        }
        if (view.getContext() != null) {
            try {
                // getExternalCacheDir can return null when external storage is unavailable; the
                // resulting exception is caught below and logged, the SDK init is skipped, and
                // initView still runs.
                File filesDir = new File(view.getContext().getExternalCacheDir().getAbsolutePath() + "/logs");
                if (!filesDir.exists()) {
                    // The result of mkdirs is not checked, so the path is passed to init even if
                    // the directory could not be created.
                    filesDir.mkdirs();
                }
                // Only the context, the config string and the log directory path are given; both
                // other arguments are null.
                PPTVSdkMgr.getInstance().init(view.getContext(), null, config,
                        null, filesDir.getPath());
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
            view.initView(view.getContext());
        }

        // Holder attached in createViewInstance and filled by setSrc, setPoster and setAutoplay.
        SVideoProps mProps = (SVideoProps) view.getTag();
        mProps.getSrc();

        String poster = mProps.getPoster();
        // A null or empty poster is not reapplied here, so the poster that setPoster already
        // passed to the controller stays as it is.
        if (!TextUtils.isEmpty(poster)) {
            view.setPoster(poster);
        }
        view.updateStatus();
        boolean autoPlay = mProps.isAutoPlay();
        // Checking isPlaying stops each later prop update from calling performPlay again while the
        // video is already playing.
        if (autoPlay && !view.isPlaying()) {
            view.performPlay();
        }
    }

    @ReactProp(name ="ext")
    public void setExt(SVideoController controller, ReadableMap extReadableMap) {
        // A null map, as when the prop is removed, only logs and returns, so the controller keeps
        // its previous ext map.
        if (extReadableMap == null) {
            SMPLog.e("StatisticsModule", "extReadableMap is null");
            return;
        }
        // Entries whose values are not strings are dropped by toStringHashMap before the map
        // reaches the controller.
        controller.setPlayerExtMap(toStringHashMap(extReadableMap));
    }

    @ReactProp(name = "commonSSAExt")
    public void setCommonSSAExt(SVideoController controller, ReadableMap commonSsaExtReadableMap) {
        // Same null handling as setExt: the controller keeps its earlier common map.
        if (commonSsaExtReadableMap == null) {
            SMPLog.e("StatisticsModule", "extReadableMap is null");
            return;
        }
        controller.setPlayerSsaCommonExtMap(toStringHashMap(commonSsaExtReadableMap));
    }

    @ReactProp(name ="playerConfigs")
    public void setPlayerConfigs(SVideoController controller, ReadableMap playerConfigsReadableMap) {
        if (playerConfigsReadableMap == null) {
            SMPLog.e("StatisticsModule", "playerConfigsReadableMap is null");
            return;
        }
        // Stored on the manager so that the next onAfterUpdateTransaction of any view can switch
        // to the config format that uses "appid".
        mPlayerConfigsMap = toStringHashMap(playerConfigsReadableMap);
        controller.setPlayerConfigsMap(mPlayerConfigsMap);
    }

    @ReactProp(name ="src")
    public void setSrc(SVideoController controller, String src) {
        // The value goes to the controller and is also kept in the props holder; a null src is
        // passed through unchanged.
        controller.setUrl(src);
        SVideoProps props = (SVideoProps) controller.getTag();
        props.setSrc(src);
    }

    @ReactProp(name = "poster")
    public void setPoster(SVideoController controller, String poster) {
        // Kept in the props holder too so that onAfterUpdateTransaction can reapply a non-empty
        // poster.
        controller.setPoster(poster);
        SVideoProps props = (SVideoProps) controller.getTag();
        props.setPoster(poster);
    }

    @ReactProp(name ="mode")
    public void setMode(SVideoController controller, String mode) {
        // The "mode" prop only sets the poster's scale type; the controller's setMode is driven by
        // playType instead.
        controller.setPosterScaleType(mode);
    }

    @ReactProp(name = "vid")
    public void setVid(SVideoController controller, String vid) {
        controller.setVid(vid);
    }

    @ReactProp(name = "sid")
    public void setsid(SVideoController controller, String sid) {
        controller.setSid(sid);
    }


    @ReactProp(name = "playType")
    public void setPlayType(SVideoController controller, int playType) {
        // play types 1 and 2 use mode 2, all others mode 4
        int mode = 4;
        // An int prop that is removed arrives as React Native's default 0, which gives mode 4 and
        // type 0; playType 2 gives mode 2 and type 2.
        if (1 == playType || 2 == playType) {
            mode = 2;
        }
        controller.setMode(mode);
        controller.setType(playType);

    }

    @ReactProp(name = "isNeedPlayAd")
    public void setIsNeedPlayAd(SVideoController controller, int isNeedPlayAd) {
        controller.setIsNeedPlayAd(isNeedPlayAd);
    }

    @ReactProp(name = "playBackupIP")
    public void setPlayBackupIP(SVideoController controller, String playBackupIP) {
        // An empty or null value leaves hasSetIp unchanged; it never clears it.
        if (!TextUtils.isEmpty(playBackupIP)) hasSetIp = true;
        controller.setPlayBackupIP(playBackupIP);
    }

    @ReactProp(name = "videoname")
    public void setVideoName(SVideoController controller, String videoname) {
        controller.setVideoName(videoname);
    }

    @ReactProp(name = "ft")
    public void setFt(SVideoController controller, int ft) {
        controller.setCurrentFt(ft);
    }

    @ReactProp(name = "username")
    public void setUserName(SVideoController controller, String username) {
        controller.setUserName(username);
    }

    @ReactProp(name = "token")
    public void setToken(SVideoController controller, String token) {
        controller.setToken(token);
    }


    @ReactProp(name = "initialTime")
    public void setInitialTime(SVideoController controller, int initialTime) {
        controller.setInitialTime(initialTime);
    }

    @ReactProp(name = "duration")
    public void setDuration(SVideoController controller, int timeDuration) {
        controller.setDurationTime(timeDuration);
    }


    @ReactProp(name = "controls")
    public void setDuration(SVideoController controller, boolean controls) {
        controller.setControls(controls);
    }


    @ReactProp(name = "autoplay")
    public void setAutoplay(SVideoController controller, boolean autoplay) {
        // Also stored in the props holder, because onAfterUpdateTransaction reads it from there to
        // decide whether to call performPlay.
        controller.setAutoplay(autoplay);
        SVideoProps props = (SVideoProps) controller.getTag();
        props.setAutoPlay(autoplay);
    }


    @ReactProp(name = "loop")
    public void setLoop(SVideoController controller, boolean loop) {
        controller.setLoop(loop);
    }

    @ReactProp(name = "muted")
    public void setMuted(SVideoController controller, boolean muted) {
        controller.setMuted(muted);
    }

    @ReactProp(name = "pageGesture")
    public void setPageGesture(SVideoController controller, boolean pageGesture) {
        controller.setPageGesture(pageGesture);
    }

    @ReactProp(name = "direction")
    public void setDirection(SVideoController controller, int direction) {
        controller.setDirection(direction);
    }

    @ReactProp(name = "showProgress")
    public void setShowProgress(SVideoController controller, boolean showProgress) {
        controller.setShowProgress(showProgress);
    }

    @ReactProp(name = "showFullscreenBtn")
    public void setShowFullScreenBtn(SVideoController controller, boolean showFullscreenBtn) {
        controller.setShowFullscreenBtn(showFullscreenBtn);
    }

    @ReactProp(name = "showPlayBtn")
    public void setShowPlayBtn(SVideoController controller, boolean showPlayBtn) {
        controller.setShowPlaybtn(showPlayBtn);

    }

    @ReactProp(name = "showCenterPlayBtn")
    public void setShowCenterPlayBtn(SVideoController controller, boolean showCenterPlayBtn) {
        controller.setShowCenterPlayBtn(showCenterPlayBtn);

    }

    @ReactProp(name = "enableProgressGesture")
    public void setEnableProgressGesture(SVideoController controller, boolean enableProgressGesture) {
        controller.setEnableProgressGesture(enableProgressGesture);
    }

    @ReactProp(name = "objectFit")
    public void setObjectFit(SVideoController controller, String objectFit) {
        controller.setObjectFit(objectFit);
    }


    //danmu setting


    @ReactProp(name = "danmuList")
    public void setDanmuList(SVideoController controller, ReadableArray danmuList) {
        // A removed or null list becomes an empty ArrayList, so the controller never receives
        // null; toArrayList also turns nested maps and arrays into Java collections.
        controller.setDanmuList(danmuList == null ? new ArrayList<Object>() : danmuList.toArrayList());
    }

    @ReactProp(name = "danmuBtn")
    public void setDanmuBtn(SVideoController controller, boolean danmuBtn) {
        controller.setShowDanmuBtn(danmuBtn);
    }

    @ReactProp(name = "enableDanmu")
    public void setEnableDanmu(SVideoController controller, boolean enableDanmu) {
        controller.setEnableDanmu(enableDanmu);
    }

    @ReactProp(name = "sourceDesc")
    public void setSourceDesc(SVideoController controller, String sourceDesc) {
        controller.setSourceDesc(sourceDesc);
    }

    @ReactProp(name = "rates")
    public void setRates(SVideoController controller, ReadableArray rates) {
        // Same null-to-empty conversion as danmuList.
        controller.setRates(rates == null ? new ArrayList<Object>() : rates.toArrayList());
    }

    @ReactProp(name = "rateButton")
    public void setRateButton(SVideoController controller, boolean rateButton) {
        controller.setRateButtonShow(rateButton);
    }
    // deepEye

    @ReactProp(name = "isDeepEye")
    public void setIsDeepEye(SVideoController controller, boolean isDeepEye) {
        controller.setIsDeepEye(isDeepEye);
    }

    @ReactProp(name = "deepEyeContentID")
    public void setDeepEyeContentID(SVideoController controller, String deepEyeContentID) {
        controller.setDeepEyeContentID(deepEyeContentID);
    }

    @ReactProp(name = "deepEyeAppID")
    public void setDeepEyeAppID(SVideoController controller, String deepEyeAppID) {
        controller.setDeepEyeAppID(deepEyeAppID);
    }

    @ReactProp(name = "isPauseWithAD")
    public void setIsPauseWithAD(SVideoController controller, boolean isPauseWithAD) {
        controller.setIsPauseWithAD(isPauseWithAD);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();

    }

    /**
     * Copies only entries whose values are strings and logs each one it skips, so {a:"x", b:1}
     * gives {a:"x"}; a null map gives an empty HashMap.
     */
    private Map<String, String> toStringHashMap(ReadableMap readableMap) {
        Map<String, String> map = new HashMap<>();
        if (readableMap == null) return map;
        for (ReadableMapKeySetIterator readableMapKeySetIterator = readableMap.keySetIterator(); readableMapKeySetIterator.hasNextKey(); ) {
            String key = readableMapKeySetIterator.nextKey();
            if (readableMap.getType(key) != ReadableType.String) {
                SMPLog.e("StatisticsModule", "key" + key + "is not String type");
            } else {
                map.put(key, readableMap.getString(key));
            }
        }
        return map;
    }

    @Override
    public void addView(SVideoController svideoView, View child, int index) {
        svideoView.addCoverView(child, index);
    }

    @Override
    public void addViews(SVideoController svideoView, List<View> childList) {
        // Adds the whole list in one call to the cover layer, the same place addView uses.
        svideoView.addCoverViews(childList);
    }

    @Override
    public void removeView(SVideoController svideoView, View child) {
        // Removes from the same cover layer that addView and addViews fill.
        svideoView.removeCoverView(child);
    }

    @Override
    public void removeViewAt(SVideoController svideoView, int index) {
        // The index counts cover children only, matching addView and getChildAt.
        svideoView.removeCoverViewAt(index);
    }

    @Override
    public void removeAllViews(SVideoController svideoView) {
        // Clears the cover layer that the add methods fill.
        svideoView.removeAllCoverViews();
    }

    @Override
    public int getChildCount(SVideoController svideoView) {
        return svideoView.getCoverChildCount();
    }

    @Override
    public View getChildAt(SVideoController svideoView, int index) {
        return svideoView.getCoverChildAt(index);
    }
}
