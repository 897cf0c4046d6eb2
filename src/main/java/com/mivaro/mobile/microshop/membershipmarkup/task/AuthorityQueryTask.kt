/*
 * Asks the server whether the current session holds an authority flag and turns the reply into a
 * boolean payload. The request carries no parameters. onNetResponse hands the JSON to
 * parseAuthority, and network errors skip parsing.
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

//权限查询
class AuthorityQueryTask : SuningJsonTask() {
    override fun onNetResponse(p0: Any?): SuningNetResult {
        return parseAuthority(p0 as JSONObject?)
    }

    override fun onNetErrorResponse(p0: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, false)
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "pd/authority.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()

        return list
    }

    override fun getMethod(): Int {
        return 0
    }

    fun parseAuthority(json: JSONObject?): SuningNetResult {
        // A missing body or data object gives a failed result whose payload is false, the same
        // shape as a network error.
        json ?: return BasicNetResult(false, false)
        val data = json.optJSONObject("data") ?: return BasicNetResult(false, false)
        // For example, authorityFlag "1" gives success with true, while "0" or an absent flag
        // (optString yields "") gives success with false.
        return BasicNetResult(true, TextUtils.equals("1", data.optString("authorityFlag")))
    }
}
