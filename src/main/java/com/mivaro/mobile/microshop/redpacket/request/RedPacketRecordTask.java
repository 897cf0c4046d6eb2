/*
 * Queries red packet record entries for one red packet code and wraps the reply as a
 * RecordQueryResult. setQueryParams stores the code and a page index before the request is built,
 * and getRequestBody reads the stored code into a body pair. getUrl returns the fixed
 * rpacketRecordQuery path from getNewUrl, and every JSON reply goes through parseResult.
 */
package com.mivaro.mobile.microshop.redpacket.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.redpacket.model.RecordQueryResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 红包流水
 */
public class RedPacketRecordTask extends SuningJsonTask {
    private String redPacketCode; //红包编码

    private String pageIndex;

    @Override
    public SuningNetResult onNetResponse(Object obj) {
        // A null body turns into a failure in parseResult. A non-JSONObject body would throw
        // ClassCastException on this cast.
        return parseResult((JSONObject) obj);
    }

    /**
     * Both values must be set before the request is built, because the body is assembled from the
     * stored fields at that point.
     */
    public void setQueryParams(String redPacketCode, String pageIndex) {
        this.redPacketCode = redPacketCode;
        this.pageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        return getNewUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("redPacketCode", redPacketCode));
        return nameValuePairs;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // No server status is checked here, so any non-null JSON object yields success with the
        // parsed result.
        RecordQueryResult recordQueryResult = new RecordQueryResult(jsonObject);
        return new BasicNetResult(true, recordQueryResult);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    private String getNewUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(UrlConfig.sumisUrl).append("redPacketPromotion").append("/rpacketRecordQuery.json");
        // The path is appended directly to UrlConfig.sumisUrl, so any separator has to come from
        // the base value.
        return urlBuilder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Any network error becomes a failure with an empty message, and the error object is
        // ignored.
        return new BasicNetResult(false, "");
    }
}
