/*
 * Fetches one commodity's detail for a given commodity, supplier and city, and wraps the parsed
 * CarrefourCCDetailBean in a CommodityItem. The overrides supply the URL, method and parameters
 * from the three constructor codes. onNetResponse hands the JSON to parseResponse, and every error
 * gets a fixed failed result.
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
import com.mivaro.mobile.microshop.popularize.bean.CarrefourCCDetailBean

import org.json.JSONObject

/**
 * 文件名：CarrefourCCDetailTask
 * 描述：获取家乐福会员商品详情
 */
class CarrefourCCDetailTask(private val commodityCode: String, private val supplierCode: String,
                            private val cityCode: String) : SuningJsonTask() {

    /**
     * The cast happens before parseResponse, so a null or non-JSONObject response throws here
     * instead of reaching parseResponse's null check.
     */
    override fun onNetResponse(response: Any?): SuningNetResult {
        return parseResponse(response as JSONObject)
    }

    /**
     * The error itself is not inspected; every failure gives the same result carrying an empty
     * string.
     */
    override fun onNetErrorResponse(error: SuningNetError): SuningNetResult {
        return BasicNetResult(false, "")
    }

    override fun getUrl(): String {
        // The path has no leading slash, so the joined URL depends on how sumisUrl ends (it ends with a slash).
        return UrlConfig.sumisUrl + "commodityDetail/jlfVipCommodityDetails.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        val requestBody = ArrayList<NameValuePair>()
        requestBody.add(BasicNameValuePair("commodityCode", commodityCode))
        requestBody.add(BasicNameValuePair("supplierCode", supplierCode))
        requestBody.add(BasicNameValuePair("cityCode", cityCode))
        return requestBody
    }

    /**
     * Success needs a code of "1" and an object under data. optString yields "1" for a numeric 1
     * and "" when code is missing, so {"code":1,"data":{}} succeeds and {"code":"0"} fails.
     */
    fun parseResponse(jsonObject: JSONObject?): SuningNetResult {
        if (jsonObject != null && TextUtils.equals("1", jsonObject.optString("code"))) {
            val dataObject = jsonObject.optJSONObject("data")
            if (dataObject != null) {
                val `object` = CarrefourCCDetailBean.parse(dataObject)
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
