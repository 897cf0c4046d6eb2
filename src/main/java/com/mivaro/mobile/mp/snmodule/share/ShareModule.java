/*
 * Passes share requests from JavaScript to a host-supplied ShareInterface and hands the next
 * activity result back to it. shareFlag links the two paths: share sets it just before delegating,
 * and onActivityResult forwards only while the flag is set and clears it first, so one result
 * reaches the interface per share. The module registers itself for activity events when it is
 * constructed.
 */
package com.mivaro.mobile.mp.snmodule.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

@ReactModule(name = ShareModule.NAME)
public class ShareModule extends SBaseModule implements ActivityEventListener {

    private ShareInterface shareInterface;
    private boolean shareFlag;

    public ShareModule(ReactApplicationContext reactContext, ShareInterface shareInterface) {
        super(reactContext);
        this.shareInterface = shareInterface;
        reactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void share(String json, Callback callback, Callback callback2) {
        // With no interface registered, the call only logs and invokes neither callback.
        if (absenceInterface()) {
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            // callback2 is the failure path and is invoked with no arguments.
            callback2.invoke();
            return;
        }

        if (TextUtils.isEmpty(json)) {
            callback2.invoke();
            SMPLog.e("SMPShareModule", "shareUrl is null or empty");
            return;
        }
        shareFlag = true;
        shareInterface.share(activity, json, callback, callback2);
    }

    private boolean absenceInterface() {
        if (shareInterface == null) {
            SMPLog.e("SMPShareModule", "before invoke, by SMPManager, register interface first");
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so whatever activity result arrives first after a share
        // is the one forwarded.
        if (!shareFlag) {
            return;
        }
        shareFlag = false;
        shareInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public static final String NAME = "SMPShareModule";
}
