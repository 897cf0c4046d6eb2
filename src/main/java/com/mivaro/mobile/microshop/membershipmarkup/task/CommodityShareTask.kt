/*
 * Submits a share request for a commodity with an added price and turns the reply into a
 * ShareResultBean or an error message. The three constructor strings go out as request parameters.
 * onNetResponse passes the JSON to parseShareResponse, and network errors bypass it. Every failure
 * path yields a String payload.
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
 * 分享接口
 */
class CommodityShareTask(private var addPrice: String, private var commodityCode: String, private var supplierCode: String) : SuningJsonTask() {
    override fun onNetResponse(p0: Any?): SuningNetResult {
        return parseShareResponse(p0 as JSONObject?)
    }

    override fun onNetErrorResponse(p0: SuningNetError?): SuningNetResult {
        // The empty string gives network failures the same payload type as server failures, so
        // callers can always treat a failed payload as text.
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "pd/share.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("addPrice", addPrice))
        list.add(BasicNameValuePair("commodityCode", commodityCode))
        list.add(BasicNameValuePair("supplierCode", supplierCode))
        return list
    }

    override fun getMethod(): Int {
        return 0
    }

    /**
     * Success needs code "1" and a data object, and the payload is then a ShareResultBean. Any
     * other code returns the server's msg (empty if absent), so callers can show it directly.
     */
    fun parseShareResponse(json: JSONObject?): SuningNetResult {
        json ?: return BasicNetResult(false, "")
        val data = json.optJSONObject("data")
        // optString returns an empty string for a missing code, so a reply without a code fails
        // the check below.
        val code = json.optString("code")
        if (!TextUtils.equals("1", code)) {
            return BasicNetResult(false, json.optString("msg"))
        }
        if (data != null) {
            return BasicNetResult(true, ShareResultBean(data))
        }
        // For example, {"code":"1"} with no data reaches this line and fails with an empty message
        // rather than the server's msg.
        return BasicNetResult(false, "")
    }

}
