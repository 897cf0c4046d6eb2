/*
 * Wraps a response whose data string is an &-separated query. When status is "success", it splits
 * that string and keeps the utm_source, utm_medium and utm_campaign segments whole. url and type
 * are not parsed; they are set only through their setters.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 把原网址嵌入到联盟需要的地址中,拼接之后的地址封装到此数据实体中
 */
public class UnionProgramBean {

	private String status;
	private String data;
	private String url;
	private String utmSource;
	private String utmMedium;
	private String utmCampaign;

	private int type;// 分享类型1.网页 2.小程序

	public UnionProgramBean(JSONObject data) {
		if (data == null) {
			return;
		}
		status = data.optString("status");
		if (TextUtils.equals(status, "success")) {
			this.data = data.optString("data");
			// Each segment keeps its key: "utm_source=a&utm_medium=b" gives utmSource
			// "utm_source=a". The checks run in order, so a segment containing several names goes
			// to the first matching field, and an absent name leaves its field null.
			String[] unions = this.data.split("&");
			for (String union : unions) {
				if (union.contains("utm_source")) {
					utmSource = union;
				} else if (union.contains("utm_medium")) {
					utmMedium = union;
				} else if (union.contains("utm_campaign")) {
					utmCampaign = union;
				}
			}
		}
	}

	public String getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUtmSource() {
		return utmSource;
	}

	public String getUtmMedium() {
		return utmMedium;
	}

	public String getUtmCampaign() {
		return utmCampaign;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
