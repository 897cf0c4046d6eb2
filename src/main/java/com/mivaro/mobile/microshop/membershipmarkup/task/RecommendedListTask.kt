/*
 * Queries the recommended-list template for an ad and wraps its data object in
 * HomeAdCommoditiesBean. onNetResponse sends the JSON to parseRecommendedList, which decides
 * success from the head section's success flag rather than from a top-level code.
 */
package com.mivaro.mobile.microshop.membershipmarkup.task

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean

import org.json.JSONObject

/**
 * 查询推荐商品列表模板
 */
class RecommendedListTask(private var adId: String) : SuningJsonTask() {
    override fun onNetResponse(p0: Any?): SuningNetResult {
        return parseRecommendedList(p0 as JSONObject?)
    }

    override fun onNetErrorResponse(p0: SuningNetError?): SuningNetResult {
        // This path carries an empty string, while parse failures carry no payload, so the payload
        // type of a failed result depends on which path produced it.
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "recommendedList/queryRecommendedListTemplate"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("adId", adId))
        return list
    }

    override fun getMethod(): Int {
        return 0
    }

    fun parseRecommendedList(json: JSONObject?): SuningNetResult {
        json ?: return BasicNetResult(false)
        val head = json.optJSONObject("head")
        // For example, {"head":{"successFlg":"1"},"data":{...}} succeeds, while a missing head,
        // any other flag value or a missing data object fails.
        if (head != null && "1" == head.optString("successFlg")) {
            val data = json.optJSONObject("data")
            return if (data == null) {
                BasicNetResult(false)
            } else BasicNetResult(true, HomeAdCommoditiesBean(data, 4))
        }
        return BasicNetResult(false)
    }
}
