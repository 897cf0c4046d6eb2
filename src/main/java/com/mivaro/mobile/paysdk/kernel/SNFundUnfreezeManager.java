/*
 * Drives the fund-unfreeze flow and relays its outcome to one stored listener.
 * startAccountUnfreeze opens AccountFreezeActivity for result. The three H5 starters set the
 * unfreezing flag and hand a page to SNPayH5Manager, whose callback is routed into onResult here.
 * onResult clears the flag before notifying, so a listener that checks getUnfreezing sees false.
 * startUnfreezeWap and startUnfreezeLogin set no listener, so they report to whichever one
 * startAccountUnfreeze, setListener or startUnfreezeH5 stored last.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.paysdk.kernel.auth.AccountFreezeActivity;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

public class SNFundUnfreezeManager {
    private static SNFundUnfreezeManager instance;
    private boolean unfreezing;
    private FundUnfreezeListener listener;

    public interface FundUnfreezeListener {
        void onResult(KernelConfig.CashierResult result);
    }

    public static synchronized SNFundUnfreezeManager getInstance() {
        if (instance == null) {
            instance = new SNFundUnfreezeManager();
        }
        return instance;
    }

    public void startAccountUnfreeze(Activity activity, String tipMsg, boolean needChangePhone, boolean toPcUnfreeze, FundUnfreezeListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, AccountFreezeActivity.class);
        intent.putExtra("tipMsg", tipMsg);
        intent.putExtra("needChangePhone", needChangePhone);
        intent.putExtra("isOpen", true);
        intent.putExtra("toPcUnfreeze", toPcUnfreeze);
        // isOpen is always sent as true, and the caller's onActivityResult receives request code
        // 1.
        activity.startActivityForResult(intent, 1);
    }

    public void setListener(FundUnfreezeListener listener) {
        this.listener = listener;
    }

    /**
     * The url gets only "&source=2&backUrl=" plus the encoded success url appended, so it must
     * already carry a query string.
     */
    public void startUnfreezeH5(Activity activity, String url, FundUnfreezeListener listener) {
        this.listener = listener;
        setUnfreezing(true);
        SNPayH5Manager.getInstance().openFundUnfreezeWithBackUrl(activity, url, new SNPayH5Manager.H5BusinessListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result) {
                SNFundUnfreezeManager.this.onResult(result);
            }
        });
    }

    public void startUnfreezeWap(Activity activity) {
        setUnfreezing(true);
        // openFundUnfreeze appends source=5, sceneCode=1 and backUrl unless fundUnFreezeUrl
        // already contains "?source".
        SNPayH5Manager.getInstance().openFundUnfreeze(activity, EnvironmentUrls.getInstance().fundUnFreezeUrl, new SNPayH5Manager.H5BusinessListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result) {
                SNFundUnfreezeManager.this.onResult(result);
            }
        });
    }

    public void startUnfreezeLogin(Activity activity) {
        setUnfreezing(true);
        // A false flag makes SNPayH5Manager start the query with "?source=5", followed by
        // sceneCode=1 and backUrl.
        SNPayH5Manager.getInstance().openSimpleH5WithFlag(activity, EnvironmentUrls.getInstance().modBindMobileUrl, false, new SNPayH5Manager.H5BusinessListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result) {
                SNFundUnfreezeManager.this.onResult(result);
            }
        });
    }

    public boolean getUnfreezing() {
        return this.unfreezing;
    }

    public void setUnfreezing(boolean unfreezing) {
        this.unfreezing = unfreezing;
    }

    public void onResult(KernelConfig.CashierResult result) {
        setUnfreezing(false);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }

    /**
     * Unlike onResult, reset does not notify the listener.
     */
    public void reset() {
        setUnfreezing(false);
        PayActivityStack.getInstance().finishAll();
    }
}
