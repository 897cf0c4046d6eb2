/*
 * Requests the flash-sale preview commodity list with the same parameters as RushingCommodityTask
 * and wraps the JSON reply in a result. onNetResponse casts the reply to JSONObject and hands it
 * to parseResult, which builds a LimitSaleOnRobList for any non-null reply. A null reply gives a
 * failed result without any exception report. A network error gives a failed result carrying an
 * empty string.
 */
package com.mivaro.mobile.microshop.limitsale.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleOnRobList;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 限时抢购，抢购预告
 */
public class ShoppingPreparingTask extends SuningJsonTask {

    private String picWidth;// 图片宽
    private String picHeight;// 图片高
    private String sourceCode;// 来源编码

    @Override
    public SuningNetResult onNetResponse(Object bResult) {
        return parseResult((JSONObject) bResult);
    }

    public ShoppingPreparingTask(String sourceCode) {
        this.sourceCode = sourceCode;
        picWidth = "300";
        picHeight = "300";
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/homepage/shoppingPreparingCommodity.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList();
        // The parameters are cityCode from Utils.getDefaultCityCode, the fixed 300 by 300 picture
        // size and picLocation "1", all read when the body is built.
        nvps.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        nvps.add(new BasicNameValuePair("picWidth", picWidth));
        nvps.add(new BasicNameValuePair("picHeight", picHeight));
        nvps.add(new BasicNameValuePair("picLocation", "1"));
        return nvps;
    }

    public SuningNetResult parseResult(JSONObject result) {
        BasicNetResult bnr;
        // Only a null reply counts as failure; the reply's content is not checked here.
        if (result != null) {
            LimitSaleOnRobList preRob = new LimitSaleOnRobList(result);
            bnr = new BasicNetResult(true, preRob);
        } else {
            bnr = new BasicNetResult(false);
        }
        return bnr;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError snErr) {
        // The failed result carries an empty string as data, the same as the other limit-sale
        // tasks.
        return new BasicNetResult(false, "");
    }
}
