/*
 * Requests share content for a commodity in a given city, store and biz context. It returns the
 * parsed NewShopShareBean directly, not wrapped in a CommodityItem. The URL joins supisUrl with a
 * path that starts with a slash, and the five constructor codes become the request parameters.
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
import com.mivaro.mobile.microshop.popularize.bean.NewShopShareBean

import org.json.JSONObject

/**
 * 文件名：CommodityShareTask
 * 描述：获取商品的分享内容
 */
class CommodityShareTask(private val commodityCode: String, private val supplierCode: String,
                         private val cityCode: String, private val storeCode: String, private val bizCode: String) : SuningJsonTask() {

    /**
     * Throws on a null or non-JSONObject response, since the cast comes before the null check in
     * parseResponse.
     */
    override fun onNetResponse(response: Any?): SuningNetResult {
        return parseResponse(response as JSONObject)
    }

    override fun onNetErrorResponse(error: SuningNetError): SuningNetResult {
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        return UrlConfig.supisUrl + "/xkd/gateway/commodityShare.do"
    }

    /**
     * Parameters go out in constructor order: commodityCode, supplierCode, cityCode, storeCode,
     * bizCode.
     */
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
     * For example, {"code":"1","data":{...}} yields a successful result holding the bean.
     * {"code":"1","data":null}, or any other code, yields failure with an empty string.
     */
    fun parseResponse(jsonObject: JSONObject?): SuningNetResult {
        if (jsonObject != null && TextUtils.equals("1", jsonObject.optString("code"))) {
            val dataObject = jsonObject.optJSONObject("data")
            if (dataObject != null) {
                val `object` = NewShopShareBean.parse(dataObject)
                return BasicNetResult(true, `object`)
            }
        }
        return BasicNetResult(false, "")
    }

    // GET
    override fun getMethod(): Int {
        return 0
    }
}
