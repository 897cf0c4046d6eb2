/*
 * Records an MP3 clip for JS between a start call and a stop call, asking for microphone
 * permission first when the platform requires it. startRecord records at once below Android M or
 * when RECORD_AUDIO is already granted. Otherwise it stores a callback, requests the permission
 * through the host PermissionAwareActivity with this module as listener, and later either records
 * or invokes fail. When the recorder reports a stop, success receives the file path; recorder
 * errors and start failures go to fail. Callbacks live in fields, so each startRecord replaces
 * those from an earlier call.
 */
package com.mivaro.mobile.mp.snmodule.record;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.IOException;

public class SRecordModule extends SBaseModule implements PermissionListener {

    /**
     * Its format is set to mp3 on every start, which gives it a fresh MP3Recorder each time.
     */
    private RecorderAdpater mRecorder = new RecorderAdpater();

    private Callback mOnSuccessCallback;

    private Callback mOnFailCallback;

    /**
     * Set only on the permission-request path, and read when the permission result arrives.
     */
    private Callback mRequestPermissionCallback;

    public SRecordModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Fail is invoked with no arguments, whether the recorder reported an error or start threw.
     */
    private void onHandleError() {
        if (mOnFailCallback != null) {
            mOnFailCallback.invoke();
        }
    }

    @ReactMethod
    public void startRecord(final Callback onSuccessCallback, final Callback onFailCallback) {

        // Runtime permissions began with Android M; on older versions the permission granted at
        // install is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            // 开始录音
            startRecordImpl(onSuccessCallback, onFailCallback);

        } else {

            // 判断录音权限
            if (ContextCompat.checkSelfPermission(getReactApplicationContext().getBaseContext(),
                                                  Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                // 开始录音
                startRecordImpl(onSuccessCallback, onFailCallback);

            } else {

                // Throws IllegalStateException when there is no activity or it cannot request
                // permissions, and that exception leaves this bridge call.
                PermissionAwareActivity permissionAwareActivity = getPermissionAwareActivity();

                // 权限申请回调处理
                mRequestPermissionCallback = new Callback() {
                    @Override
                    public void invoke(Object... args) {
                        // args[0] is the grant-result array passed on by
                        // onRequestPermissionsResult; only the first entry is checked, since
                        // exactly one permission is requested.
                        int[] grantResults = (int[]) args[0];
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startRecordImpl(onSuccessCallback, onFailCallback);
                        } else {
                            onFailCallback.invoke();
                        }
                    }
                };

                // 请求权限
                permissionAwareActivity.requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO},
                                                           1000,
                                                           this);
            }
        }
    }

    private void startRecordImpl(final Callback onSuccessCallback, final Callback onFailCallback) {
        // Choosing the format again creates a new MP3Recorder, so nothing from an earlier
        // recording carries over.
        mRecorder.setFormat("mp3");

        // Stored in fields so the listener and onHandleError use the callbacks from the latest
        // start.
        mOnSuccessCallback = onSuccessCallback;
        mOnFailCallback = onFailCallback;

        // 监听
        mRecorder.setOnRecorderStatusListener(new OnRecorderStatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onFrameRecorded(short[] shorts, boolean b) {
            }

            @Override
            public void onStop(String filePath) {
                // Success fires only when the recorder reports a stop, for example after
                // stopRecord, and it receives the recorded file path.
                if (mOnSuccessCallback != null) {
                    mOnSuccessCallback.invoke(filePath);
                }
            }

            @Override
            public void onError(String errMsg) {
                onHandleError();
            }
        });

        // 开始录音
        try {
            mRecorder.start();
        } catch (IOException e) {
            SMPLog.e("SRecordModule", e.toString());
            // A start failure is logged and then reported through the same fail path as recorder
            // errors.
            onHandleError();
        }
    }

    @ReactMethod
    public void stopRecord() {
        // The result reaches JS later, through the listener's onStop, not from this call.
        mRecorder.stop();
    }

    /**
     * The request code is ignored, and every result goes to the stored callback. Returning true
     * tells the activity that this listener has done its work and can be dropped.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The stored callback reads only the first argument; the activity passed second is not
        // used.
        mRequestPermissionCallback.invoke(grantResults, getPermissionAwareActivity());
        return true;
    }

    /**
     * Returns the current activity as a PermissionAwareActivity, or throws IllegalStateException
     * if there is none or it cannot request permissions.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("Tried to use permissions API while not attached to an Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException("Tried to use permissions API but the host Activity doesn't" +
                                            " implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

    @Override
    public String getName() {
        return "SRecordModule";
    }
}
