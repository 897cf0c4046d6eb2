/*
 * Requests the order detail for one invited customer within an activity and wraps the reply's data
 * object in a LaCusOrderDetailInfo. Both constructor values are sent. onNetResponse routes the
 * JSON to parseOrderDetail, and network errors become a failed result with an empty string.
 */
package com.mivaro.mobile.microshop.lachine.task

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.lachine.bean.LaCusOrderDetailInfo

import org.json.JSONObject

class OrderDetailTask(private val inviteCustNum: String?, private val activityId: String?) : SuningJsonTask() {

    override fun getUrl(): String {
        return UrlConfig.supisUrl+"/pullNew/tuike/private/orderDetail.do"
    }

    override fun getMethod(): Int {
        return 1
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        val params = mutableListOf<NameValuePair>()

        // Unlike MonthRewardTask, both pairs are added even when a value is null or empty, so the
        // request always has exactly two parameters.
        params.add(BasicNameValuePair("inviteCustNum", inviteCustNum))
        params.add(BasicNameValuePair("activityId", activityId))

        return params
    }

    override fun onNetResponse(t: Any?): SuningNetResult {
        return parseOrderDetail(t as JSONObject?)
    }

    fun parseOrderDetail(json: JSONObject?) : SuningNetResult {
        if(json == null){
            // A null reply fails without the empty-string payload that the other failure paths
            // carry.
            return BasicNetResult(false)
        }

        return if("1" == json.optString("code")){
            val jsonObject = json.optJSONObject("data")
            // When "data" is absent, the info object is built from null, yet the result still
            // reports success.
            BasicNetResult(true, LaCusOrderDetailInfo(jsonObject))
        }else{
            BasicNetResult(false, "")
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "")
    }
}
