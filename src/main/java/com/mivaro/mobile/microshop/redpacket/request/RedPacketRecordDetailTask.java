/*
 * Requests one page of a red packet's record detail and parses it into a RedPacketReceiverList.
 * setDetailParams stores all four values together before the request is built, and getRequestBody
 * turns the stored values into body pairs. parseResult checks the reply in order: a non-null body,
 * then a "head" object, then its success flag. Only after all three pass does it read the "data"
 * section.
 */
package com.mivaro.mobile.microshop.redpacket.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.redpacket.model.RedPacketReceiverList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 红包记录详情
 */
public class RedPacketRecordDetailTask extends SuningJsonTask {
    private String redPacketCode; //红包编码

    private String recordType;
    private String pageIndex;
    private String size;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        return parseResult((JSONObject) obj);
    }

    /**
     * All four values are kept as strings and are not validated. The page index and size go into
     * the body as text.
     */
    public void setDetailParams(String redPacketCode, String recordType, String pageIndex, String size) {
        this.redPacketCode = redPacketCode;
        this.recordType = recordType;
        this.pageIndex = pageIndex;
        this.size = size;
    }

    @Override
    public String getUrl() {
        return getNewUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("redPacketCode", redPacketCode));
        nameValuePairs.add(new BasicNameValuePair("pageIndex", pageIndex));
        nameValuePairs.add(new BasicNameValuePair("size", size));
        return nameValuePairs;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // A body without a "head" object is a failure with no message. This keeps it apart from a
        // failure that the server reports below.
        JSONObject header = jsonObject.optJSONObject("head");
        if (header == null) {
            return new BasicNetResult(false);
        }
        // Only the exact string "1" counts as success. A flag of "0", "true" or a missing flag
        // (optString gives "") returns failure carrying errorMsg, which is "" when that field is
        // absent.
        if (!("1".equals(header.optString("successFlg")))) {
            return new BasicNetResult(false, header.optString("errorMsg"));
        }
        // optJSONObject gives null when "data" is missing or is not an object, and that null is
        // passed to RedPacketReceiverList unchanged.
        JSONObject dataJson = jsonObject.optJSONObject("data");
        RedPacketReceiverList redPacketReceiverList = new RedPacketReceiverList(dataJson);
        return new BasicNetResult(true, redPacketReceiverList);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    private String getNewUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The endpoint path follows UrlConfig.sumisUrl directly, with no separator inserted.
        urlBuilder.append(UrlConfig.sumisUrl).append("redPacketPromotion").append("/rpacketRecordDetailQuery.json");
        return urlBuilder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors are not inspected and become a failure with an empty message, unlike the
        // server's own errorMsg above.
        return new BasicNetResult(false, "");
    }
}
