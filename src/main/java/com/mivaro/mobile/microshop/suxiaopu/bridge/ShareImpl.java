/*
 * Turns a share URL from the hosted module into extras for SNMinShareActivity, opens that screen
 * for a result and reports success or failure when the result returns. share checks the URL,
 * renames query parameters to the key names passed to the activity and stores a one-shot callback
 * in pendingCallback. onActivityResult runs that callback once and clears it. Only one share can
 * be pending: a second share call overwrites the stored callback before the first result arrives.
 */
package com.mivaro.mobile.microshop.suxiaopu.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.share.main.SNMinShareActivity;
import com.mivaro.mobile.mp.snmodule.share.ShareInterface;
import com.mivaro.mobile.mp.util.UrlUtil;

public class ShareImpl implements ShareInterface {

    private com.facebook.react.bridge.Callback pendingCallback;

    @Override
    public void share(Activity activity, String url, final com.facebook.react.bridge.Callback success
            , final com.facebook.react.bridge.Callback fail) {
        Log.e(getClass().getSimpleName(), url);
        if (!isShareUrl(url)) {
            fail.invoke();
            SuningLog.i("ShareImpl", "is not share url");
            return;
        }
        Bundle parameters = UrlUtil.getParamsInBundle(url);
        // A matching URL with no parseable parameters is also rejected, so the activity is only
        // opened with at least one extra.
        if (parameters == null || parameters.isEmpty()) {
            fail.invoke();
            SuningLog.i("ShareImpl", "params is empty or null");
            return;
        }

        // Defaults are filled only where the caller gave no value: shareFrom becomes the int 1000,
        // and iconpath is copied to imgUrl.
        if (!parameters.containsKey("shareFrom")) {
            parameters.putInt("shareFrom", 1000);
        }
        if (parameters.containsKey("iconpath") && !parameters.containsKey("imgUrl")) {
            parameters.putString("imgUrl", parameters.getString("iconpath"));
        }

        // targeturl seeds both webpageUrl and barcodeUrl unless each is already set; for example
        // targeturl=X alone yields webpageUrl=X and barcodeUrl=X.
        if (parameters.containsKey("targeturl")) {
            String targeturl = parameters.getString("targeturl");
            if (!parameters.containsKey("webpageUrl")) {
                parameters.putString("webpageUrl", targeturl);
            }
            if (!parameters.containsKey("barcodeUrl")) {
                parameters.putString("barcodeUrl", targeturl);
            }
        }

        // The two mini-program keys are handled as a pair. Both are removed once both are present,
        // and they become userName and path, with userMini true, only if neither is empty. If only
        // one is present it stays under its original name.
        if (parameters.containsKey("mpUserName") && parameters.containsKey("mpPath")) {
            String userName = parameters.getString("mpUserName");
            String path = parameters.getString("mpPath");
            parameters.remove("mpUserName");
            parameters.remove("mpPath");
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path)) {
                parameters.putString("userName", userName);
                parameters.putString("path", path);
                parameters.putBoolean("userMini", true);
            }
        }

        pendingCallback = new com.facebook.react.bridge.Callback() {
            @Override
            public void invoke(Object... args) {
                // args[0] is the boxed result code passed in by onActivityResult; any code other
                // than RESULT_OK, including RESULT_CANCELED, counts as failure.
                int resultCode = (int) args[0];
                if (resultCode == Activity.RESULT_OK) {
                    SuningLog.i("ShareImpl", "share success");
                    success.invoke();
                } else {
                    SuningLog.i("ShareImpl", "share fail");
                    fail.invoke();
                }
            }
        };
        Intent intent = new Intent(activity, SNMinShareActivity.class);
        intent.putExtras(parameters);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // requestCode is not compared, so any result delivered here runs the pending callback. The
        // callback is read into a local, invoked and then cleared, so it fires at most once; with
        // nothing pending, nothing happens.
        com.facebook.react.bridge.Callback task = pendingCallback;
        if (task != null) {
            task.invoke(resultCode);
            pendingCallback = null;
        }

    }

    /**
     * A plain substring test, so the marker may appear anywhere in the URL; a null url throws
     * NullPointerException.
     */
    private boolean isShareUrl(String url) {
        return url.contains("/suningwapactivityshare.do?");
    }
}
