/*
 * Asks the server whether markup is allowed, using a request with no parameters, and turns the
 * JSON reply into a BasicNetResult. onNetResponse casts the raw reply and passes it to
 * parseResponse. A network error goes through onNetErrorResponse and gets the same false result as
 * a bad reply.
 */
package com.mivaro.mobile.microshop.membershipmarkup.task

import android.text.TextUtils
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import org.json.JSONObject

class AuthorityTask : SuningJsonTask() {
    override fun onNetResponse(o: Any?): SuningNetResult {
        // The cast throws if a non-null reply is not a JSONObject. A null reply passes through to
        // parseResponse's null check.
        return parseResponse(o as JSONObject?)
    }

    fun parseResponse(response: JSONObject?): SuningNetResult {
        if (response == null) {
            return BasicNetResult(false, false)
        }
        val data = response.optJSONObject("data") ?: return BasicNetResult(false, false)
        // Only the exact string "1" grants permission. Any other value, or a missing flag, makes
        // canMarkup false.
        val canMarkup = TextUtils.equals("1", data.optString("authorityFlag"))
        return BasicNetResult(true, canMarkup)
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {

        return BasicNetResult(false, false)
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "pd/authority.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        return ArrayList()
    }

    override fun getMethod(): Int {
        // GET
        return 0
    }
}
