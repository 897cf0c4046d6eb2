/*
 * Fetches offline commodity detail for a store and activity, and wraps the whole JSON reply in a
 * ProductDetailBean. Besides the eight constructor values, the body adds the customer number from
 * the application's user service and fixed picture parameters. Unlike the other tasks here,
 * parseResponse does not check a code field. Any non-null JSON object therefore counts as success,
 * and interpreting it is left to ProductDetailBean.
 */
package com.mivaro.mobile.microshop.popularize.task

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.SuningApplication
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean

import org.json.JSONObject

/**
 * 文件名：ProductDetailTask
 * 描述：获取线下商品详情
 */
class ProductDetailTask(private val commodityCode: String, private val supplierCode: String,
                        private val cityCode: String, private val storeCode: String,
                        private val storeId: String, private val marketingActivityType: String,
                        private val fixActivityType: String, private val activityId: String) : SuningJsonTask() {

    /**
     * A null or non-JSONObject reply makes this cast throw before parseResponse runs.
     */
    override fun onNetResponse(response: Any?): SuningNetResult {
        return parseResponse(response as JSONObject)
    }

    override fun onNetErrorResponse(error: SuningNetError): SuningNetResult {
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        // The path has no leading slash, unlike the supisUrl paths, so the joined URL depends on
        // how sumisUrl ends (it ends with a slash).
        return UrlConfig.sumisUrl + "tuike/commodity/v1/queryOfflineCommodityInfo.json"
    }

    /**
     * A new list is built on each call. custNum is fetched at build time, so it follows the
     * current user service value, not one captured at construction.
     */
    override fun getRequestBody(): MutableList<NameValuePair>? {
        val requestBody = ArrayList<NameValuePair>()
        requestBody.add(BasicNameValuePair("commodityCode", commodityCode))
        requestBody.add(BasicNameValuePair("supplierCode", supplierCode))
        requestBody.add(BasicNameValuePair("cityCode", cityCode))
        requestBody.add(BasicNameValuePair("storeCode", storeCode))
        requestBody.add(BasicNameValuePair("storeId", storeId))
        val cusNum = SuningApplication.getInstance().userService.custNum
        requestBody.add(BasicNameValuePair("custNum", cusNum))
        requestBody.add(BasicNameValuePair("marketingActivityType", marketingActivityType))
        requestBody.add(BasicNameValuePair("fixActivityType", fixActivityType))
        requestBody.add(BasicNameValuePair("activityId", activityId))
        // These three values are constants sent on every request, independent of the constructor.
        requestBody.add(BasicNameValuePair("picWidth", "600"))
        requestBody.add(BasicNameValuePair("picHeight", "600"))
        requestBody.add(BasicNameValuePair("picType", "0"))
        return requestBody
    }

    // POST
    override fun getMethod(): Int {
        return 1
    }

    /**
     * Only null fails. For example, {"code":"0"} still returns success holding a ProductDetailBean
     * built from the full object, not from data.
     */
    fun parseResponse(jsonObject: JSONObject?): SuningNetResult {
        if (jsonObject == null) {
            return BasicNetResult(false)
        }
        val `object` = ProductDetailBean(jsonObject, false, true)
        return BasicNetResult(true, `object`)
    }
}
