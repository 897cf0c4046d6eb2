/*
 * Fetches one page of the leaderboard list. The caller sets page and size, and getRequestBody
 * sends them with the default city code and a fixed 600 by 600 picture size. parseResult turns a
 * JSON reply whose code is "1" into a BullBoardResponse built by CommodityListFactory. A null
 * reply, any other code or a network error gives a failed result, and a successful reply without a
 * data object gives success with a null payload.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.BullBoardResponse;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取榜单列表
 *
 */
public class BullBillboardTask extends SuningJsonTask {
    /**
     * Page number and page size are sent as-is; both stay 0 until setPageSize is called.
     */
    private int page;
    private int size;
    private String whiteFlag;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // The cast expects the reply to arrive as a parsed JSONObject. Because parseResult is
        // public, a JSONObject can also be parsed without going through this callback.
        JSONObject jo = (JSONObject) response;
        return parseResult(jo);
    }

    public void setPageSize(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/bullBillboard/bullList.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("page", String.valueOf(page)));
        list.add(new BasicNameValuePair("size", String.valueOf(size)));
        list.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        list.add(new BasicNameValuePair("picWidth", "600"));
        list.add(new BasicNameValuePair("picHeight", "600"));
        //增加请求参数白名单标记
        if (!TextUtils.isEmpty(whiteFlag)) {
            list.add(new BasicNameValuePair("isWhite", whiteFlag));
        }
        return list;
    }


    public SuningNetResult parseResult(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }
        // optString gives an empty string for a missing code, so only the exact string "1" counts
        // as success.
        if (!TextUtils.equals("1", result.optString("code"))) {
            return new BasicNetResult(false);
        }
        JSONObject data = result.optJSONObject("data");
        // A missing data object still counts as success, so callers must handle a null payload.
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        BullBoardResponse bullBoardResponse = new CommodityListFactory().createBullBoardResponse(data);
        return new BasicNetResult(true, bullBoardResponse);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
