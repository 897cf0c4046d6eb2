/*
 * Sends a share request for one commodity, carrying the added price, commodity code and supplier
 * code, and turns the reply into a ShareResultBean. parseResponse checks the top-level code first.
 * Anything other than "1" returns a false result carrying the server's msg. With code "1", a data
 * object yields a success. A missing data object, a null reply or a network error all give false
 * with an empty string.
 */
package com.mivaro.mobile.microshop.membershipmarkup.task

import android.text.TextUtils
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.membershipmarkup.bean.ShareResultBean
import org.json.JSONObject

/**
 * 功能描述:分享网络请求
 *
 */
class ShareTask(private var addPrice: String, private var commodityCode: String, private var supplierCode: String) :
        SuningJsonTask() {

    override fun onNetResponse(o: Any?): SuningNetResult {
        return parseResponse(o as JSONObject?)
    }

    fun parseResponse(response: JSONObject?): SuningNetResult {
        if (response == null) {
            return BasicNetResult(false, "")
        }
        // data is read before the code check but is only used once code equals "1".
        val data = response.optJSONObject("data")
        val code = response.optString("code")
        if (!TextUtils.equals("1", code)) {
            // optString returns an empty string when msg is absent, so a failed result may carry
            // no text.
            val msg = response.optString("msg")
            return BasicNetResult(false, msg)
        }
        return if (data != null) {
            BasicNetResult(true, ShareResultBean(data))
        } else {
            BasicNetResult(false, "")
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {

        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "pd/share.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val parms = ArrayList<NameValuePair>()
        // All three values go out exactly as passed to the constructor, and none is checked for
        // emptiness.
        parms.add(BasicNameValuePair("addPrice", addPrice))
        parms.add(BasicNameValuePair("commodityCode", commodityCode))
        parms.add(BasicNameValuePair("supplierCode", supplierCode))
        return parms
    }

    override fun getMethod(): Int {
        // GET
        return 0
    }
}
