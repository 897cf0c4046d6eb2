/*
 * Loads assist data before the single-click opening flow. onCreate takes extras from the intent or
 * saved state, caches an appId (a fixed default when none is given), shows a progress dialog the
 * user cannot dismiss, and sends the request through SingleClickAssistHelper. A response code of
 * "0000" starts PayAssistScpEnterActivity with the payload as "assistBean" and finishes this
 * screen. A null response, any other code or a network error closes the assist with FAILURE.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPayAssist;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.PayAssistResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.SingleClickAssistHelper;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;

public class PayAssistScpPrepareActivity extends BaseActivity {
    /**
     * Request parameters; saved under "extras" so a restart sends the same request.
     */
    Bundle extras;
    /**
     * On a network error it hides the progress dialog and ends the assist with FAILURE, without
     * checking the activity's state first.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError volleyError) {
            ProgressViewDialog.getInstance().dismissProgressDialog();
            SDKUtils.closeAssist(SNPayAssist.AssistResult.FAILURE);
        }
    };
    private CashierRequestBase<PayAssistResponseInfoBean> requester;
    private NetDataListener<SignedResponse> responseListener;

    /**
     * Acts only while ActivityUtils does not report this activity as invalid.
     */
    private class PrepareResponseListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (!ActivityUtils.isActivityInvalid(PayAssistScpPrepareActivity.this)) {
                ProgressViewDialog.getInstance().dismissProgressDialog();
                handleResponse(response);
            }
        }
    }

    /**
     * The listener and requester must exist before requestData, which passes both to sendRequest.
     */
    private void initRequest() {
        this.responseListener = new PayAssistScpPrepareActivity.PrepareResponseListener();
        this.requester = new SingleClickAssistHelper<>();
        requestData();
    }

    private void handleResponse(SignedResponse response) {
        if (response == null) {
            SDKUtils.closeAssist(SNPayAssist.AssistResult.FAILURE);
        } else if ("0000".equals(response.getResponseCode())) {
            // The payload is cast to the bean class that requestData passed to sendRequest.
            PayAssistResponseInfoBean responseInfoBean = (PayAssistResponseInfoBean) response.getPayload();
            launchEnterActivity(responseInfoBean);
            // Finishes after starting the enter screen so that this loading screen leaves the back
            // stack.
            finish();
        } else {
            SDKUtils.closeAssist(SNPayAssist.AssistResult.FAILURE);
        }
    }

    private void launchEnterActivity(PayAssistResponseInfoBean responseInfoBean) {
        Intent intent = new Intent(this, PayAssistScpEnterActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("assistBean", responseInfoBean);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void requestData() {
        showLoading();
        this.requester.sendRequest(extras, 0, this.responseListener, this.errorListener, PayAssistResponseInfoBean.class);
    }

    private void showLoading() {
        ProgressViewDialog.getInstance().showProgressDialog(this);
        // The user cannot dismiss the dialog; only the response and error listeners close it.
        ProgressViewDialog.getInstance().setCannotDissmis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk_activity_assist_prepare);
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState.getBundle("extras");
        }
        // A missing "appId" extra falls back to the fixed default value.
        if (extras.containsKey("appId")) {
            StringUtil2.setCachedValue(extras.getString("appId"));
        } else {
            StringUtil2.setCachedValue("120001");
        }
        initRequest();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("extras", extras);
    }

    /**
     * Empty, so back presses are ignored while the request is running.
     */
    public void onBackPressed() {
    }
}
