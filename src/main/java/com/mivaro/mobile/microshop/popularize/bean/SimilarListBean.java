/*
 * Parses a response holding two sections under caller-given keys: a picture list mapping each
 * commodity to an image URL, and a similar-commodity list. The constructor parses the picture
 * section first because the commodity parse looks up each item's imgUrl in mPicList; reversing the
 * calls would leave every imgUrl null. Each section is read only when its head.successFlg is "1".
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.popularize.CommodityActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarListBean extends BaseBean {

	private List<SimilarCommodityBean> list;
	private HashMap<String, String> mPicList;

	/**
	 * list starts empty, so getSimilarList returns an empty list when parsing stops early. It can
	 * become null if the response array holds no JSON objects.
	 */
	public SimilarListBean(JSONObject data, String managerKey, String managerPicListKey) {
		list = new ArrayList<SimilarCommodityBean>();
		mPicList = new HashMap<String, String>();
		parseSimilarCommoditiesPicList(data, managerPicListKey);

		parseSimilarCommoditiesList(data, managerKey);

	}

	private void parseSimilarCommoditiesPicList(JSONObject data, String managerPicListKey) {
		if (data == null) {
			return;
		}
		JSONObject jcontent = data.optJSONObject(managerPicListKey);
		if (jcontent == null) {
			return;
		}
		JSONObject head = jcontent.optJSONObject("head");
		if (head == null) {
			return;
		}
		String rspCode = head.optString("successFlg");
		if (!"1".equals(rspCode))
			return;

		JSONObject content_data = jcontent.optJSONObject("data");
		if (content_data == null) {
			return;
		}

		if (content_data.has("list")) {
			// A JSONException from getJSONArray, such as "list" not being an array, is caught
			// silently and leaves the map empty.
			try {
				JSONArray ja = content_data.getJSONArray("list");
				if (ja == null)
					return;
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jnc = ja.optJSONObject(i);
					if (jnc != null) {
						// The key is the commodity code followed by the supplier code, the same
						// concatenation ParseCommodity uses. A later entry with the same pair
						// overwrites an earlier one.
						String cmmdtyCode = ja.optJSONObject(i).optString("cmmdtyCode");
						String supplierCode = ja.optJSONObject(i).optString("supplierCode");
						String cmmdtyUrl = ja.optJSONObject(i).optString("cmmdtyUrl");
						mPicList.put(cmmdtyCode+supplierCode,cmmdtyUrl);
					}
				}
			} catch (JSONException e) {
			}
		}

	}

	private void parseSimilarCommoditiesList(JSONObject data, String managerKey) {

		if (data == null) {
			return;
		}
		JSONObject jcontent = data.optJSONObject(managerKey);
		if (jcontent == null) {
			return;
		}

		JSONObject head = jcontent.optJSONObject("head");
		if (head == null) {
			return;
		}
		String rspCode = head.optString("successFlg");
		// Only this section reports a failure through BusiExceptionUtil; a failed picture section
		// just leaves the map empty.
		if (!"1".equals(rspCode)) {
			BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/similarPic.json", "tuike-detail-1003",
					"\u8be6\u60c5\u9875-\u63a8\u8350\u5546\u54c1\u83b7\u53d6\u5931\u8d25");
			return;
		}

		JSONObject content_data = jcontent.optJSONObject("data");
		if (content_data == null) {
			return;
		}

		if (content_data.has("list")) {
			try {
				JSONArray jcoms = content_data.getJSONArray("list");
				if (jcoms == null)
					return;
				// Replaces the initial empty list. parseCommoditys returns null when no array
				// element is an object.
				list = SimilarCommodityBean.parseCommoditys(jcoms, mPicList);
			} catch (JSONException e) {
			}
		}
	}

	public List<SimilarCommodityBean> getSimilarList() {
		return list;
	}

}
