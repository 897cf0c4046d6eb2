package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.InviteShopData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Queries the tuike invite page (ad image, poster, rule texts).
 */
public class ShopInfoTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the siblings CpaUrlTask (sumisUrl smallShop/queryCPAUrl.json) and QuerySharingUrlTask (sumisUrl team/querySharingUrl.json)
        return UrlConfig.sumisUrl + "tuike/queryInviteShopInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<>();
    }

    /**
     * Success only when head.successFlg equals "1"; the model reads the reply's "data". Otherwise the server's
     * errorMsg is passed on.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        JSONObject head = jsonObject == null ? null : jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        return new BasicNetResult(true, new InviteShopData(jsonObject));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
