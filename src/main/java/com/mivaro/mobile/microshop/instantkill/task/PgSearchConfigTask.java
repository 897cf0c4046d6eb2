/*
 * Fetches a search configuration from the pguaUrl endpoint, sending the version set by setVersion.
 * It wraps the whole response object in a SearchKeywordBean.
 */
package com.mivaro.mobile.microshop.instantkill.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.pingou.bean.SearchKeywordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName: PgSearchConfigTask <p>
 * Description: 配置拼购搜索任务 <p>
 */
public class PgSearchConfigTask extends SuningJsonTask {
    /**
     * Stays 0 unless setVersion is called before the request body is built.
     */
    private int version;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/tkSearchConfig.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameter = new ArrayList<>();
        // Sent as a decimal string; for example, a version of 3 is sent as "3".
        parameter.add(new BasicNameValuePair("version", version + ""));
        return parameter;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        // Unlike the other tasks, this one does not check a code field: any non-null response
        // becomes a successful result, and interpreting the object is left to SearchKeywordBean.
        if (object == null)
            return new BasicNetResult(false);

        SearchKeywordBean bean = new SearchKeywordBean(object);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors become a failed result with an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
