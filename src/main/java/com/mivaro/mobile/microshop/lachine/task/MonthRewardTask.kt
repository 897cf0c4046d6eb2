/*
 * Requests the month reward info for an optional activity and wraps the reply's data object in a
 * MonthRewardInfo. getRequestBody builds the parameter list, and onNetResponse hands the reply
 * JSON to parseMonthRewardInfo. onNetErrorResponse returns a failed result carrying an empty
 * string.
 */
package com.mivaro.mobile.microshop.lachine.task

import android.text.TextUtils

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.lachine.bean.MonthRewardInfo

import org.json.JSONObject

class MonthRewardTask(private val activityId: String?) : SuningJsonTask() {
    override fun getUrl(): String {
        return UrlConfig.supisUrl+"/pullNew/tuike/private/monthRewardInfo.do"
    }

    override fun getMethod(): Int {
        return 1
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        val params = mutableListOf<NameValuePair>()
        // TextUtils.isEmpty is true for null and "". In that case no activityId is sent, and an
        // empty list is returned rather than null.
        if(!TextUtils.isEmpty(activityId)){
            params.add(BasicNameValuePair("activityId", activityId))
        }
        return params
    }

    override fun onNetResponse(t: Any?): SuningNetResult {
        return parseMonthRewardInfo(t as JSONObject?)
    }

    fun parseMonthRewardInfo(json: JSONObject?) : SuningNetResult{
        if(json == null){
            return BasicNetResult(false)
        }

        // Only a code of "1" succeeds. Anything else, including a missing code, gives a failed
        // result with an empty string.
        return if("1" == json.optString("code")){
            val jsonObject = json.optJSONObject("data")
            // Built even when "data" is missing, in which case it receives null.
            val rewardInfo = MonthRewardInfo(jsonObject)
            BasicNetResult(true, rewardInfo)
        }else{
            BasicNetResult(false, "")
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "")
    }

}
