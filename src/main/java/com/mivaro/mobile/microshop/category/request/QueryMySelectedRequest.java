/*
 * Asks the server which commodities in a query are already selected. It sends the string set
 * through setQuery and parses the results array into commodities.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.category.bean.Commodity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @category 查询
 */
public class QueryMySelectedRequest extends BaseJsonTask {

	private String query;

	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	protected Object parseData(JSONObject json) {
		// Only the results array is read; if it is missing, parseCommoditys receives null.
		return Commodity.parseCommoditys(json.optJSONArray("results"));
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("query", query));
		return params;
	}

	@Override
	public String getUrl() {
		return UrlConfig.sumisUrl + "myselected/batchQueryIsMySelected.json";
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
