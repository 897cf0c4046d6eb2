/*
 * Performs a trust-login request while a loading dialog is shown and hands the raw reply to the
 * caller. Both login variants and requestLogin show LoadingDialog2 with the paysdk_loading string
 * and send through a new SdkRequestSender. Each response callback hides the dialog before
 * notifying. login uses sendRestrictedRequest and requestLogin uses sendJsonRequest; the
 * three-argument login defaults the url to realAuthUrl.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.SdkType;
import com.mivaro.mobile.paysdk.kernel.request.SdkRequestSender;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;

public class SNTrustLoginManager {
    private static SNTrustLoginManager instance;

    public interface TrustLoginListener {
        void onResult(KernelConfig.CashierResult cashierResult, String str);
    }

    public static synchronized SNTrustLoginManager getInstance() {
        SNTrustLoginManager sNTrustLoginManager;
        // The static synchronized method already holds this class lock, so the block re-enters it.
        synchronized (SNTrustLoginManager.class) {
            if (instance == null) {
                instance = new SNTrustLoginManager();
            }
            sNTrustLoginManager = instance;
        }
        return sNTrustLoginManager;
    }

    public void login(Activity activity, SdkType sdkType, TrustLoginListener trustLoginListener) {
        login(activity, sdkType, EnvironmentUrls.getInstance().realAuthUrl, trustLoginListener);
    }

    public void login(Activity activity, SdkType sdkType, String url, final TrustLoginListener trustLoginListener) {
        LoadingDialog2.getInstance().showCompat(activity, ResourceUtil.getStringResource(R.string.paysdk_loading), false);
        new SdkRequestSender().sendRestrictedRequest(sdkType, url, new NetDataListener<String>() {
            @Override
            public void onResponse2(String str) {
                // The dialog is hidden even without a listener. Every reply, null included, is
                // reported as SUCCESS with the raw string, since no FAILURE path exists here.
                LoadingDialog2.getInstance().hide();
                if (trustLoginListener != null) {
                    trustLoginListener.onResult(KernelConfig.CashierResult.SUCCESS, str);
                }
            }
        });
    }

    public void requestLogin(Activity activity, SdkType sdkType, String url, final TrustLoginListener trustLoginListener) {
        LoadingDialog2.getInstance().showCompat(activity, ResourceUtil.getStringResource(R.string.paysdk_loading), false);
        new SdkRequestSender().sendJsonRequest(sdkType, url, new NetDataListener<String>() {
            @Override
            public void onResponse2(String str) {
                // Same handling as login, so the two differ only in the sender method they call.
                LoadingDialog2.getInstance().hide();
                if (trustLoginListener != null) {
                    trustLoginListener.onResult(KernelConfig.CashierResult.SUCCESS, str);
                }
            }
        });
    }
}
