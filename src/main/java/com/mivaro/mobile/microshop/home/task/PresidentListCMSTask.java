package com.mivaro.mobile.microshop.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.PresidentListCMSBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the CMS head of a ranking list page (title, background, subtitle and the icons of the
 * first three places): list 1 is the president list, 2 the high-commission list, 3 the lock-fans
 * list.
 */
public class PresidentListCMSTask extends SuningJsonTask {

    private final int listType;

    public PresidentListCMSTask(int listType) {
        this.listType = listType;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the pages' report codes tk_zcbd_btuikebangdan, tk_gybd_btuikegaoyong,
        // tk_sfbd_btuikesuofen and the sibling CMS files (Btuike<clientCode>.json, Btuikewode428.json)
        String file;
        if (listType == 2) {
            file = "Btuikegaoyong";
        } else if (listType == 3) {
            file = "Btuikesuofen";
        } else {
            file = "Btuikebangdan";
        }
        return UrlConfig.libUrl + "/scms/api/app/" + file + ".json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new PresidentListCMSBean(json));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
