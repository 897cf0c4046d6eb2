/*
 * Requests the seckill category list. It supplies the URL, the fixed query parameters and the
 * method through overrides. It then turns the response JSON into a BasicNetResult that carries a
 * CategoryList on success, or the server msg or nothing on failure.
 */
package com.mivaro.mobile.microshop.instantkill.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.instantkill.bean.CategoryList;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: CategoryListTask <p>
 * Description: 查询秒杀类目列表 <p>
 */
public class CategoryListTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl+"/api/tuike/snSecondsKill/querySecondsKillCategoryInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Every parameter is fixed except the city and district codes, which are read from Utils
        // each time the body is built. The request asks for up to 300 entries and sends an empty
        // cookieId.
        List<NameValuePair> parameter = new ArrayList<>();
        parameter.add(new BasicNameValuePair("cookieId",""));
        parameter.add(new BasicNameValuePair("sceneIds", "B1078"));
        parameter.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        parameter.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        parameter.add(new BasicNameValuePair("count", "300"));
        return parameter;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        if (object == null)
            return new BasicNetResult(false);

        String code = object.optString("code");
        // Only a code of "1" counts as success. optString gives "" for a missing code, so that
        // case fails, while a numeric 1 becomes "1" and passes.
        if (!"1".equals(code)){
            return new BasicNetResult(false,object.optString("msg"));
        }
        JSONArray array;
        try {
            // getJSONArray throws when data is missing or not an array; the catch then falls
            // through to the failure result at the end. An empty array still gives success with an
            // empty CategoryList.
            array = object.getJSONArray("data");
            if(array == null){
                return new BasicNetResult(false);
            }
            CategoryList categoryList = new CategoryList(array);
            return new BasicNetResult(true, categoryList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors become a failed result with an empty message, and the error details are
        // not passed on.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
