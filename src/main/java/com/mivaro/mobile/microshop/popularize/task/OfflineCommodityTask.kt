/*
 * Fetches offline store information for a commodity, including store and activity identifiers, and
 * builds a ProductDetailBean from the whole reply. getRequestBody combines the constructor values
 * with the customer number from the application's user service and fixed picture settings.
 * onNetResponse passes the JSON to parseOfflineCommodity, and network errors bypass parsing.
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
 * 查询线下商品信息
 *
 */
class OfflineCommodityTask(private val commodityCode: String?, private val supplierCode: String?, private val cityCode: String?,
                           private val storeCode: String?, private val storeId: String?, private val marketingActivityType: String?,
                           private val fixActivityType: String?, private val activityId: String?) : SuningJsonTask() {
    override fun onNetResponse(o: Any?): SuningNetResult {
        return parseOfflineCommodity(o as JSONObject?)
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        // Network errors carry an empty string, while a null body in parseOfflineCommodity carries
        // no payload.
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "tuike/commodity/v1/queryOfflineCommodityInfo.json"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("commodityCode", commodityCode))
        list.add(BasicNameValuePair("supplierCode", supplierCode))
        list.add(BasicNameValuePair("cityCode", cityCode))
        list.add(BasicNameValuePair("storeCode", storeCode))
        list.add(BasicNameValuePair("storeId", storeId))
        // The customer number is read each time the body is built, not at construction, so it
        // reflects the user service's state when the request is prepared.
        val userService = SuningApplication.getInstance().userService
        val custNum = userService.custNum
        list.add(BasicNameValuePair("custNum", custNum))
        list.add(BasicNameValuePair("marketingActivityType", marketingActivityType))
        list.add(BasicNameValuePair("fixActivityType", fixActivityType))
        list.add(BasicNameValuePair("activityId", activityId))
        // Picture width, height and type are fixed values sent with every request.
        list.add(BasicNameValuePair("picWidth", "600"))
        list.add(BasicNameValuePair("picHeight", "600"))
        list.add(BasicNameValuePair("picType", "0"))
        return list
    }

    override fun getMethod(): Int {
        // This task returns 1, where every other task shown returns 0.
        return 1
    }

    fun parseOfflineCommodity(json: JSONObject?): SuningNetResult {
        json ?: return BasicNetResult(false)
        // Any non-null reply counts as success. No code or data check is made here, and the whole
        // JSON object, not a data sub-object, is handed to the bean.
        val bean: ProductDetailBean = ProductDetailBean(json,false, true)
        return BasicNetResult(true, bean)
    }
}
