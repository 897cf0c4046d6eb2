/*
 * Loads one page of coupon-collection records from tuikeMemberMarket/couponRecive.json. The page
 * index and size are fixed at construction and sent as pageIndex and size. Any non-null reply is
 * wrapped in a VolumeRecordItemListBean and returned as success, so the bean's content decides
 * what the list holds.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.VolumeRecordItemListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 领劵记录列表
 */
public class VolumeRecordListTask extends SuningJsonTask {

	private int pageIndex;
	private int pageSize;

	/**
	 * The fields have no setters, so each page needs a new task.
	 */
	public VolumeRecordListTask(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public SuningNetResult onNetResponse(Object jsonObject) {
		return parseResult((JSONObject) jsonObject);
	}

	@Override
	public String getUrl() {
		return UrlConfig.sumisUrl + "tuikeMemberMarket/couponRecive.json";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nameValues = new ArrayList<>();
		// The ints are sent as decimal text, so page 1 of size 10 sends pageIndex "1" and size
		// "10"; the size goes out under the key "size", not "pageSize".
		nameValues.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
		nameValues.add(new BasicNameValuePair("size", "" + pageSize));
		return nameValues;
	}
	
	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Network errors give a failed result with an empty message.
		return new BasicNetResult(false,"");
	}

	public SuningNetResult parseResult(JSONObject jsonObject) {
		if(jsonObject == null){
			// A null reply is the only case that parseResult reports as a failure.
			return new BasicNetResult(false); 
		}
		VolumeRecordItemListBean resultList = new VolumeRecordItemListBean(jsonObject);
		return new BasicNetResult(true, resultList);
	}
}
