/*
 * Requests the home-page flash-sale commodity list and turns the JSON reply into a result. getUrl,
 * getMethod and getRequestBody supply the endpoint, method code and parameters. The reply enters
 * onNetResponse and goes to parseResult, which wraps a LimitSaleOnRobList in a successful
 * BasicNetResult. A null reply gives a failed result and reports a business exception against
 * MainActivity. A network error gives a failed result that carries an empty string.
 */
package com.mivaro.mobile.microshop.limitsale.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleOnRobList;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页限时抢购
 */
public class RushingCommodityTask extends SuningJsonTask {

    /**
     * The constructor fixes both picture sizes at "300", and they are sent as picWidth and
     * picHeight.
     */
    private String picWidth;// 图片宽
    private String picHeight;// 图片高
    private String sourceCode;// 来源编码
    @Override
    public SuningNetResult onNetResponse(Object bResult) {
        // The cast assumes the reply is a JSONObject; a null reply passes the cast and reaches the
        // failure branch of parseResult.
        return parseResult((JSONObject) bResult);
    }

    public RushingCommodityTask(String sourceCode) {

        this.sourceCode = sourceCode;
        picWidth = "300";
        picHeight = "300";
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/homepage/shoppingRushingCommodity.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // The city code is read from Utils.getDefaultCityCode each time the body is built, and
        // picLocation is always "1".
        List<NameValuePair> nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        nvps.add(new BasicNameValuePair("picWidth", picWidth));
        nvps.add(new BasicNameValuePair("picHeight", picHeight));
        nvps.add(new BasicNameValuePair("picLocation", "1"));
        return nvps;
    }

    public SuningNetResult parseResult(JSONObject result) {
        BasicNetResult bnr;
        if (result != null) {
            // Success depends only on the reply being non-null; its content is not inspected here.
            LimitSaleOnRobList onRob = new LimitSaleOnRobList(result);
            bnr = new BasicNetResult(true, onRob);
        } else {
            bnr = new BasicNetResult(false);
            // Only this task reports an empty reply; the preparing and sales tasks return a failed
            // result silently.
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_rushing",
                    "tk_sy_rushing_data_space", "首页_首页限时抢购_无数据");
        }
        return bnr;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError snErr) {
        // A network error gives a failed result whose data is an empty string rather than null.
        return new BasicNetResult(false, "");
    }
}
