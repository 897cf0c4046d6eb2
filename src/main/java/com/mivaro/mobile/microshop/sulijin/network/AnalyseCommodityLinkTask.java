/*
 * Sends a commodity link to the server for analysis and turns the reply into a CommodityItem. The
 * link is fixed at construction. getRequestBody sends it with the default city code, fixed picture
 * parameters (250 by 250, type 0, location 1, isWhite 1) and origin 2. parseResult fails without a
 * message on null JSON, a code other than "1" or a missing data object. When data has no
 * commodityRespInfoDto, it returns a result built from data's msg. Otherwise the commodity is
 * parsed, and the isShowRelCommodity flag, if present, is copied onto it.
 */
package com.mivaro.mobile.microshop.sulijin.network;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.sulijin.model.GiftCommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnalyseCommodityLinkTask extends SuningJsonTask {
    /**
     * Set once in the constructor and sent as the commodityLink parameter.
     */
    private final String commodityLink;

    public AnalyseCommodityLinkTask(String url){
        this.commodityLink = url;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl+"/sgmActive/private/analyseCommodityLink.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("picType","0"));
        params.add(new BasicNameValuePair("picLocation","1"));
        params.add(new BasicNameValuePair("picWidth","250"));
        params.add(new BasicNameValuePair("picHeight","250"));
        params.add(new BasicNameValuePair("isWhite","1"));
        params.add(new BasicNameValuePair("commodityLink", commodityLink));
        params.add(new BasicNameValuePair("origin","2"));
        return params;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false);

        }
        JSONObject data = json.optJSONObject("data");
        if (null == data){
            return new BasicNetResult(false);
        }

        // The commodity sits in a nested object, unlike CommodityInfoTask, which parses data
        // itself.
        JSONObject commodityObj = data.optJSONObject("commodityRespInfoDto");
        if (null == commodityObj){
            String errorMsg = data.optString("msg");
            // Built with the single-string constructor, unlike the other failure paths, so the
            // server's reason from data.msg reaches the caller.
            return new BasicNetResult(errorMsg);
        }

        // optString gives "" when the flag is absent, and the isEmpty check below then skips
        // copying it.
        String showRelCommodity = data.optString("isShowRelCommodity");
        CommodityItem bean = GiftCommodity.parse(commodityObj);
        // The instanceof check also fails when getCommodity returns null, so the flag is only set
        // on a parsed GiftCommodity.
        if (!TextUtils.isEmpty(showRelCommodity) && bean.getCommodity() instanceof GiftCommodity){
            ((GiftCommodity)(bean.getCommodity())).setShowRelCommodity(showRelCommodity);
        }


        return new BasicNetResult(true,bean);

    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
