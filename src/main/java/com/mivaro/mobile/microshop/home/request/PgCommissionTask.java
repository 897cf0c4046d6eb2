/*
 * Requests one page of a channel's commodity list, ordered by a sort type the caller chooses, and
 * wraps the reply in a PgGoodBean. setParams must be called before the task runs; otherwise
 * channelId is null and the numbers go out as 0. As in PgChannelCommentTask, any non-null reply is
 * taken as success without reading a code or flag.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.PgGoodBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼购频道页--会场商品列表(拼购佣金)
 */
public class PgCommissionTask extends SuningJsonTask {
    private String channelId;
    private int version;
    private int page;
    private int size;
    private int sortType;

    /**
     * Sets every field read by getRequestBody in one call.
     */
    public void setParams(String channelId, int version, int page, int size, int sortType) {
        this.channelId = channelId;
        this.version = version;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl + "pgs/commissionView.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("version", version + ""));
        // type is always sent as "1". Only the id, sort type and paging come from the caller.
        params.add(new BasicNameValuePair("type", "1"));
        // The channel id travels under the parameter name id.
        params.add(new BasicNameValuePair("id", channelId));
        params.add(new BasicNameValuePair("sortType", sortType + ""));
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("size", size + ""));
        // The default city code is sent as cityId.
        params.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // Only a null reply fails.
        if (response == null) {
            return new BasicNetResult(false);
        }
        // PgGoodBean is built from the whole response object.
        PgGoodBean pgGoodBean = new PgGoodBean(response);
        return new BasicNetResult(true, pgGoodBean);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error gives failure with an empty string payload.
        return new BasicNetResult(false, "");
    }
}
