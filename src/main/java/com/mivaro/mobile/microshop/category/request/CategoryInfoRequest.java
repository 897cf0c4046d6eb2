/*
 * Fetches category data with no request body, stores the raw reply in a local cache and parses it
 * into CategoryInfo. onNetResponse casts the reply to JSON and hands it to parseResponse. A
 * network error and a null reply both give a failed result.
 */
package com.mivaro.mobile.microshop.category.request;

import android.util.Base64;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.CategoryInfo;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @category 获取分类数据并缓存
 */
public class CategoryInfoRequest extends SuningJsonTask {
	 	@Override
	    public SuningNetResult onNetResponse(Object object) {
	        JSONObject json = (JSONObject) object;
	        return parseResponse(json);
	    }

		@Override
		public List<NameValuePair> getRequestBody() {
			return null;
		}

	    @Override
	    public String getUrl() {
	    	StringBuilder sb = new StringBuilder();
	    	sb.append(UrlConfig.libUrl);
	    	sb.append("/scms/api/app/tuike372.json");
	        return sb.toString();
	    }
	    
	    public SuningNetResult parseResponse(JSONObject json){
	        if(json == null){
	        	return new BasicNetResult(false);
	        }
	        // The reply is stored Base64-encoded under CATEGORY_CAHCE before parsing, so the
	        // cached copy is the unparsed server text, and each non-null response replaces it.
	        SearchPrefsUtils.putString2("CATEGORY_CAHCE",new String(Base64.encode(json.toString().getBytes(),Base64.DEFAULT)));
	        return new BasicNetResult(true,CategoryInfo.parseCategoryInfo(json));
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
