/*
 * Receives WeChat pay callbacks. onCreate and onNewIntent pass the intent to an IWXAPI built with
 * weiXinPayAppKey, and onResp forwards only pay-type responses to the listener held by
 * TSWXPayManager before finishing.
 */
package com.mivaro.mobile.microshop.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends SuningBaseActivity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getName();
    public static final String weiXinPayAppKey = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		api = WXAPIFactory.createWXAPI(this, weiXinPayAppKey);
		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			SuningLog.e(TAG, e);
		}

	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
    public String getStatisticsTitle() {
        return "微信支付请求回调页面";
    }

    @Override
	public void onResp(BaseResp resp) {
	    SuningLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// Responses of other types are only logged; the activity finishes in every case.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            printResult(resp);
		}
        finish();
	}

    /**
     * 将支付结果回调给监听者
     */
    private void printResult(BaseResp resp) {
        // With no listener registered, the result is dropped. This method does not clear the
        // listener, so it stays set for later payments until it is replaced.
        if(TSWXPayManager.getInstance().getPayResultListener() != null){
            // errCode and errStr pass straight through as resultCode and msg.
            TSWXPayManager.getInstance().getPayResultListener().onPayResult(resp.errCode,resp.errStr);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when the activity is reused; failures
        // are logged rather than thrown.
        setIntent(intent);
        try {
            api.handleIntent(intent, this);
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }

    }
}
