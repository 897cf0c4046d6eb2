/*
 * Fetches the recommended-list template for one ad slot, sending adId as the only parameter, and
 * wraps the data object in a HomeAdCommoditiesBean. parseResponse needs both a head.successFlg of
 * "1" and a data object. Otherwise, or on a null reply, it returns a result built from false
 * alone. A network error instead gives false together with an empty string.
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
 * 功能描述: 获取推荐列表
 *
 */
class RecommendedAdTask(private var adId: String) : SuningJsonTask() {

    override fun onNetResponse(o: Any?): SuningNetResult {
        return parseResponse(o as JSONObject?)
    }

    fun parseResponse(response: JSONObject?): SuningNetResult {
        if (response == null) {
            return BasicNetResult(false)
        }
        val head = response.optJSONObject("head")
        // A missing head makes head?.optString null. Null never equals "1", so the reply counts as
        // a failure.
        if (!("1" == head?.optString("successFlg"))) {
            return BasicNetResult(false)
        }
        val data = response.optJSONObject("data")
        // A reply that passed the success flag but has no data object still fails.
        return if (data != null) {
            BasicNetResult(true, HomeAdCommoditiesBean(data, 4))
        } else {
            BasicNetResult(false)
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {

        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "recommendedList/queryRecommendedListTemplate"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val parms = ArrayList<NameValuePair>()
        // adId is sent as given, and an empty id is not rejected here.
        parms.add(BasicNameValuePair("adId", adId))
        return parms
    }

    override fun getMethod(): Int {
        // GET
        return 0
    }
}
