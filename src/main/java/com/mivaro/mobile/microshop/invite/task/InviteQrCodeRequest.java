package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.InviteQrCodeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Queries the user's invite QR code content for a CPA code.
 */
public class InviteQrCodeRequest extends SuningJsonTask {

    private String custNum;
    private String code;

    public void setParams(String custNum, String code) {
        this.custNum = custNum;
        this.code = code;
    }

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
        // path not in the tree: guessed from the sibling CpaUrlTask (sumisUrl smallShop/queryCPAUrl.json) and the class name
        return UrlConfig.sumisUrl + "smallShop/queryInviteQrCode.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("custNum", custNum));
        list.add(new BasicNameValuePair("code", code));
        return list;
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
        return new BasicNetResult(true, new InviteQrCodeData(jsonObject));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
