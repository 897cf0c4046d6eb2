/*
 * Fetches CmsLachineBean entries from the lib endpoint and maps them with Gson into a typed
 * result. getMethod returns 0, unlike the other tasks here, which return 1. onNetResponse passes
 * the JSON to parseResult, and a network error yields a failed result with an empty string.
 */
package com.mivaro.mobile.microshop.lachine.task

import com.google.gson.Gson
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.carrefour.bean.SuningTaskResult
import com.mivaro.mobile.microshop.lachine.bean.CmsLachineBean

import org.json.JSONObject

class CmsLachineTask : SuningJsonTask() {
    override fun getUrl(): String {
        return UrlConfig.libUrl+"/scms/api/app/tuikelaxin.json"
    }

    override fun getMethod(): Int {
        return 0
    }

    override fun getRequestBody(): List<NameValuePair>? {
        return null
    }

    override fun onNetResponse(t: Any?): SuningNetResult {
        return parseResult(t as JSONObject?)
    }


    fun parseResult(jsonObject: JSONObject?) : SuningNetResult{
        if(jsonObject == null){
            return BasicNetResult(false)
        }
        val gson = Gson()
        // Round-trips the JSONObject through its string form because Gson parses text, and the
        // TypeToken keeps the list element type. A non-null object serializes to at least "{}", so
        // result is not null here.
        val result = gson.fromJson<SuningTaskResult<List<CmsLachineBean>>>(jsonObject.toString(), CmsLachineResultType().type)
        // This is a numeric comparison, unlike the string "1" check in the org.json tasks. On
        // success, data is passed through as Gson filled it.
        return if(result.code == 1){
            BasicNetResult(true, result.data)
        }else{
            BasicNetResult(false, "")
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "")
    }
}
