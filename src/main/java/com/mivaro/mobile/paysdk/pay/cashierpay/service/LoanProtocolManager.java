/*
 * Opens the loan agreement page. A lazily created shared instance sends request 1035 with the
 * caller's bundle while a loading dialog is shown. On a "0000" response it starts WapViewActivity
 * with the returned protocol URL and the "protolTag" flag set. Other codes toast the server
 * message, and a null result toasts a generic server error.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.LoanProtocol;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.LoanProtocolRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

/**
 * describe:借款协议页面
 */

public class LoanProtocolManager {
    private static LoanProtocolManager instance;

    /**
     * Creates the instance on first use, with no locking.
     */
    public static LoanProtocolManager getInstance() {
        if (instance == null) {
            instance = new LoanProtocolManager();
        }
        return instance;
    }

    public void openLoanProtocol(final Activity activity, Bundle bundle) {
        LoadingDialog2.getInstance().showWithDefaults(activity, null);
        LoanProtocolRequest<LoanProtocol> request = new LoanProtocolRequest<>();
        request.dispatchRequest(bundle, 1035, new NetDataListener<SignedResponse>() {
            @Override
            public void onResponse2(SignedResponse result) {
                // Checked before anything else, so a null or invalid activity skips all further
                // handling, including dismissing the dialog.
                if (activity == null || ActivityUtils.isActivityInvalid(activity)) {
                    return;
                }
                LoadingDialog2.getInstance().dismiss();
                if (result == null) {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                    return;
                }
                // Read before the code check but used only on the success path.
                LoanProtocol protocol = (LoanProtocol) result.getPayload();
                if ("0000".equals(result.getResponseCode())) {
                    Intent intent = new Intent(activity, WapViewActivity.class);
                    intent.putExtra("url", protocol.getUrl());
                    intent.putExtra("protolTag", true);
                    activity.startActivity(intent);

                } else {
                    ToastUtil.showMessage(result.getResponseMsg());
                }
            }
        }, LoanProtocol.class);
    }
}
