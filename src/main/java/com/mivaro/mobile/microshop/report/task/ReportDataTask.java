/*
 * Requests the report summary and turns the response JSON into a ReportEntity through parseData.
 * The request sends only a version parameter, and the list is signed before it is returned.
 */
package com.mivaro.mobile.microshop.report.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.report.bean.ReportEntity;
import com.mivaro.mobile.microshop.utils.RequestSignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportDataTask extends BaseJsonTask {
    private String queryParam;

    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public ReportDataTask setQueryParam(String param) {
        queryParam = param;
        return this;
    }

    @Override
    protected Object parseData(JSONObject json) {
        // The JSON goes straight to ReportEntity.parseReportEntity, so a null object produces null
        // data.
        return ReportEntity.parseReportEntity(json);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<>();
        // This anonymous pair reads the version field each time getValue is called, not when the
        // list is built. A later setVersion therefore changes what it returns, and an unset
        // version yields null.
        requestParams.add(new NameValuePair() {
            @Override
            public String getName() {
                return "version";
            }

            @Override
            public String getValue() {
                return version;
            }
        });
        RequestSignUtils.signBaseJsonTask(this,requestParams);
        return requestParams;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "report/v2/queryReportData.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
