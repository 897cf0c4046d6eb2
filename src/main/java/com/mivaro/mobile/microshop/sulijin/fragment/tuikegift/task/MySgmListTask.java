/*
 * Loads one page of the user's SGM entries, twenty per page, for the city reported by the app's
 * location service, and turns each entry into a GiftDetailBean. The constructor keeps the Activity
 * and the page number. getRequestBody reaches the application through that Activity, so the
 * Activity must be usable when the body is built and its application must be an SNApplication, or
 * the cast fails. parseResponse returns a null payload when data or sgmDetailDtoList is missing,
 * and a list, possibly empty, otherwise.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import android.app.Activity;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftDetailBean;
import com.mivaro.service.ebuy.SNApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的SGM列表
 */
public class MySgmListTask extends SuningJsonTask {

    private Activity activity;
    private int page;

    public MySgmListTask(Activity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("Robin", "-SgmWithDrawTask-onNetErrorResponse-----");
        return new BasicNetResult(false, false);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmReport/private/queryMySgmList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The city code is read every time the body is built, so a body built after the location
        // changes carries the new city.
        String cityCode = ((SNApplication) activity.getApplication()).getLocationService().getCityPDCode();
        List<NameValuePair> params = new ArrayList<>();
        // page is sent as decimal text, so 1 becomes "1". size is fixed at "20", unlike the ten
        // used for mission activities.
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("size", "20"));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        // The remaining picture parameters are fixed literals sent on every request; only page and
        // cityCode vary between calls.
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picLocation", "1"));
        params.add(new BasicNameValuePair("width", "250"));
        params.add(new BasicNameValuePair("height", "250"));
        params.add(new BasicNameValuePair("isWhite", ""));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }



    public SuningNetResult parseResponse(JSONObject response) {
        // 响应中含有券密钥，不记录响应内容
        SuningLog.i("Robin", "--QueryMySgmListTask--onNetResponse---response");
        if (response != null && response.has("data")){
            JSONObject data = response.optJSONObject("data");
            if (data != null && data.has("sgmDetailDtoList")){
                List<GiftDetailBean> beans = new ArrayList<>();
                JSONArray sgmDetailDtoList = data.optJSONArray("sgmDetailDtoList");
                // An empty or non-array sgmDetailDtoList skips the loop but still returns an empty
                // list, not null.
                if (sgmDetailDtoList != null && sgmDetailDtoList.length() > 0){
                    for (int i = 0; i < sgmDetailDtoList.length(); i++) {
                        JSONObject sgmDetailDto = sgmDetailDtoList.optJSONObject(i);
                        // Fields land in setters with unrelated names: denomination goes into
                        // title, couponSecretKey into code, picUrl into image, commodityName into
                        // tag, status into source, and so on. Anything reading a GiftDetailBean
                        // must follow this table rather than the setter names.
                        GiftDetailBean bean = new GiftDetailBean();
                        bean.setTitle(sgmDetailDto.optString("denomination"));
                        // optInt and optLong give 0 for a missing key, and optDouble gives NaN. So
                        // an entry without amount has endTime 0, and one without sgmPredictIncome
                        // has balance NaN. Missing strings become "".
                        bean.setCount(sgmDetailDto.optInt("useCount"));
                        bean.setLevel(sgmDetailDto.optInt("sgmStatus"));
                        bean.setStatus(sgmDetailDto.optInt("givenOutCount"));
                        bean.setStartDate(sgmDetailDto.optString("couponCode"));
                        bean.setEndDate(sgmDetailDto.optString("oppositeDay"));
                        bean.setStartTime(sgmDetailDto.optLong("ptUseTag"));
                        bean.setEndTime(sgmDetailDto.optLong("amount"));
                        bean.setIcon(sgmDetailDto.optString("drawEndTime"));
                        bean.setType(sgmDetailDto.optInt("dateType"));
                        bean.setName(sgmDetailDto.optString("useStartTime"));
                        bean.setPhone(sgmDetailDto.optString("drawStartTime"));
                        bean.setAddress(sgmDetailDto.optString("useEndTime"));
                        bean.setRemark(sgmDetailDto.optString("activeName"));
                        bean.setPayment(sgmDetailDto.optString("supplierCode"));
                        bean.setAmountText(sgmDetailDto.optString("commodityCode"));
                        bean.setDesc(sgmDetailDto.optString("activeId"));
                        bean.setNote(sgmDetailDto.optString("custNo"));
                        bean.setCode(sgmDetailDto.optString("couponSecretKey"));
                        bean.setBalance(sgmDetailDto.optDouble("sgmPredictIncome"));
                        bean.setFlag(sgmDetailDto.optInt("drawTag"));
                        bean.setImage(sgmDetailDto.optString("picUrl"));
                        bean.setTag(sgmDetailDto.optString("commodityName"));
                        bean.setIncome(sgmDetailDto.optDouble("sgmToGetPrice"));
                        bean.setPrice(sgmDetailDto.optDouble("commissionRate"));
                        bean.setSourceType(sgmDetailDto.optString("pgActionId"));
                        bean.setSource(sgmDetailDto.optString("status"));
                        bean.setCouponNo(sgmDetailDto.optString("snPrice"));
                        bean.setTarget(sgmDetailDto.optString("commodityPrice"));
                        bean.setSubtitle(sgmDetailDto.optString("priceTypeCode"));
                        bean.setRewardNote(sgmDetailDto.optString("saleStatus"));
                        bean.setRewardAmount(sgmDetailDto.optDouble("perSgmValue"));
                        beans.add(bean);
                    }
                }
                return new BasicNetResult(true, beans);
            }
        }
        return new BasicNetResult(true, null);
    }

}
