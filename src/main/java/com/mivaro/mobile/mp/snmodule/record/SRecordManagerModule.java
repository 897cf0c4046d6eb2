/*
 * Drives a configurable recorder from JS and reports its progress as bridge events. start reads
 * the format and tuning values from an options map, installs a listener and begins recording;
 * pause, resume and stop forward to the same recorder. Each event is sent only after JS has opted
 * in by calling the matching onStart, onPause, onStop, onFrameRecorded or onError method. That
 * call sets a flag that stays set for the module's lifetime, with no call to clear it, so opting
 * in must happen before the event occurs.
 */
package com.mivaro.mobile.mp.snmodule.record;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SRecordManagerModule extends SBaseModule {

    /**
     * One adapter per module instance; each start call gives it a new delegate through setFormat.
     */
    private RecorderAdpater mRecorder = new RecorderAdpater();

    /**
     * The five opt-in flags are set by the JS-facing methods below and read by the recorder
     * listener when each event happens.
     */
    private boolean mOnStartCallback;

    private boolean mOnPauseCallback;

    private boolean mOnStopCallback;

    private boolean mOnFrameRecordedCallback;

    private boolean mOnErrorCallback;

    public SRecordManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void start(ReadableMap options) {

        // 先创建录音器，后续设置才有对象可用
        mRecorder.setFormat(options.getString("format"));
        // Values reach the delegate with no range checks, so the recorder receives whatever
        // numbers JS sent.
        mRecorder.setDuration(options.getInt("duration"));
        mRecorder.setSampleRate(options.getInt("sampleRate"));
        mRecorder.setNumberOfChannels(options.getInt("numberOfChannels"));
        mRecorder.setEncodeBitRate(options.getInt("encodeBitRate"));
        mRecorder.setFrameSize(options.getInt("frameSize"));
        mRecorder.setAudioSource(options.getString("audioSource"));

        // 注册监听
        mRecorder.setOnRecorderStatusListener(new OnRecorderStatusListener() {

            @Override
            public void onStart() {
                // The flag is read when the event fires, so opting in after start still enables
                // later events.
                if (mOnStartCallback) {
                    sendEventToJs("onStart", null);
                }
            }

            @Override
            public void onPause() {
                if (mOnPauseCallback) {
                    sendEventToJs("onPause", null);
                }
            }

            @Override
            public void onFrameRecorded(short[] shorts, boolean isLastFrame) {
                if (mOnFrameRecordedCallback) {
                    WritableMap map = Arguments.createMap();

                    // Each 16-bit sample is widened to int because bridge arrays have no short
                    // type; a frame of 1024 samples becomes a 1024-element JS array.
                    List<Integer> list = new ArrayList<>(shorts.length);
                    for (short s : shorts) {
                        list.add((int) s);
                    }

                    map.putArray("frameBuffer", Arguments.fromList(list));
                    map.putBoolean("isLastFrame", isLastFrame);

                    sendEventToJs("onFrameRecorded", map);
                }
            }

            @Override
            public void onStop(String tempFilePath) {
                if (mOnStopCallback) {
                    WritableMap map = Arguments.createMap();
                    // tempFilePath is the location reported by the recorder when it stops.
                    map.putString("tempFilePath", tempFilePath);

                    sendEventToJs("onStop", map);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (mOnErrorCallback) {
                    WritableMap map = Arguments.createMap();
                    map.putString("errMsg", errMsg);

                    sendEventToJs("onError", map);
                }
            }
        });

        // 开始录音
        try {
            mRecorder.start();
        } catch (final IOException e) {
            // A failure to start is sent as the same onError event shape the listener uses, and it
            // is logged whether or not JS opted in.
            if (mOnErrorCallback) {
                WritableMap map = Arguments.createMap();
                map.putString("errMsg", e.getMessage());

                sendEventToJs("onError", map);
            }

            SMPLog.e(e.toString());
        }
    }

    @ReactMethod
    public void pause() {
        mRecorder.pause();
    }

    @ReactMethod
    public void resume() {
        // A failure to resume is only logged; no event reaches JS.
        try {
            mRecorder.resume();
        } catch (final IOException e) {
            SMPLog.e(e.toString());
        }
    }

    @ReactMethod
    public void stop() {
        mRecorder.stop();
    }

    @ReactMethod
    public void onStart() {
        // Opt-in calls like this one take no arguments and only set their flag; the events
        // themselves arrive through sendEventToJs.
        mOnStartCallback = true;
    }

    @ReactMethod
    public void onPause() {
        mOnPauseCallback = true;
    }

    @ReactMethod
    public void onStop() {
        mOnStopCallback = true;
    }

    @ReactMethod
    public void onFrameRecorded() {
        mOnFrameRecordedCallback = true;
    }

    @ReactMethod
    public void onError() {
        mOnErrorCallback = true;
    }

    @Override
    public String getName() {
        return "SRecordManagerModule";
    }
}
