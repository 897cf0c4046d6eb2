/*
 * Defines a network task that requests the member's contact information with no request parameters
 * and parses the JSON reply. Success requires a result object in the reply, which is wrapped in an
 * AddressBook. A null reply, a missing or non-object result, or a network error all yield a failed
 * result.
 */
package com.mivaro.mobile.microshop.address.task

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.address.model.AddressBook
import com.mivaro.service.ebuy.config.SuningUrl
import org.json.JSONObject

class ContactInfoTask : SuningJsonTask() {
    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult? {
        return BasicNetResult(false, "")
    }

    override fun onNetResponse(p0: Any?): SuningNetResult? {
        return parseContactInfo(p0 as JSONObject?)
    }
    override fun getUrl(): String {
        return SuningUrl.MY_API_SUNING_COM + "api/member/queryContactInfos.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair>{
        val params = ArrayList<NameValuePair>()

        return params
    }

    override fun getMethod(): Int {
        return 0
    }

    fun parseContactInfo(jsonObject: JSONObject?): SuningNetResult {
        if (jsonObject == null) {
            return BasicNetResult(false)
        }
        // Returns failure early when result is absent or is not a JSON object.
        val jsonObjectResult = jsonObject.optJSONObject("result") ?: return BasicNetResult(false)
        return BasicNetResult(true, AddressBook(jsonObjectResult))
    }
}
