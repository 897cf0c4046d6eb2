/*
 * Builds JSON request bodies by hand for the cashier's network calls, encrypts them and queues
 * them as POST requests through the shared VolleyRequestManager. Each sender opens a StringBuilder
 * with a brace, puts a comma before every field after the first, and closes the brace last, so an
 * optional field is written together with its leading comma. buildUrl sends the show-cashier
 * request, and dispatchRequest picks one of three senders by request code. Replies go to the
 * inherited createSuccessListener. Failures go to one of two error listeners, which both dismiss
 * the shared loading dialog and show a toast unless the error is a session timeout.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.JsonFieldUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.utils.PayDataEncoder;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CashierNetHelper<T> extends CashierRequestBase<T> {

	/**
	 * Read once, when the class is initialised; every endpoint path below is appended to this
	 * value, so a later change to the environment config is not seen by this class.
	 */
	private static final String BASE_URL = EnvironmentConfig.getInstance2().serviceBaseUrl;

	@Override
	public void sendRequest(Bundle args, int requestCode, final NetDataListener<SignedResponse> listener, Response.ErrorListener errorListener, Class<T> clazz) {
	}

	/**
	 * Builds, encrypts and queues the show-cashier request, then returns its URL. The caller's own
	 * errorListener is used as given, unlike the dispatch senders, which build their own error
	 * listeners.
	 */
	@Override
	public String buildUrl(Bundle args, int requestCode, final NetDataListener<SignedResponse> listener, Response.ErrorListener errorListener, Class<T> clazz) {
		String url = BASE_URL + "frontCashier/showCashier.do";
		StringBuilder requestParam = new StringBuilder();
		Map<String, Object> info = new HashMap<>();
		requestParam.append("{");

		// The info map is reused and reassigned for each nested object. Here it holds only
		// orderInfo, which is written under the authInfo key.
		info.put("orderInfo", args.getString("orderInfo"));
		requestParam.append(JsonFieldUtils.toJsonMapField(info, "authInfo"));

		requestParam.append(",");
		// When preSingleClickPay is present, its field also takes its own trailing comma, so
		// deviceInfo follows correctly whether or not it was added.
		if (args.getString("preSingleClickPay") != null) {
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("preSingleClickPay"),
					"preSingleClickPay"));
			requestParam.append(",");
		}

		// Device, risk-control and platform maps come from inherited builders; only
		// buildBaseParams reads the caller's Bundle.
		info = buildDeviceParams();
		requestParam.append(JsonFieldUtils.toJsonMapField(info, "deviceInfo"));

		requestParam.append(",");
		info = buildFullParams();
		requestParam.append(JsonFieldUtils.toJsonMapField(info, "riskCtlInfo"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField("02", "platformType"));

		requestParam.append(",");
		info = buildBaseParams(args);
		requestParam.append(JsonFieldUtils.toJsonMapField(info, "platformInfo"));

		requestParam.append(",");
		// A new random key is generated on each call and sent as clientKey.
		requestParam.append(JsonFieldUtils.toJsonField(SymmetricCrypto.createRandomKey(), "clientKey"));
		requestParam.append("}");

		EpaLog.debug("SdkFrontCashierNetHelper", "sendNetRequestWithErrorListenerBySn request");
		String param = requestParam.toString();
		HashMap<String, String> map = new HashMap<>();
		CashierBeanRequest networkRequest = null;
		try {
			// This request is encrypted through PayDataEncoder, while the three dispatch senders
			// use SymmetricCrypto.putSymmetryParams.
			PayDataEncoder.putEncryptedParams(map, PayDataEncoder.encryptData(param));
			networkRequest = new CashierBeanRequest(Request.Method.POST, url, map,
													  createSuccessListener(listener, clazz), errorListener);
		} catch (Exception e) {
			EpaLog.error(e.getMessage());
		}
		VolleyRequestManager.getInstance().addRequest(networkRequest, this);
		return url;
	}

	/**
	 * Request code 1001 submits a payment, 1002 asks for an SMS code and 1003 validates the SMS or
	 * face data and pays. Any other code sends nothing and calls no listener.
	 */
	@Override
	public void dispatchRequest(Bundle args, int requestCode,
			final NetDataListener<SignedResponse> listener,Class<T> clazz) {
		switch (requestCode) {
			case 1001:
				sendPaymentRequest(args, listener, clazz);
				break;
			case 1002:
				sendSmsCodeRequest(args, listener, clazz);
				break;
			case 1003:
				sendSmsPaymentRequest(args, listener, clazz);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the payment submission to pays/submitPays.do. Failures reach the caller's listener
	 * through createPaymentErrorListener.
	 */
	private void sendPaymentRequest(final Bundle args,
			final NetDataListener<SignedResponse> listener,Class<T> clazz) {
		StringBuilder requestParam = new StringBuilder();
		requestParam.append("{");

		requestParam.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"), "payOrderId"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("orderType"), "orderType"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("payModeKey"), "payModeKey"));

		// simplePass and payPwd are each written only when their Bundle value is non-null. An
		// empty string is still sent.
		if(args.getString("simplePass") != null) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("simplePass"), "simplePass"));
		}

		if(args.getString("payPwd") != null) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("payPwd"), "payPwd"));
		}

		// encryptAlgorithm is added only when a digest algorithm is configured and simplePass is
		// exactly "1". For example, simplePass "0" leaves it out even with an algorithm set.
		if (!TextUtils.isEmpty(PaySdkConfig.digestAlgorithm) && "1".equals(args.getString("simplePass"))) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(PaySdkConfig.digestAlgorithm, "encryptAlgorithm"));
		}

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(PaySdkConfig.getSwitchValue(), "supportSecurityKeyboard"));

		// A non-empty account id is written into the caller's Bundle under ifaaMessage before
		// appendIfaaParams is given that Bundle. Moving this block below that call would change
		// what the helper sees.
		if (!TextUtils.isEmpty(PayKernelApplication.getAccountId())) {
			args.putString("ifaaMessage", PayKernelApplication.getAccountId());
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(true, "needUpdateAuthData"));
		}

		appendIfaaParams(args, requestParam);

		requestParam.append(",");
		// Bundle.getBoolean without a default gives false for a missing key, so this field and
		// payFailGoPay are always sent.
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("csiAntiFraudGoPay"), "csiAntiFraudGoPay"));

		requestParam.append(",");
		// The needCert field comes from the needCert key, while the certSign object below is
		// controlled by the separate isNeedCert key.
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("needCert", false), "needCert"));
		if (args.getBoolean("isNeedCert", false)) {
			Map<String, Object> info = new HashMap<>();
			info.put("sn", args.getString("sn"));
			info.put("signData", args.getString("signData"));
			info.put("signValue", args.getString("signValue"));
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonMapField(info, "certSign"));
		}

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("payFailGoPay"), "payFailGoPay"));

		// bankCardInfo is sent when either value is non-empty, and a missing one defaults to "".
		// For example, cvv2 "123" with no expDate gives cvv2 "123" and expDate "", along with
		// checkCvv2OrExpDateGoPay true.
		if (!TextUtils.isEmpty(args.getString("cvv2"))
				|| !TextUtils.isEmpty(args.getString("expDate"))) {
			Map<String, Object> info = new HashMap<>();
			info.put("cvv2", StringUtil2.getBundleString(args, "cvv2", ""));
			info.put("expDate", StringUtil2.getBundleString(args, "expDate", ""));
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonMapField(info, "bankCardInfo"));

			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(true, "checkCvv2OrExpDateGoPay"));
		}

		// No comma is appended before this call, so any output from the inherited helper has to
		// supply its own leading comma.
		appendFingerprintParams(requestParam);

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(FunctionUtils2.generateRequestId(), "reqTime"));

		if (!TextUtils.isEmpty(args.getString("reqSource"))) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("reqSource"), "reqSource"));
		}

		if (!TextUtils.isEmpty(args.getString("loanPayWhiteToken"))) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("loanPayWhiteToken"), "loanPayWhiteToken"));
		}

		requestParam.append("}");
		EpaLog.debug("SdkFrontCashierNetHelper", "paymentNetRequest request");
		String param = requestParam.toString();
		Map<String, String> map = new HashMap<>();
		CashierBeanRequest networkRequest = null;
		try {
			SymmetricCrypto.putSymmetryParams(map, SymmetricCrypto.encrypt(param));
			networkRequest = new CashierBeanRequest(Request.Method.POST, BASE_URL + "pays/submitPays.do", map,
													  createSuccessListener(listener, clazz),
													  createPaymentErrorListener(listener));
		} catch (Exception e) {
			EpaLog.error(e.getMessage());
		}
		VolleyRequestManager.getInstance().addRequest(networkRequest, this);
	}

	/**
	 * Builds the error listener for payment requests. A session timeout is only logged: it gets no
	 * toast and no callback. Any other error is toasted, then wrapped in a SignedResponse passed
	 * to onResponse2, so the caller learns of the failure through the same listener it uses for
	 * success. A null listener is allowed.
	 */
	private Response.ErrorListener createPaymentErrorListener(final NetDataListener<SignedResponse> listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EpaLog.debug("mErrorListener");
				LoadingDialog2.getInstance().dismiss();
				boolean isSessionTimeout = error instanceof SessionTimeoutError;
				if (isSessionTimeout) {
					EpaLog.debug("SdkFrontCashierNetHelper", "NeedLogonError:" + error.getMessage());
				} else {
					ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
				}
				if (listener != null && !isSessionTimeout) {
					SignedResponse responseBean = new SignedResponse();
					responseBean.setError(error);
					listener.onResponse2(responseBean);
				}
			}

		};
	}

	/**
	 * Same dialog and toast behaviour as the payment error listener, but it never calls the
	 * listener. Callers of the SMS code request therefore get no callback on failure.
	 */
	private Response.ErrorListener createToastErrorListener(final NetDataListener<SignedResponse> listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EpaLog.debug("mErrorListener");
				LoadingDialog2.getInstance().dismiss();
				if (error instanceof SessionTimeoutError) {
					EpaLog.debug("SdkFrontCashierNetHelper", "NeedLogonError:" + error.getMessage());
				} else {
					ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
				}
			}

		};
	}

	/**
	 * Sends SMS or face validation together with the payment. uuidStr, signature, simplePass and
	 * signTime are written every time, even when missing from the Bundle.
	 */
	private void sendSmsPaymentRequest(final Bundle args,
			final NetDataListener<SignedResponse> listener,Class<T> clazz) {
		StringBuilder requestParam = new StringBuilder();
		requestParam.append("{");

		requestParam.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"), "payOrderId"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("orderType"), "orderType"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("payModeKey"), "payModeKey"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("uuidStr"), "uuidStr"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("signature"), "signature"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("simplePass"), "simplePass"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("needCert", false), "needCert"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("signTime"), "signTime"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("noPwdSendSms"), "noPwdSendSms"));

		// smsInfo collects the SMS session data. The four keys here are always put into the map,
		// whatever their values.
		Map<String, Object> info = new HashMap<>();
		info.put("smsType", args.getString("smsType"));
		info.put("smsCode", args.getString("smsCode"));
		info.put("smsSessionId", args.getString("smsSessionId"));
		info.put("paySerialNum", args.getString("paySerialNum"));
		// containsKey is used here rather than an emptiness check, so a key that is present but
		// holds null is still put into smsInfo.
		if(args.containsKey("smsValidateType")) {
			info.put("smsValidateType", args.getString("smsValidateType"));
		}

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonMapField(info, "smsInfo"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("payFailGoPay"), "payFailGoPay"));

		if(!TextUtils.isEmpty(args.getString("cvv2")) || !TextUtils.isEmpty(args.getString("expDate"))) {
			Map<String, Object> bankCardInfoMap = new HashMap<>();
			bankCardInfoMap.put("cvv2", StringUtil2.getBundleString(args, "cvv2", ""));
			bankCardInfoMap.put("expDate", StringUtil2.getBundleString(args, "expDate", ""));
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonMapField(bankCardInfoMap, "bankCardInfo"));

			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(true, "checkCvv2OrExpDateGoPay"));
		}

		// face verification data switches the request to the face validation endpoint
		boolean isFaceValidate = false;
		// Both values have to be non-empty. They are sent under the names faceToken and
		// faceSerialNo, and the flag set here picks the endpoint when the request is built.
		if(!TextUtils.isEmpty(args.getString("faceVerifySerialNo"))
			&& !TextUtils.isEmpty(args.getString("faceVerifyToken"))) {
			isFaceValidate = true;
			Map<String, Object> fvInfo = new HashMap<>();
			fvInfo.put("faceToken", args.getString("faceVerifyToken"));
			fvInfo.put("faceSerialNo", args.getString("faceVerifySerialNo"));
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonMapField(fvInfo, "validateFaceElement"));
		}

		if(args.getBoolean("isNeedCert", false)) {
			Map<String, Object> certInfoMap = new HashMap<>();
			certInfoMap.put("sn", args.getString("sn"));
			certInfoMap.put("signData", args.getString("signData"));
			certInfoMap.put("signValue", args.getString("signValue"));
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonMapField(certInfoMap, "certSign"));
		}

		if (!TextUtils.isEmpty(args.getString("reqSource"))) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("reqSource"), "reqSource"));
		}

		// needPaySms and csiAntiFraudGoPay are sent only when their keys exist. The payment
		// request, by contrast, always sends csiAntiFraudGoPay.
		if(args.containsKey("needPaySms")) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("needPaySms"), "needPaySms"));
		}

		if(args.containsKey("csiAntiFraudGoPay")) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("csiAntiFraudGoPay"), "csiAntiFraudGoPay"));
		}

		if (!TextUtils.isEmpty(args.getString("loanPayWhiteToken"))) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("loanPayWhiteToken"), "loanPayWhiteToken"));
		}

		appendFingerprintParams(requestParam);

		// The ids are parsed into Longs, and the list's toString form is sent as a string field.
		// For example, ids "101" and "202" give "[101, 202]", and a missing array gives "[]".
		ArrayList<Object> merchantOrderIds = new ArrayList<>();
		appendMerchantOrderIds(args, merchantOrderIds);
		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonStringField(merchantOrderIds.toString(), "merchantOrderIds"));

		requestParam.append("}");
		EpaLog.info("SdkFrontCashierNetHelper", "smsPaymentNetRequest request");
		String param = requestParam.toString();
		Map<String, String> map = new HashMap<>();
		CashierBeanRequest networkRequest = null;
		try {
			SymmetricCrypto.putSymmetryParams(map, SymmetricCrypto.encrypt(param));
			// The flag set by the face-data check chooses pays/validateAndPays.do. Otherwise the
			// SMS endpoint pays/validateSmsAndPays.do is used.
			if(isFaceValidate) {
				networkRequest = new CashierBeanRequest(Request.Method.POST, BASE_URL + "pays/validateAndPays.do", map,
														  createSuccessListener(listener, clazz),
														  createPaymentErrorListener(listener));
			} else {
				networkRequest = new CashierBeanRequest(Request.Method.POST, BASE_URL + "pays/validateSmsAndPays.do", map,
														  createSuccessListener(listener, clazz),
														  createPaymentErrorListener(listener));
			}

		} catch (Exception e) {
			EpaLog.error(e.getMessage());
		}
		VolleyRequestManager.getInstance().addRequest(networkRequest, this);
	}

	/**
	 * Adds each string of the merchantOrderIds array as a Long and does nothing when the array is
	 * absent. A non-numeric entry makes Long.parseLong throw NumberFormatException, which is not
	 * caught here, and the call in sendSmsPaymentRequest sits outside that method's try block.
	 */
	private void appendMerchantOrderIds(Bundle args, ArrayList<Object> merchantOrderIds) {
		if (args.getStringArray("merchantOrderIds") != null) {
			String[] array = args.getStringArray("merchantOrderIds");
			for (String str : array) {
				merchantOrderIds.add(Long.parseLong(str));
			}
		}
	}

	/**
	 * Asks sdkSendSms/sendSms.do to send an SMS code. Failures only show a toast through
	 * createToastErrorListener.
	 */
	private void sendSmsCodeRequest(final Bundle args,
			final NetDataListener<SignedResponse> listener,Class<T> clazz) {
		StringBuilder requestParam = new StringBuilder();
		requestParam.append("{");

		requestParam.append(JsonFieldUtils.toJsonField(args.getString("payOrderId"), "payOrderId"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("orderType"), "orderType"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("payModeKey"), "payModeKey"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getString("smsType"), "smsType"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("noPwdSendSms"), "noPwdSendSms"));

		requestParam.append(",");
		requestParam.append(JsonFieldUtils.toJsonField(args.getBoolean("payFailGoPay"), "payFailGoPay"));

		// This method checks smsValidateType for emptiness, whereas the SMS payment request checks
		// only that the key exists.
		if (!TextUtils.isEmpty(args.getString("smsValidateType"))) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(args.getString("smsValidateType"), "smsValidateType"));
		}
		if (!TextUtils.isEmpty(args.getString("loanPayWhiteToken"))) {
			requestParam.append(",");
			requestParam.append(JsonFieldUtils.toJsonField(
					args.getString("loanPayWhiteToken"), "loanPayWhiteToken"));
		}

		requestParam.append("}");
		EpaLog.info("SdkFrontCashierNetHelper", "smsSendNetRequest request");
		String param = requestParam.toString();
		Map<String, String> map = new HashMap<>();
		CashierBeanRequest networkRequest = null;
		try {
			SymmetricCrypto.putSymmetryParams(map, SymmetricCrypto.encrypt(param));
			networkRequest = new CashierBeanRequest(Request.Method.POST, BASE_URL + "sdkSendSms/sendSms.do", map,
					createSuccessListener(listener, clazz),
					createToastErrorListener(listener));
		} catch (Exception e) {
			EpaLog.error(e.getMessage());
		}
		VolleyRequestManager.getInstance().addRequest(networkRequest, this);
	}

}
