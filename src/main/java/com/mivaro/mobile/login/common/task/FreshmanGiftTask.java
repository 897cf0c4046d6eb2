package com.mivaro.mobile.login.common.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.common.model.FreshmanButton;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注册成功页的新人礼按钮：读CMS文档，每个楼层（modelFullCode，如freshLeftButton、freshRightButton）的标签列表放进以楼层为键的map
 */
public class FreshmanGiftTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the CMS documents that HotWordTask and DefaultSearchWordTask read (scms/api/app/<tag>.json)
        return SuningUrl.LIB_SUNING_COM + "scms/api/app/freshmangift.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONArray data = ((JSONObject) json).optJSONArray("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        HashMap<String, List<FreshmanButton>> buttons = new HashMap<String, List<FreshmanButton>>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject model = data.optJSONObject(i);
            JSONArray tags = model == null ? null : model.optJSONArray("tag");
            if (tags == null) {
                continue;
            }
            List<FreshmanButton> list = new ArrayList<FreshmanButton>();
            for (int j = 0; j < tags.length(); j++) {
                JSONObject tag = tags.optJSONObject(j);
                if (tag != null) {
                    list.add(new FreshmanButton(tag.optString("elementName"), tag.optString("linkUrl")));
                }
            }
            buttons.put(model.optString("modelFullCode"), list);
        }
        return new BasicNetResult(true, buttons);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
