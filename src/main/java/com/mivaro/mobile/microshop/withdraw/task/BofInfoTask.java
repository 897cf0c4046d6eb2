/*
 * Fetches the commission withdrawal info. The caller sets version, getRequestBody sends it as the
 * version parameter, and onNetResponse passes the JSON reply to parseBofInfo. That method yields
 * either a failed BasicNetResult, carrying the server's errorMsg when the head reports failure, or
 * a successful one wrapping an IncomeInfo built from the data object.
 */
package com.mivaro.mobile.microshop.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.withdraw.bean.IncomeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 佣金提现信息查询
 */
public class BofInfoTask extends SuningJsonTask {

    /**
     * 版本号
     */
    private String version;

    @Override
    public SuningNetResult onNetResponse(Object data) {
        return parseBofInfo((JSONObject)data);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "commissionWithdrawal/queryBofInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> lists = new ArrayList<>();
        // setVersion must run before the request is built; otherwise this pair is created with a
        // null value.
        lists.add(new BasicNameValuePair("version", version));
        return lists;
    }

    public SuningNetResult parseBofInfo(JSONObject jsData) {
        if (null == jsData) {
            return new BasicNetResult(false);
        }
        JSONObject jsHead = jsData.optJSONObject("head");
        if (null == jsHead) {
            return new BasicNetResult(false);
        }
        String code = jsHead.optString("successFlg");
        // Any successFlg other than "1", including a missing one, fails with head.errorMsg, which
        // optString turns into an empty string when absent.
        if (!"1".equals(code)) {
            //非成功状态
            return new BasicNetResult(false, jsHead.optString("errorMsg"));
        }
        // A missing data object reaches IncomeInfo as null.
        JSONObject jsBody = jsData.optJSONObject("data");
        return new BasicNetResult(true,new IncomeInfo(jsBody));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
