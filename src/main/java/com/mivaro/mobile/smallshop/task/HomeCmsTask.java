package com.mivaro.mobile.smallshop.task;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.smallshop.model.ShopCMSBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 小店首页CMS (the CMS page of the small shop): its floors, with the picture tags and the category
 * tags. Answers an ArrayList of ShopCMSBean.
 */
public class HomeCmsTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuikesmallshop.json";
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        JSONArray data = response == null ? null : response.optJSONArray("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        try {
            ArrayList<ShopCMSBean> floors = new Gson().fromJson(data.toString(),
                    new TypeToken<ArrayList<ShopCMSBean>>() { }.getType());
            return new BasicNetResult(true, floors);
        } catch (JsonSyntaxException e) {
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
