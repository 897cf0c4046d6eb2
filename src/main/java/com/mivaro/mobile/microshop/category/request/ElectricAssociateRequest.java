/*
 * Requests search suggestions for a keyword that is built into the URL path rather than the body.
 * setKeyword ignores null or empty input, so a later empty call keeps the previous keyword. The
 * reply is wrapped in a ReactModel and reported as success, while a network error returns a result
 * built from -1.
 */
package com.mivaro.mobile.microshop.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.service.ebuy.service.network.Http2Internal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * @category 联想词接口
 */
public class ElectricAssociateRequest extends SuningJsonTask {
	private String keyword = "";
	
	@Override
	public SuningNetResult onNetResponse(Object object) {
		JSONObject json = (JSONObject) object;
		return parseResponse(json);
	}
	
	public void setKeyword(String keyword){
		if(!TextUtils.isEmpty(keyword)){
			this.keyword = keyword;
		}
	}
	
	@Override
	public String getUrl() {
		StringBuffer bprUrl = new StringBuffer();	
		// The base URL passes through Http2Internal.performModify before the path is appended to
		// it.
		bprUrl.append(Http2Internal.getInstance().performModify(UrlConfig.dsUrl));	
		bprUrl.append("ds/mobileAssociate/");	
		// Example: keyword "tv box" is URL-encoded to "tv+box", giving
		// .../ds/mobileAssociate/tv+box-electric.json. With no keyword the path ends in
		// mobileAssociate/-electric.json. If encoding throws, the keyword part is skipped.
		if(!TextUtils.isEmpty(keyword)){
			try {
				bprUrl.append(URLEncoder.encode(keyword, "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		bprUrl.append("-electric.json");		       
		return bprUrl.toString();
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}
	

	
	 public SuningNetResult parseResponse(JSONObject json){  
         ReactModel resultBean = new ReactModel(json);
         return new BasicNetResult(true, resultBean);
	 }
	
	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(-1,"");
	}
	@Override
	public int getMethod() {
		return 0;
	}

}
