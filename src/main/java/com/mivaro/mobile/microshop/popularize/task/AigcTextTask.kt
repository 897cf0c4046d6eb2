/*
 * Requests generated copy text for a commodity under a given tab and returns that text as a String
 * payload. onNetResponse hands the JSON to parseAigcText, and network errors return the fixed
 * retry message. Every failure path carries a non-empty string that callers can show.
 */
package com.mivaro.mobile.microshop.popularize.task

import android.text.TextUtils

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig

import org.json.JSONObject

/**
 * 查询AIGC文案
 */
class AigcTextTask(
        private val tab: String,
        private val commodityCode: String,
        private val supplierCode: String
) : SuningJsonTask() {

    override fun onNetResponse(o: Any?): SuningNetResult {
        return parseAigcText(o as JSONObject?)
    }

    /**
     * The result is chosen in this order: the data object's text if non-empty, then the top-level
     * msg if non-empty, then the fixed retry message.
     */
    fun parseAigcText(json: JSONObject?): SuningNetResult {
        if (json == null) {
            return BasicNetResult(false, "请稍候再试")
        }
        val data = json.optJSONObject("data")
        return if (data != null) {
            if (!TextUtils.isEmpty(data.optString("text"))) {
                BasicNetResult(true, data.optString("text"))
            } else {
                // msg is read only when a data object exists. For example,
                // {"data":{"text":""},"msg":"busy"} fails with "busy", but {"msg":"busy"} with no
                // data falls through to the fixed message.
                if (!TextUtils.isEmpty(json.optString("msg"))) {
                    BasicNetResult(false, json.optString("msg"))
                } else BasicNetResult(false, "请稍候再试")
            }
        } else BasicNetResult(false, "请稍候再试")
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "请稍候再试")
    }

    override fun getUrl(): String {
        // This URL is built on the sumfs host root (no /sumis-web/) with a leading slash, unlike
        // the sumisUrl paths used by the other tasks.
        return com.mivaro.mobile.base.config2.UrlConfig.sumfsHost + "/qwjx/activity/queryAigcText.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("tab", tab))
        list.add(BasicNameValuePair("commodityCode", commodityCode))
        list.add(BasicNameValuePair("supplierCode", supplierCode))
        return list
    }

    override fun getMethod(): Int {
        return 0
    }
}
