/*
 * Receives WeChat callbacks and routes each response by whether LoginManager holds a handler. With
 * a handler, the response is treated as login authorization and forwarded as a message. Without
 * one, it is treated as a share result, reported to the ShareUtil listener and shown as a toast.
 * After each non-null response the handler or share listener is cleared and the activity finishes.
 */
package com.mivaro.mobile.microshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.R;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信返回界面类
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static String TAG = WXEntryActivity.class.getSimpleName();

	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		api = ShareUtil.getWXapi(getApplicationContext());

		try {
			// Passes the launching intent to the WeChat API, which calls back onReq or onResp on
			// this activity.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			SuningLog.e(TAG, e);
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		ShareUtil.WXShareLisener wxLisener = ShareUtil.getWXLisener();
		// A null response returns before finish(), leaving the activity open.
		if(resp == null){
			return;
		}
		
		String result = "";
		Handler handler = LoginManager.getInstance().getHandler();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (null == handler) {
				result = getString(R.string.act_share_send_success);
				if (wxLisener != null) {
					wxLisener.onWXshareSuccess();
				}
			} else {
				// Success with a handler assumes a SendAuth.Resp, and its code goes out as message
				// 4; cancel and denial send empty message 5, and other error codes send nothing.
				String code = ((SendAuth.Resp) resp).code;
				Message message = handler.obtainMessage();
				message.what = 4;
				message.obj = code;
				handler.sendMessage(message);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (null == handler) {
				result = getString(R.string.act_share_send_cancel);
				if (wxLisener != null) {
					wxLisener.onWXShareFailed();
				}
			} else {
				handler.sendEmptyMessage(5);
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (null == handler) {
				result = getString(R.string.act_share_send_reject);
				if (wxLisener != null) {
					wxLisener.onWXShareFailed();
				}
			} else {
				handler.sendEmptyMessage(5);
			}
			break;
		default:
			if (null == handler) {
				// Errors other than cancel and denial reuse the cancel text in share mode.
				result = getString(R.string.act_share_send_cancel) ;
				if (wxLisener != null) {
					wxLisener.onWXShareFailed();
				}
			}

			break;
		}
		if (null == handler) {

			if (wxLisener != null) {
				ShareUtil.setWXLisener(null);
			}
			Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_SHORT).show();

		}
		if (null != handler) {

			// Clearing the handler makes it single-use, so a later share response falls back to
			// toast mode.
			LoginManager.getInstance().setHandler(null);
		}
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when the activity is reused.
		setIntent(intent);
		try {
			api.handleIntent(intent, this);
		} catch (Exception e) {
		}
	}

}
