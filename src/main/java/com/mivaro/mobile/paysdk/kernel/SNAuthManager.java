/*
 * Coordinates identity authentication from one shared instance. startAuthGuide stores the caller's
 * listener and opens AuthGuideActivity. startAuth then either opens the AML page through
 * SNPayH5Manager or launches NewAuthWapActivity. The AML page's result comes back through onResult
 * here, which clears the verifying flag and forwards the result to the listener from the last
 * startAuthGuide call, so that call has to come first for anyone to be told.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.kernel.auth.AuthGuideActivity;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.wap.NewAuthWapActivity;

public class SNAuthManager {
    private static SNAuthManager instance;
    /**
     * Set by startAuth only on the null-url path and cleared by onResult and reset; the
     * NewAuthWapActivity path leaves it unchanged.
     */
    private boolean verifying;
    private AuthListener listener;
    private String sceneCode = "";
    /**
     * Starts true and changes only through setEnabled; reset turns it off.
     */
    private boolean enabled = true;

    public interface AuthListener {
        void onResult(KernelConfig.CashierResult result);
    }

    public static synchronized SNAuthManager getInstance() {
        if (instance == null) {
            instance = new SNAuthManager();
        }
        return instance;
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    public boolean getVerifying() {
        return this.verifying;
    }

    public void startAuthGuide(Activity activity, String tipMsg, String url, String sceneCode, boolean isNewAuth, boolean isVerifying, AuthListener listener) {
        this.sceneCode = sceneCode;
        this.listener = listener;
        Intent intent = new Intent(activity, AuthGuideActivity.class);
        intent.putExtra("tipMsg", tipMsg);
        intent.putExtra("url", url);
        intent.putExtra("isNewAuth", isNewAuth);
        intent.putExtra("isVerifying", isVerifying);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * A null url selects the AML page at identityPhotoUrl, whose result is reported through this
     * manager's onResult. Any other url is loaded in NewAuthWapActivity, started for result with
     * request code 1.
     */
    public void startAuth(Activity activity, String url) {
        if (url == null) {
            setVerifying(true);
            SNPayH5Manager.getInstance().openAml(activity, EnvironmentUrls.getInstance().identityPhotoUrl, new SNPayH5Manager.H5BusinessListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    SNAuthManager.this.onResult(result);
                }
            });
            return;
        }
        Intent intent = new Intent(activity, NewAuthWapActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, 1);
    }

    public void onResult(KernelConfig.CashierResult result) {
        setVerifying(false);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }

    public void reset() {
        setVerifying(false);
        setEnabled(false);
        PayActivityStack.getInstance().finishAll();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
