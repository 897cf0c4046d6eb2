package com.mivaro.mobile.im.clerk.control.profile;

import android.os.Bundle;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.im.clerk.control.ClerkRequest;

import org.json.JSONObject;

/**
 * Asks the clerk server for its version switches (the ones ImBaseActivity.checkForUpdate compares)
 * and tells the handler whether the app is behind: 1068 with a Bundle (apkDownloadPath = the switch's
 * address, updescText = its details) when the server's version is newer, 1069 with a text when this
 * is the newest, 1070 with the server's message when the check failed.
 */
public class VersionCheckTask extends ClerkRequest {

    private final Handler handler;
    private int versionCode;

    /** type: whose version is checked ("self": this app). */
    public VersionCheckTask(Handler handler, String type) {
        // path not in the tree: guessed from the keys ImBaseActivity.checkForUpdate reads (version switches)
        super(shopguide("queryVersionSwitch.do"), METHOD_GET, 1068, 1070);
        this.handler = handler;
        setHandler(handler);
        param("type", type);
    }

    /** params: the package name and its version code. */
    public void check(String[] params) {
        versionCode = Integer.parseInt(params[1]);
        param("packageName", params[0]);
        param("versionCode", params[1]);
        execute();
    }

    /** null when the server's version is not newer than this one. */
    @Override
    protected Object parse(Object data) {
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        double serverVersion;
        try {
            serverVersion = Double.parseDouble(json.optString("switchValue", "0.0"));
        } catch (NumberFormatException e) {
            serverVersion = 0;
        }
        if (serverVersion <= versionCode) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("apkDownloadPath", json.optString("switchUrl"));
        bundle.putString("updescText", json.optString("switchDetail"));
        return bundle;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (result.isSuccess() && result.getData() == null) {
            handler.obtainMessage(1069, "当前已是最新版本").sendToTarget();
        } else {
            super.onResult(task, result);
        }
    }
}
