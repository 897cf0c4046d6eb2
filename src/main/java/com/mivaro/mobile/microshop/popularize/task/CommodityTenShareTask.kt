/*
 * Fetches share information for a commodity in a store, adding the customer number read from the
 * application's userService when the body is built. Unlike the sibling tasks, parseResponse logs
 * the full reply. It also treats a code of "1" without a data object as success with a null
 * payload, so callers must handle a successful result that carries null.
 */
package com.mivaro.mobile.microshop.popularize.task

import android.util.Log

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.SuningApplication
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead

import org.json.JSONObject

/**
 * 文件名：CommodityTenShareTask
 * 描述：获取门店商品的分享内容
 */
class CommodityTenShareTask(private val commodityCode: String, private val supplierCode: String,
                            private val storeCode: String, private val storeId: String,
                            private val fixActivityType: String, private val activityId: String) : SuningJsonTask() {

    /**
     * The parameter is declared non-null here, and a reply that is not a JSONObject makes the cast
     * throw.
     */
    override fun onNetResponse(response: Any): SuningNetResult {
        return parseResponse(response as JSONObject)
    }

    /**
     * Failures here carry no payload, unlike onNetErrorResponse, which passes an empty string.
     */
    fun parseResponse(jsonObject: JSONObject?): SuningNetResult {
        if (jsonObject == null) {
            return BasicNetResult(false)
        }
        // The whole reply body is written to the debug log on every parse.
        Log.d("CommodityTenShareTask", jsonObject.toString());
        val code = jsonObject.optString("code")
        if (code != "1") {
            return BasicNetResult(false)
        }
        val dataJson = jsonObject.optJSONObject("data")
        return if (dataJson != null) {
            val tenShareBean = ShareBeanWithUnionHead.parseTenCommodityShare(dataJson)
            BasicNetResult(true, tenShareBean)
        } else {
            BasicNetResult(true, null)
        }
    }

    override fun onNetErrorResponse(error: SuningNetError): SuningNetResult {
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.supisUrl + "/offline/gateway/queryCommodityShareInfo.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        val requestBody = ArrayList<NameValuePair>()
        // Read from the application's user service each time the body is built, so it reflects the
        // current value rather than one fixed at construction.
        val cusNum = SuningApplication.getInstance().userService.custNum
        requestBody.add(BasicNameValuePair("custNum", cusNum))
        requestBody.add(BasicNameValuePair("commodityCode", commodityCode))
        requestBody.add(BasicNameValuePair("supplierCode", supplierCode))
        // The request names differ from the fields: storeCode goes out as store, fixActivityType
        // as source and activityId as actId.
        requestBody.add(BasicNameValuePair("store", storeCode))
        requestBody.add(BasicNameValuePair("storeId", storeId))
        requestBody.add(BasicNameValuePair("source", fixActivityType))
        requestBody.add(BasicNameValuePair("actId", activityId))
        return requestBody
    }

    // GET
    override fun getMethod(): Int {
        return 0
    }

}
