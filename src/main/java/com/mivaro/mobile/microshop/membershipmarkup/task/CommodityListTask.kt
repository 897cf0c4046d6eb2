/*
 * Fetches one page of commodities for a flag and ad in a city and wraps the data object in
 * HomeAdCommoditiesListBean. The five constructor strings are sent unchanged as request
 * parameters. onNetResponse passes the JSON to parseCommodityList, and network errors bypass
 * parsing.
 */
package com.mivaro.mobile.microshop.membershipmarkup.task

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesListBean

import org.json.JSONObject

/**
 * 商品列表
 */
class CommodityListTask(private var flagId: String, private var page: String, private var size: String,
                        private var cityCode: String, private var adId: String) : SuningJsonTask() {
    override fun onNetResponse(p0: Any?): SuningNetResult {
        return parseCommodityList(p0 as JSONObject?)
    }

    override fun onNetErrorResponse(p0: SuningNetError?): SuningNetResult {
        // Failures here carry no payload, so callers must not expect a message string as they do
        // from the share task.
        return BasicNetResult(false)
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "pd/queryPdList.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("flagId", flagId))
        list.add(BasicNameValuePair("page", page))
        list.add(BasicNameValuePair("size", size))
        list.add(BasicNameValuePair("cityCode", cityCode))
        list.add(BasicNameValuePair("adId", adId))
        return list
    }

    override fun getMethod(): Int {
        return 0
    }

    fun parseCommodityList(json: JSONObject?): SuningNetResult {
        json ?: return BasicNetResult(false)
        // Only the presence of the data object decides success. No code or status field is read,
        // so a reply that reports a server-side error but still has a data object counts as
        // success.
        val data = json.optJSONObject("data")
        return if (data != null) {
            BasicNetResult(true, HomeAdCommoditiesListBean(data, 4))
        } else BasicNetResult(false)
    }
}
