/*
 * Requests a page of personalised home commodities. configure sets picture size, channel and
 * paging. getRequestBody adds the city code and a fixed picture location. parseResult wraps any
 * non-null reply in HomePrivateCommoditiesBean without checking a status code, so only a null
 * reply or a transport error gives failure.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomePrivateCommoditiesBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalBespokeTask extends SuningJsonTask {

    private String picWidth;
    private String picHeight;
    private int pageSize;
    private int pageIndex;
    private String channelCode;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    /**
     * Argument order differs from field order: width comes first, then height, channel, pageIndex
     * and pageSize.
     */
    public void configure(String picWidth, String picHeight, String channelCode, int pageIndex, int pageSize) {
        this.picHeight = picHeight;
        this.picWidth = picWidth;
        this.channelCode = channelCode;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/homepage/personalBespoke.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("channelCode", channelCode));
        // Picture sizes are kept as strings and sent unchanged, so null is sent if configure was
        // never called.
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        // The ints become text by concatenation, so pageIndex 2 sends "2", and an unconfigured
        // task sends "0".
        params.add(new BasicNameValuePair("pageIndex", "" + this.pageIndex));
        params.add(new BasicNameValuePair("size", "" + this.pageSize));
        params.add(new BasicNameValuePair("picLocation", "1"));
        return params;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (null == json) {
            // A null reply fails with an empty message, while a transport error fails without one.
            return new BasicNetResult(false, "");
        }
        HomePrivateCommoditiesBean homePrivateCommoditiesBean = new HomePrivateCommoditiesBean(json);
        return new BasicNetResult(true, homePrivateCommoditiesBean);

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
