/*
 * Requests share content for an sgm activity and parses it with ShareBeanWithUnionHead.parseGift.
 * The sgm id comes from the constructor, and the coupon and pgActionId setters are optional. Each
 * of the three ids is sent only when non-empty, alongside the default city code and a fixed share
 * type. Unlike the other tasks here, the URL is built from BaseUrlConfig.supisHost.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.config.BaseUrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareSgmActivityTask extends SuningJsonTask {

    private String sgmId;
    private String couponActionId;
    private String pgActionId;

    /**
     * A null or empty id is accepted here, and getRequestBody then simply omits sgmId.
     */
    public ShareSgmActivityTask(String sgmId) {
        this.sgmId = sgmId;
    }

    public void setCouponActionId(String couponActionId) {
        this.couponActionId = couponActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    @Override
    public String getUrl() {
        return BaseUrlConfig.supisHost + "/supis-web/sgmShare/private/shareSgmActivity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        if (!TextUtils.isEmpty(sgmId)) {
            nameValuePairList.add(new BasicNameValuePair("sgmId", sgmId));
        }
        if (!TextUtils.isEmpty(couponActionId)) {
            nameValuePairList.add(new BasicNameValuePair("couponActionId", couponActionId));
        }
        if (!TextUtils.isEmpty(pgActionId)) {
            nameValuePairList.add(new BasicNameValuePair("pgActionId", pgActionId));
        }
        nameValuePairList.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        nameValuePairList.add(new BasicNameValuePair("sgmShareType", "TK_APP"));
        return nameValuePairList;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // The full reply is written to the debug log under the tag CreateShareWithHeadIcon before
        // any status check.
        Log.d("CreateShareWithHeadIcon", jsonObject.toString());
        // A code other than "1" fails with no message, so callers cannot tell it apart from a null
        // reply or a transport error.
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false);
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            // Code "1" without data still counts as success but with a null payload, so callers
            // must handle a null result object.
            return new BasicNetResult(true, null);
        }
        ShareBeanWithUnionHead shareBeanWithUnionHead = ShareBeanWithUnionHead.parseGift(data);
        return new BasicNetResult(true, shareBeanWithUnionHead);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }
}
