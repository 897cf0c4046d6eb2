/*
 * Requests detail for a commodity in a given city, store and biz context, and wraps the parsed
 * NewShopDetailBean in a CommodityItem. It sends the same five parameters as CommodityShareTask
 * but to a different supisUrl path. Both failure paths return a result with an empty string.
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
import com.mivaro.mobile.microshop.bean.CommodityItem
import com.mivaro.mobile.microshop.popularize.bean.NewShopDetailBean

import org.json.JSONObject

/**
 * 文件名：NewShopDetailTask
 * 描述：获取新开店商品详情
 */
class NewShopDetailTask(private val commodityCode: String,
    private val supplierCode: String,
    private val cityCode: String, private val storeCode: String, private val bizCode: String) : SuningJsonTask() {

    /**
     * Casting first means a null or non-JSONObject reply throws here rather than being reported as
     * a failure.
     */
    override fun onNetResponse(response: Any?): SuningNetResult {
        return parseResponse(response as JSONObject)
    }

    /**
     * The error is ignored. The failed result matches parseResponse's own failure value, so
     * callers see one shape for both.
     */
    override fun onNetErrorResponse(error: SuningNetError): SuningNetResult {
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.supisUrl + "/xkd/gateway/commodityFourth.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        val requestBody = ArrayList<NameValuePair>()
        requestBody.add(BasicNameValuePair("commodityCode", commodityCode))
        requestBody.add(BasicNameValuePair("supplierCode", supplierCode))
        requestBody.add(BasicNameValuePair("cityCode", cityCode))
        requestBody.add(BasicNameValuePair("storeCode", storeCode))
        requestBody.add(BasicNameValuePair("bizCode", bizCode))
        return requestBody
    }

    /**
     * Only a reply with code "1" and an object under data succeeds. A code of "1" with data
     * missing still fails, unlike in CommodityTenShareTask.
     */
    fun parseResponse(jsonObject: JSONObject?): SuningNetResult {
        if (jsonObject != null && TextUtils.equals("1", jsonObject.optString("code"))) {
            val dataObject = jsonObject.optJSONObject("data")
            if (dataObject != null) {
                val `object` = NewShopDetailBean.parse(dataObject)
                return BasicNetResult(true, CommodityItem(`object`))
            }
        }
        return BasicNetResult(false, "")
    }

    // GET
    override fun getMethod(): Int {
        return 0
    }
}
