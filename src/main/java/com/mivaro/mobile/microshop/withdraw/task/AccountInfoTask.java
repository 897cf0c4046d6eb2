package com.mivaro.mobile.microshop.withdraw.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.withdraw.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 查询提现账户信息
 */
public class AccountInfoTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object data) {
        return parseResult((JSONObject) data);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the sibling BofInfoTask (sumisUrl commissionWithdrawal/queryBofInfo.json) and the class name
        return UrlConfig.sumisUrl + "commissionWithdrawal/queryAccountInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<NameValuePair>();
    }

    /**
     * Only a head.successFlg of "1" counts as success; otherwise head.errorMsg is the message.
     */
    public SuningNetResult parseResult(JSONObject jsData) {
        if (null == jsData) {
            return new BasicNetResult(false);
        }
        JSONObject jsHead = jsData.optJSONObject("head");
        if (null == jsHead) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(jsHead.optString("successFlg"))) {
            return new BasicNetResult(false, jsHead.optString("errorMsg"));
        }
        JSONObject jsBody = jsData.optJSONObject("data");
        return new BasicNetResult(true, new AccountInfo(jsBody));
    }
}
