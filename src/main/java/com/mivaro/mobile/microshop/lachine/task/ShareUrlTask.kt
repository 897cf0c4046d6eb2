/*
 * Asks the supis endpoint for a share link with no request body and returns it as a string.
 * onNetResponse passes the JSON to parseShareUrl, and a network error gives a failed result with
 * an empty string.
 */
package com.mivaro.mobile.microshop.lachine.task

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig

import org.json.JSONObject

class ShareUrlTask : SuningJsonTask() {


    override fun getUrl(): String {
        return UrlConfig.supisUrl+"/pullNew/tuike/private/shareUrl.do"
    }

    override fun getMethod(): Int {
        return 1
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        return null
    }

    override fun onNetResponse(t: Any?): SuningNetResult {
        return parseShareUrl(t as JSONObject?)
    }

    fun parseShareUrl(json: JSONObject?) : SuningNetResult {
        if(json == null){
            return BasicNetResult(false)
        }

        return if("1" == json.optString("code")){
            val jsonObject = json.optJSONObject("data")
            // Success always carries a non-null string. A missing "data" falls back to "" through
            // the elvis, and a missing "shareUrl" key gives "" from optString, so an empty link
            // can still arrive as success.
            BasicNetResult(true, jsonObject?.optString("shareUrl") ?: "")
        }else{
            BasicNetResult(false, "")
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "")
    }
}
