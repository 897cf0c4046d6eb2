/*
 * Creates SMPAudio views for React and turns their playback callbacks into JS events. Creating a
 * view first initialises PPTVSdkMgr with a query-string parameter block and a log directory under
 * the external cache. It then attaches an SAudioProps object as the view's tag. The prop setters
 * pass values to the view and also record src and poster in that tag. After each prop batch,
 * onAfterUpdateTransaction reads the tag to choose the play mode and a fallback poster, then calls
 * updateStatus.
 */
package com.mivaro.mobile.mp.snview.saudio;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.zalnera.sdk.PPTVSdkMgr;
import com.zalnera.sdk.PlayType;
import com.zalnera.sdk.SDKType;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.svideo.DeviceUniqueUtil;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 音频组件的管理类
 * 负责集中管理音频组件的属性设置什么的。
 */
public class SAudioManager extends SBaseViewGroupManager<SAudio> {



    private static final String REACT_CLASS = "SMPAudio";
    public SAudioManager() {
    }

    @Override
    protected SAudio createViewInstance(ThemedReactContext context) {
        // Ten key=value pairs are joined with &, so the fourth pair becomes appver=5.1. The format
        // string has twenty %s slots, one for each key and each value, so adding a pair needs two
        // more slots and two more arguments.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                "sdktype", "" + SDKType.DLNA_DMC.getValue(),
                "versiontype", "5",
                "imei", DeviceUniqueUtil.getUniqueSerialNumber(),
                "appver", "5.1",
                "appid", "YOUR_APP_ID",
                "tunnel", "sdk_test",
                "SA_AppKey", "YOUR_SA_APP_KEY",
                "SA_EnableDebug", "0",
                "SA_SIT_PRD", "1",
                "version", "6"
        );
        // This initialisation runs for every new view instance. Any exception is only logged and
        // the view is still created, including the NullPointerException raised when
        // getExternalCacheDir returns null.
        try {
            final File dir = new File(context.getExternalCacheDir().getAbsolutePath()+"/logs");
            if (!dir.exists()) {
                // The mkdirs result is not checked, so the SDK receives the path even if the
                // directory could not be created.
                dir.mkdirs();
            }
            PPTVSdkMgr.getInstance().init(context, null, params, null, dir.getPath());
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }

        SAudio sAudio = new SAudio(context);
        // The setters and onAfterUpdateTransaction cast getTag to SAudioProps, so they depend on
        // this tag being set here at creation.
        sAudio.setTag(new SAudioProps());
        return sAudio;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final SAudio view) {
        super.addEventEmitters(reactContext, view);
        view.setOnPlayStatusListener(new SAudio.OnPlayStatusListener() {
            @Override
            public void onBindplay() {
                WritableMap event = Arguments.createMap();
                // An event name sent here must match a key registered in
                // getExportedCustomDirectEventTypeConstants, or JS will not receive it.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onbindplay", event);
            }

            @Override
            public void onBindpause() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onbindpause", event);
            }

            @Override
            public void onBindended() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onbindended", event);
            }

            @Override
            public void onCanplay() {

            }

            @Override
            public void onBindtimeupdate(long currentTime, long duration) {
                WritableMap map = Arguments.createMap();
                // Both values are narrowed from long to int and sent inside a nested detail map.
                map.putInt("currentTime", (int) currentTime);
                map.putInt("duration", (int) duration);

                WritableMap event = Arguments.createMap();
                event.putMap("detail", map);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onbindtimeupdate", event);
            }

            @Override
            public void onBindwaiting() {
                WritableMap event = Arguments.createMap();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onbindwaiting", event);
            }

            @Override
            public void onBinderror(int errorCode) {
                WritableMap map = Arguments.createMap();
                // The numeric error code is sent under the key errMsg inside detail.
                map.putInt("errMsg", errorCode);

                WritableMap event = Arguments.createMap();
                event.putMap("detail", map);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onbinderror", event);
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onSeeking() {

            }

            @Override
            public void onSeeked() {

            }
        });


    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Entries are added to the map returned by the superclass, so its events stay registered.
        // Each event here maps to a bubbled registration name equal to its own name.
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();

        map.put("onbindplay", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onbindplay")));

        map.put("onbindpause", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onbindpause")));

        map.put("onbindended", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onbindended")));

        map.put("onbindtimeupdate", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onbindtimeupdate")));

        map.put("onbindfullscreenchange", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onbindfullscreenchange")));

        map.put("onbindwaiting", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onbindwaiting")));

        map.put("onbinderror", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onbinderror")));

        return map;
    }


    @Override
    protected void onAfterUpdateTransaction(SAudio view) {
        super.onAfterUpdateTransaction(view);
        SAudioProps props = (SAudioProps) view.getTag();
        String src = props.getSrc();
        //如果地址是网络地址
        view.setMode(4);
        if (!TextUtils.isEmpty(src)) {
            if (src.startsWith("https") || src.startsWith("http")) {
                view.setMode(4);
            } else {
                view.setMode(2);
                view.setType(PlayType.LIVE.getValue());
                view.setVid(src);
            }
        }


        // The recorded prop is checked, not the view. A poster that was never set, or was set
        // empty, therefore gets this fixed image again at the end of every batch.
        if (TextUtils.isEmpty(props.getPoster())) {
            view.setPoster("https://y.gtimg.cn/music/photo_new/T002R300x300M000003rsKF44GyaSk.jpg?max_age=2592000");
        }
        // This call comes last, after mode, type, vid and poster have all been set for the batch.
        view.updateStatus();
    }

    @ReactProp(name = "src")
    public void setSrc(SAudio audio, String value) {
        // The url goes to the view at once, while mode and vid are decided later in
        // onAfterUpdateTransaction from the copy kept in the tag.
        audio.setUrl(value);
        SAudioProps props = (SAudioProps) audio.getTag();
        props.setSrc(value);
    }

    @ReactProp(name = "loop")
    public void setLoop(SAudio audio, boolean value) {
        audio.setLoop(value);
    }

    @ReactProp(name = "controls")
    public void setDuration(SAudio audio, boolean value) {
        audio.setControls(value);
    }

    @ReactProp(name = "poster")
    public void setPoster(SAudio audio, String value) {
        audio.setPoster(value);
        // The poster is kept in the tag so the empty check after the batch sees the value from JS.
        SAudioProps props = (SAudioProps) audio.getTag();
        props.setPoster(value);
    }

    @ReactProp(name = "name")
    public void setName(SAudio audio, String value) {
        audio.setName(value);
    }

    @ReactProp(name = "author")
    public void setAuthor(SAudio audio, String value) {
        audio.setAuthor(value);
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }


}
