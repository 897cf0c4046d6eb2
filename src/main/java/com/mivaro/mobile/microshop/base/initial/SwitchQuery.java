/*
 * Fetches the global switch list from the switch/querySwitch endpoint under UrlConfig.sumisUrl and
 * turns the JSON reply into a SwitchResult. getUrl, getMethod and getRequestBody describe the
 * request, which carries no parameters. parseData maps the root object's "switchs" array to
 * SwitchItem entries.
 */
package com.mivaro.mobile.microshop.base.initial;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchItem;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局开关访问初始化
 */
public class SwitchQuery extends BaseJsonTask {

    /**
     * Returns null, not an empty result, when the root or its "switchs" array is absent. Entries
     * that aren't objects are skipped, and missing key, value or desc fields become empty strings
     * through optString. Example: [{"key":"a"}, 5] yields one item with key "a" and an empty value
     * and desc.
     */
    @Override
    protected Object parseData(JSONObject rootJson) {
        if (rootJson == null) {
            return null;
        }
        JSONArray switches = rootJson.optJSONArray("switchs");
        if (switches == null) {
            return null;
        }
        List<SwitchItem> list = new ArrayList<>();
        for (int i = 0; i < switches.length(); i++) {
            JSONObject json = switches.optJSONObject(i);
            if (json != null) {
                SwitchItem swithchItem = new SwitchItem();
                swithchItem.setKey(json.optString("key"));
                swithchItem.setValue(json.optString("value"));
                swithchItem.setDesc(json.optString("desc"));
                list.add(swithchItem);
            }
        }
        SwitchResult switchResult = new SwitchResult();
        switchResult.setSwitches(list);
        return switchResult;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<>();
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "switch/querySwitch";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
