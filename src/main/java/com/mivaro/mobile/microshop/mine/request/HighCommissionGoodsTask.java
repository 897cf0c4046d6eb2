/*
 * Pages through the goods for one activity via mechanism/private/commodityInfo.do. setParams must
 * be called before sending, because getRequestBody reads activeId, pageNum and pageSize from
 * fields that otherwise stay null. The request also carries the default city code and four fixed
 * picture parameters. parseResult reports success only when the reply has a data object, which it
 * wraps in a GetHighCommissionGoodsBean; the reply's head or code is never checked.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.GetHighCommissionGoodsBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HighCommissionGoodsTask extends SuningJsonTask {

    /**
     * All three values are stored as strings and sent exactly as given, for example pageNum "2"
     * and pageSize "20".
     */
    private String activeId;
    private String pageNum;
    private String pageSize;

    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResult((JSONObject) jsonObject);
    }

    public void setParams(String activeId, String pageNum, String pageSize) {
        this.activeId = activeId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "/mechanism/private/commodityInfo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValues = new ArrayList<>();
        nameValues.add(new BasicNameValuePair("activeId", activeId));
        // The city code is read each time the body is built, so changing the default city between
        // pages changes the later requests.
        nameValues.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        nameValues.add(new BasicNameValuePair("pageNum", pageNum));
        nameValues.add(new BasicNameValuePair("pageSize", pageSize));
        // These picture settings are the same for every page, so every page asks for images in the
        // same form.
        nameValues.add(new BasicNameValuePair("picType", "0"));
        nameValues.add(new BasicNameValuePair("picLocation", "1"));
        nameValues.add(new BasicNameValuePair("picWidth", "640"));
        nameValues.add(new BasicNameValuePair("picHeight", "640"));
        return nameValues;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false, "");
        }
        JSONObject dataJson = jsonObject.optJSONObject("data");
        // A reply without data fails with an empty message, just like a null reply or a network
        // error, so callers cannot tell the three apart.
        if (dataJson == null) {
            return new BasicNetResult(false, "");
        }

        GetHighCommissionGoodsBean bean = new GetHighCommissionGoodsBean(dataJson);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
