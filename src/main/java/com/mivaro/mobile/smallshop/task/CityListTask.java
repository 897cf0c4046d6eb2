package com.mivaro.mobile.smallshop.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.model.CityInfoBean;
import com.mivaro.mobile.smallshop.model.SmallAllListBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 获取所有城市列表 (the city service's queryAllCityInfo): the hot cities and all cities. A city
 * entry that holds its own cityList is a group; plain city entries are gathered into one group.
 */
public class CityListTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/queryAllCityInfo.html";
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
        JSONObject data = response == null ? null : response.optJSONObject("resultData");
        if (data == null) {
            return new BasicNetResult(false);
        }
        SmallAllListBean bean = new SmallAllListBean();
        addCities(data.optJSONArray("hotCityList"), bean.hotCityList);
        JSONArray cities = data.optJSONArray("cityList");
        SmallAllListBean.CityGroup ungrouped = new SmallAllListBean.CityGroup();
        if (cities != null) {
            for (int i = 0; i < cities.length(); i++) {
                JSONObject entry = cities.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                JSONArray groupCities = entry.optJSONArray("cityList");
                if (groupCities != null) {
                    SmallAllListBean.CityGroup group = new SmallAllListBean.CityGroup();
                    addCities(groupCities, group.cityList);
                    bean.cityList.add(group);
                } else {
                    ungrouped.cityList.add(new CityInfoBean(entry));
                }
            }
        }
        if (!ungrouped.cityList.isEmpty()) {
            bean.cityList.add(ungrouped);
        }
        return new BasicNetResult(true, bean);
    }

    private static void addCities(JSONArray array, List<CityInfoBean> cities) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject city = array.optJSONObject(i);
            if (city != null) {
                cities.add(new CityInfoBean(city));
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
