/*
 * Requests the full city list with a parameterless GET and turns the reply into one result. A
 * non-null JSON reply is wrapped whole into PoiCityData as a successful result, while a null reply
 * or a network error gives a failed result with no data.
 */
package com.mivaro.mobile.microshop.address.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.address.model.PoiCityData;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取所有城市列表接口 /ip-web/app/o2o/queryAllCityInfo
 * 
 */
public class CityListTask extends SuningJsonTask {

	@Override
	public String getUrl() {
		return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/queryAllCityInfo.html";
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(false);
	}

	public SuningNetResult parseResponse(JSONObject response) {
		if (response != null) {
	        PoiCityData poiCityData = new PoiCityData(response);
			return new BasicNetResult(true, poiCityData);
		}
		return new BasicNetResult(false);
	}

	@Override
	public int getMethod() {
		// GET
		return 0;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(Object response) {
		// The base class hands the parsed reply in as Object, and it must be a JSONObject or the
		// cast throws.
		return parseResponse((JSONObject)response);
	}
}
