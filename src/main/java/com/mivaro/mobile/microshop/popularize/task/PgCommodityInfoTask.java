/*
 * Loads merged commodity info for a pgActionId and tags the result with the commodity and supplier
 * codes. setCommodityParams fills every request field and must run first. getRequestBody pads the
 * codes and sends picSize as both picture width and height. parseResponse does no checks of its
 * own: it builds the merge bean from the raw response, stamps the codes on it and always reports
 * success, so the bean is where validity must be judged. Only a network error produces an
 * unsuccessful result.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PgCommodityInfoTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String pgActionId;
    private int picSize;
    private String query;
    private String cityCode;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    public void setCommodityParams(String commodityCode, String supplierCode, String pgActionId, int picSize,String query,String cityCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.pgActionId = pgActionId;
        this.picSize = picSize;
        this.query =query;
        this.cityCode=cityCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("query", query));
        parameters.add(new BasicNameValuePair("cityCode", cityCode));
        parameters.add(new BasicNameValuePair("pgActionId", pgActionId));
        // The codes go out through Utils.padTo18Digits and Utils.padTo10Digits. The fields keep
        // the caller's form, and parseResponse later copies that form onto the bean.
        parameters.add(new BasicNameValuePair("commodityCode", Utils.padTo18Digits(commodityCode)));
        parameters.add(new BasicNameValuePair("supplierCode", Utils.padTo10Digits(supplierCode)));
        // picSize feeds both width and height. For example, 400 sends picWidth=400 and
        // picHeight=400.
        parameters.add(new BasicNameValuePair("picWidth", "" + picSize));
        parameters.add(new BasicNameValuePair("picHeight", "" + picSize));
        return parameters;
    }

    /**
     * 返回标识 1成功 0 失败
     */
    public SuningNetResult parseResponse(JSONObject response) {
        // The response goes to the bean constructor as is, including when it is null.
        PgCommodityMergeBean commodityMergeBean=new PgCommodityMergeBean(response);
        commodityMergeBean.setCommodityCode(commodityCode);
        commodityMergeBean.setSupplierCode(supplierCode);
        return  new BasicNetResult(true, commodityMergeBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
