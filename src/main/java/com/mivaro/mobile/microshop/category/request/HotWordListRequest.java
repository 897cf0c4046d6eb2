/*
 * Fetches a hot search word list. setParams stores the four identifiers that getRequestBody sends,
 * together with the fixed client value "ard"; if it is not called, they are sent as null.
 * parseResponse accepts only a reply whose code is "0" and whose data object contains a cpm key.
 * It wraps that array in a HotWordListBean.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.HotWordListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @category 热搜接口
 */
public class HotWordListRequest extends SuningJsonTask {
	private String pid;
	private String userId;
	private String devId;
	private String city;
	
	@Override
	public SuningNetResult onNetResponse(Object object) {
		JSONObject json = (JSONObject) object;
		return parseResponse(json);
	}
	
	/**
	 * Call before the request runs; each value is sent unchanged under its own key, with userId as
	 * user_id and devId as dev_id.
	 */
	public void setParams(String pid,String userId,String devId,String city){
		this.pid = pid;
		this.userId = userId;
		this.devId = devId;
		this.city = city;
	}
	
	@Override
	public String getUrl() {
		String bprUrl = UrlConfig.thumbUrl + "/cpm/getMCpmHswDatasGroup";	
	    return bprUrl;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> body = new ArrayList<NameValuePair>();
		body.add(new BasicNameValuePair("pid", pid));
		body.add(new BasicNameValuePair("user_id", userId));
		body.add(new BasicNameValuePair("dev_id", devId));
		body.add(new BasicNameValuePair("clt", "ard"));
		body.add(new BasicNameValuePair("city", city));
		return body;
	}
	

	 public SuningNetResult parseResponse(JSONObject json){
		 if(json == null){
	        	return new BasicNetResult(false,"");
	        }
		 String code = json.optString("code");
	        if(code == null){
	        	return new BasicNetResult(false,"");
	        }
	        // Success here means code "0", unlike other requests in this package that expect "1".
	        // A missing code reads as an empty string and fails.
	        if(!"0".equals(code)){
	        	return new BasicNetResult(false,"");
	        }
	        
	        JSONObject data = json.optJSONObject("data");
	        if(data == null){
	        	return new BasicNetResult(false,"");
	        }
	        // has accepts cpm with any value, so a cpm that is not an array gives the bean a null
	        // array while still reporting success.
	        if(data.has("cpm")){
	        JSONArray cpmA = data.optJSONArray("cpm");
	        HotWordListBean resultBean = new HotWordListBean(cpmA, false);
	        return new BasicNetResult(true, resultBean);		           	        			        	        
	        }else{
	        	return new BasicNetResult(false,"");
	        }
	 }
	
	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(false);
	}
	@Override
	public int getMethod() {
		return 0;
	}

}
