/*
 * Runs a keyword product search, placing every parameter in the URL query rather than the request
 * body, and parses the reply into a HomeDouYinProductBean. Callers set keyword, channel, page and
 * sort through the setters before the URL is built. setSortBy maps a sort label to the searchType
 * and sortType pair sent to the gateway. withId sets the task id and returns this task so the call
 * can be chained after construction. Only a reply whose "code" reads as "1" succeeds.
 */
package com.mivaro.mobile.microshop.douyin.task;

import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeDouYinProductBean;

import java.util.List;

import org.json.JSONObject;

public class ProductSearchTask extends SuningJsonTask {
    /**
     * Each of these fields is concatenated into the URL, so one that was never set appears there
     * as the text "null".
     */
    private String keyword;
    private String sortType;
    private String searchType;
    private String page;
    private String channel;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseProducts((JSONObject) json);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 排序方式
     *
     * @param sortBy zonghe 综合
     *               yongjin-desc 佣金降序
     *               yongjin-asc 佣金升序
     *               price-desc 价格降序
     *               price-asc 价格升序
     *               xiaoliang-desc 销量降序
     */
    public void setSortBy(String sortBy) {
        // An empty or unrecognised label leaves both fields unchanged, keeping the earlier sort or
        // null. For example, "price-asc" sets searchType "2" and sortType "0", while each "-desc"
        // label sets sortType "1".
        if (!TextUtils.isEmpty(sortBy)) {
            if (TextUtils.equals(sortBy, "zonghe")) {
                searchType = "0";
                sortType = "0";
            } else if (TextUtils.equals(sortBy, "yongjin-desc")) {
                searchType = "3";
                sortType = "1";
            } else if (TextUtils.equals(sortBy, "yongjin-asc")) {
                searchType = "3";
                sortType = "0";
            } else if (TextUtils.equals(sortBy, "price-desc")) {
                searchType = "2";
                sortType = "1";
            } else if (TextUtils.equals(sortBy, "price-asc")) {
                searchType = "2";
                sortType = "0";
            } else if (TextUtils.equals(sortBy, "xiaoliang-desc")) {
                searchType = "1";
                sortType = "1";
            }
        }
    }

    public void setPage(String page) {
        this.page = page;
    }

    public ProductSearchTask withId(int id) {
        // setId is inherited from the base task; returning this lets the id be set inline.
        this.setId(id);
        return this;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // null because every parameter is already in the query string built by getUrl.
        return null;
    }

    @Override
    public String getUrl() {
        // Only the keyword goes through Uri.encode; channel, page and the two sort codes are
        // appended as they are, so they must already be URL-safe text.
        return UrlConfig.supisUrl + "/channel/commodity/gateway/search.do?keyword=" + Uri.encode(keyword) + "&sortType=" + sortType
                + "&searchType=" + searchType +
                "&page=" + page + "&pageSize=10&shareStatus=1&version=" + "20220623"
                + "&channel=" + channel;
    }

    public SuningNetResult parseProducts(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false, "");
        }
        if (!object.has("code")) {
            return new BasicNetResult(false, "");
        }
        String code = object.optString("code");
        if (!TextUtils.equals("1", code)) {
            return new BasicNetResult(false, "");
        }

        // The whole reply is passed to the same bean type ProductListTask uses, so both lists
        // share one parsed shape.
        HomeDouYinProductBean data = new HomeDouYinProductBean(object);
        return new BasicNetResult(true, data);
    }

}
