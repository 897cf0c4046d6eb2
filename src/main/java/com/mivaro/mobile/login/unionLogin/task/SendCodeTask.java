/*
 * Network task that posts a mobile number and a scene to a send-and-check endpoint to request an
 * SMS code, signing the request with an MD5 hash over the number, the scene and a key. The reply
 * is judged by its "ret" object, where a code of COMPLETE or R0000 counts as success. Transport
 * errors become a failed result carrying the error message.
 */
package com.mivaro.mobile.login.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发送并校验短信验证码的任务。
 */
public class SendCodeTask extends SuningJsonTask {

	private String mobileNum;
	private String scene;
	/**
	 * Stays null unless the constructor gets requestSms true; only then does the request include
	 * sendCode=SEND.
	 */
	private String sendCode;

	/**
	 * Filled on every getRequestBody call from a new KeyConfig; only one of the two keys goes into
	 * the signature.
	 */
	private String primaryKey;
	private String fallbackKey;

	public SendCodeTask(String mobileNum, String scene, boolean requestSms) {
		super();
		this.mobileNum = mobileNum;
		this.scene = scene;
		if (requestSms) {
			sendCode = "SEND";
		}
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "app/sendandcheck.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		KeyConfig keyConfig = new KeyConfig();
		// 主key
		primaryKey = keyConfig.getAppSecret();
		// 备用key
		fallbackKey = keyConfig.getAppId();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobileNum", mobileNum));
		params.add(new BasicNameValuePair("scene", scene));
		if (!TextUtils.isEmpty(sendCode)) {
			params.add(new BasicNameValuePair("sendCode", sendCode));
		}
		try {
			// The registration base URL picks the key: the app secret when it contains the given
			// host name, otherwise the app id. Either way the signed text is mobileNum, scene and
			// key joined with no separator.
			if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
				params.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + primaryKey)));
			} else {
				params.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + fallbackKey)));
			}

		} catch (Exception e) {
			// If hashing throws, the exception is logged and the request is still sent, without a
			// sign parameter.
			SuningLog.e(this, e);
		}
		params.add(new BasicNameValuePair("smsFlag", "1"));
		return params;
	}

	@Override
	public SuningNetResult onNetResponse(Object json) {
		JSONObject jsonResult = (JSONObject) json;
		SuningNetResult result;
		result = parseSendResult(jsonResult);
		return result;
	}

	/**
	 * 解析短信发送结果
	 * 
	 * @param result
	 *            短信发送结果
	 * @return 返回是否发送成功的BasicNetResult对象
	 */
	public SuningNetResult parseSendResult(JSONObject result) {
		// A missing "ret" object gives a bare failure; other failures carry the ret object so
		// callers can read its fields. COMPLETE is matched ignoring case and R0000 exactly, so
		// {"ret":{"code":"complete"}} succeeds while {"ret":{"code":"r0000"}} fails.
		JSONObject ret = result.optJSONObject("ret");
		if (ret == null) {
			return new BasicNetResult(false);
		}
		String code = ret.optString("code");
		if (!TextUtils.isEmpty(code) && ("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code))) {
			return new BasicNetResult(true);
		} else {
			return new BasicNetResult(false, ret);
		}
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(error.getMessage());
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}
}
