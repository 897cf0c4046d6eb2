/*
 * Saves one commodity, identified by its commodity and supplier codes, as a selected item. The
 * codes set through the setters go into the body, and the list is signed by RequestSignUtils. The
 * reply is only logged, and allowsEmptyData is overridden to true for the base class.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.message.bean.UnionMessageList;
import com.mivaro.mobile.microshop.utils.RequestSignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @category 保存精选商品
 */
public class SaveMySelectedRequest extends BaseJsonTask {
	
	private String commodityCode;
	private String supplierCode;
	
	@Override
	protected Object parseData(JSONObject json) {
		return parseMessages(json);
	}	

	public String getCommodityCode() {
		return commodityCode;
	}

	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	// 仅打印服务器返回的数据，不解析
	protected List<UnionMessageList> parseMessages(JSONObject json) {
		// The payload returned is null in every case, so nothing from the reply body reaches
		// callers.
		SuningLog.i(getClass().getSimpleName(), "---- " + json);
		List<UnionMessageList> result = null;
		return result;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("commodityCode", getCommodityCode()));
		params.add(new BasicNameValuePair("supplierCode", getSupplierCode()));
		// Signing is called with the finished list, after both codes have been added.
		RequestSignUtils.signBaseJsonTask(this, params);
		return params;
	}

	@Override
	public String getUrl() {
        return UrlConfig.sumisUrl + "myselected/v2/saveMySelectedCommodity.json";
	}
	
    @Override
    protected boolean allowsEmptyData() {
        return true;
    }	
	@Override
	public int getMethod() {
		return 0;
	}
}
