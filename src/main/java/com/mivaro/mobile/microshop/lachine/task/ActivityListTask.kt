/*
 * Requests the activity list from the supis endpoint with no request body and turns the JSON reply
 * into a list of LaActivityInfo. onNetResponse hands the reply to parseActivityList.
 * onNetErrorResponse returns a failed result carrying an empty string.
 */
package com.mivaro.mobile.microshop.lachine.task

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.lachine.bean.LaActivityInfo

import java.util.ArrayList

import org.json.JSONObject

class ActivityListTask : SuningJsonTask() {


    override fun getUrl(): String {
        return UrlConfig.supisUrl+"/pullNew/tuike/private/getActivityList.do"
    }

    override fun getMethod(): Int {
        return 1
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        return null
    }

    override fun onNetResponse(t: Any?): SuningNetResult {
        // The cast assumes the reply is a JSONObject or null; any other type throws
        // ClassCastException.
        return parseActivityList(t as JSONObject?)
    }

    fun parseActivityList(json: JSONObject?) : SuningNetResult {
        if(json == null){
            // A null reply fails without the empty-string payload that the other failure paths
            // carry.
            return BasicNetResult(false)
        }

        // optString yields "" when "code" is missing, so a missing code counts as failure.
        return if("1" == json.optString("code")){
            val list: MutableList<LaActivityInfo> = ArrayList()
            // A missing "data" or "activityList" still succeeds, with an empty list.
            val jsonArray = json.optJSONObject("data")?.optJSONArray("activityList")
            jsonArray?.run {
                if (length() > 0) {
                    for (i in 0 until length()) {
                        list.add(LaActivityInfo(optJSONObject(i)))
                    }
                }
            }
            BasicNetResult(true, list)
        }else{
            BasicNetResult(false, "")
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "")
    }
}
