/*
 * Runs the new account-freeze flow in two steps that share state on one instance.
 * startFreezeActivity stores the listener, the pre flag and the target url, then opens
 * NewAccountFreezeActivity. startFreeze, called later, reads pre to choose between startFreezeH5
 * and startFreezeWap, which mark the flow pending and open the freeze page through SNPayH5Manager.
 * The page's result reaches onResult, which clears pending and notifies the stored listener.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.paysdk.kernel.auth.NewAccountFreezeActivity;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

public class SNNewAccountFreezeManager {
    private static SNNewAccountFreezeManager instance;
    /**
     * Set only by startFreezeActivity and false until then, so startFreeze goes to startFreezeWap
     * if it is called first.
     */
    private boolean pre;
    private boolean pending;
    private NewAccountFreezeListener listener;
    /**
     * Null until startFreezeActivity runs; a null or empty value makes both starters fall back to
     * identityPhotoUrl.
     */
    private String targetUrl;

    public interface NewAccountFreezeListener {
        void onResult(KernelConfig.CashierResult result);
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public static synchronized SNNewAccountFreezeManager getInstance() {
        if (instance == null) {
            instance = new SNNewAccountFreezeManager();
        }
        return instance;
    }

    public void startFreezeActivity(Activity activity, String targetUrl, String tipMsg, boolean pre, NewAccountFreezeListener listener) {
        // A null activity returns before any field is written, so the listener, pre flag and
        // target url from an earlier call stay in place.
        if (activity == null) {
            return;
        }
        this.listener = listener;
        this.pre = pre;
        this.targetUrl = targetUrl;
        Intent intent = new Intent(activity, NewAccountFreezeActivity.class);
        intent.putExtra("tipMsg", tipMsg);
        intent.putExtra("isPre", this.pre);
        activity.startActivityForResult(intent, 1);
    }

    public void startFreeze(FragmentActivity activity) {
        if (this.pre) {
            // The cast only narrows the declared type; startFreezeH5 and startFreezeWap take the
            // same steps.
            startFreezeH5((Activity) activity);
        } else {
            startFreezeWap(activity);
        }
    }

    public void startFreezeH5(Activity activity) {
        setPending(true);
        if (TextUtils.isEmpty(this.targetUrl)) {
            // openNewAccountFreeze adds source=08, sceneCode=1 and the encoded backUrl unless the
            // url already has "?source", and marks the page with isFromAccountFreeze.
            SNPayH5Manager.getInstance().openNewAccountFreeze(activity, EnvironmentUrls.getInstance().identityPhotoUrl, new SNPayH5Manager.H5BusinessListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    SNNewAccountFreezeManager.this.onResult(result);
                }
            });
        } else {
            SNPayH5Manager.getInstance().openNewAccountFreeze(activity, this.targetUrl, new SNPayH5Manager.H5BusinessListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    SNNewAccountFreezeManager.this.onResult(result);
                }
            });
        }
    }

    public void startFreezeWap(Activity activity) {
        setPending(true);
        if (TextUtils.isEmpty(this.targetUrl)) {
            SNPayH5Manager.getInstance().openNewAccountFreeze(activity, EnvironmentUrls.getInstance().identityPhotoUrl, new SNPayH5Manager.H5BusinessListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    SNNewAccountFreezeManager.this.onResult(result);
                }
            });
        } else {
            SNPayH5Manager.getInstance().openNewAccountFreeze(activity, this.targetUrl, new SNPayH5Manager.H5BusinessListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    SNNewAccountFreezeManager.this.onResult(result);
                }
            });
        }
    }

    public void onResult(KernelConfig.CashierResult result) {
        setPending(false);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }

    /**
     * Clears pending without calling the listener.
     */
    public void reset() {
        setPending(false);
        PayActivityStack.getInstance().finishAll();
    }
}
