/*
 * Defines a network task that requests the nationwide city list with an empty parameter list and
 * turns the JSON reply into a result. A reply carrying a data array yields a successful result
 * wrapping that array. A null reply, a reply without that array or a network error yields a failed
 * result.
 */
package com.mivaro.mobile.microshop.address.task

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.service.ebuy.config.SuningUrl
import org.json.JSONObject

/**
 * 获取全国城市数据
 */
class AllCityDataTask : SuningJsonTask() {
    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false,"")
    }

    override fun onNetResponse(p0: Any?): SuningNetResult {
        return parseAllCityData(p0 as JSONObject?)
    }

    override fun getUrl(): String {
        return SuningUrl.IPSERVICE_SUNING_COM+"app/getAllCityData_.htm"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val params = ArrayList<NameValuePair>()


        return params
    }

    override fun getMethod(): Int {
        return 0
    }

    /**
     * Fails when the reply is null or when data is missing or is not a JSON array.
     */
    fun parseAllCityData(json: JSONObject?): SuningNetResult {
        if (json == null) {
            return BasicNetResult(false)
        }
        if(json.optJSONArray("data")==null){
            return BasicNetResult(false)
        }

        return BasicNetResult(true,json.optJSONArray("data"))
    }
}
