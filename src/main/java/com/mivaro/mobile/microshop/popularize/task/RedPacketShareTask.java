/*
 * Requests a sharing URL for a red packet and chooses between two endpoints by share type.
 * setRedPacketParams stores the packet code, the tuike code (sent as pCode), the type and the page
 * URL. getUrl and parseResponse both read the type, so it must be set before the task runs. The
 * request always adds version "1". parseResponse builds the share bean from the raw reply and the
 * type, and always reports success; only network errors give an unsuccessful result.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.RedPacketsCreateShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RedPacketShareTask extends SuningJsonTask {

    private String pCode;
    private String redPacketCode;
    private String shareType;
    private String pageUrl;

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        return parseResponse((JSONObject) pJsonObj);
    }

    /**
     * Note the renaming: tuikeCode is stored as pCode, and type is stored as shareType.
     */
    public void setRedPacketParams(String redPacketCode, String tuikeCode, String type, String pageUrl) {
        this.redPacketCode = redPacketCode;
        this.pCode = tuikeCode;
        this.shareType = type;
        this.pageUrl = pageUrl;
    }

    @Override
    public String getUrl() {
        // Type "0" selects the YG endpoint. Any other value, including null, selects the PG
        // endpoint.
        if (TextUtils.equals("0", shareType)) {
            return UrlConfig.sucsUrl + "/api/tuike/redPacket/queryYGSharingUrl.json";
        } else {
            return UrlConfig.sucsUrl + "/api/tuike/redPacket/queryPGSharingUrl.json";
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("pCode", pCode));
        parameters.add(new BasicNameValuePair("redPacketCode", redPacketCode));
        parameters.add(new BasicNameValuePair("pageUrl", pageUrl));
        parameters.add(new BasicNameValuePair("version", "1"));
        return parameters;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        // The bean receives the type together with the reply, even when the reply is null.
        RedPacketsCreateShareBean shareBean = new RedPacketsCreateShareBean(jsonObject, shareType);
        return new BasicNetResult(true, shareBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
