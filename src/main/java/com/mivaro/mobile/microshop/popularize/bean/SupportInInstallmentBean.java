/*
 * Parses an installment-support response and answers whether installments are available.
 * supportInstallment is true only when wpCode is "0" and the nested waywardPayInfo responseCode is
 * "0000".
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 是否支持分期业务
 */
public class SupportInInstallmentBean extends BaseBean {

	private String wpCode;
	private String responseCode;
	private String abateMsg;

	public static SupportInInstallmentBean parse(JSONObject data) {
		if (data == null) {
			return null;
		}
		SupportInInstallmentBean bean = new SupportInInstallmentBean();
		bean.wpCode = data.optString("wpCode");
		JSONObject jsonObject = data.optJSONObject("waywardPayInfo");
		// Without waywardPayInfo, responseCode and abateMsg stay null, so supportInstallment
		// returns false.
		if (jsonObject == null) {
			return bean;
		}
		bean.responseCode = jsonObject.optString("responseCode");
		bean.abateMsg = jsonObject.optString("abateMsg");
		return bean;
	}

	public String getAbateMsg() {
		return abateMsg;
	}

	/**
	 * 是否支持分期业务
	 */
	public boolean supportInstallment() {
		//0000表示支持分期业务
		return TextUtils.equals("0", wpCode) && TextUtils.equals("0000", responseCode);
	}
}
