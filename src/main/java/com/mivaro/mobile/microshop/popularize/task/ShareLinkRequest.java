package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.CreateSmallShopShareLinkBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds the small-shop share link of a commodity: the reply holds the shop's mini-program page link
 * (storeSpPromotionLink) and its sun-code (storeSpPromotionLinkQrc), each with its own head, which
 * CreateSmallShopShareLinkBean reads.
 */
public class ShareLinkRequest extends SuningJsonTask {
    private String shareId;
    private String shopCode;
    private String commodityCode;
    private String supplierCode;
    private String shareType;
    private String commodityType;

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setParams(String shopCode, String commodityCode, String supplierCode, String shareType, String commodityType) {
        this.shopCode = shopCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.shareType = shareType;
        this.commodityType = commodityType;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the reply's keys (storeSpPromotionLink) and the sibling ChannelSpPromotionLinkTask (sumisUrl commodity/queryChannelSpPromotionLink.json)
        return UrlConfig.sumisUrl + "commodity/queryStoreSpPromotionLink.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("shopCode", shopCode));
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("shareType", shareType));
        params.add(new BasicNameValuePair("commodityType", commodityType));
        params.add(new BasicNameValuePair("shareId", shareId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        if (o == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new CreateSmallShopShareLinkBean((JSONObject) o));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
