/*
 * Loads the detail of one commodity from a supplier in a city and wraps the data object in
 * ProductDetailBean. The three constructor strings are sent as request parameters. onNetResponse
 * routes the JSON to parseProductDetail, and network errors return a failure without parsing.
 */
package com.mivaro.mobile.microshop.membershipmarkup.task

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean

import org.json.JSONObject

/**
 * 商品详情数据
 */
class ProductDetailTask(private var commodityCode: String, private var supplierCode: String, private var cityCode: String) : SuningJsonTask() {
    override fun onNetResponse(p0: Any?): SuningNetResult {
        return parseProductDetail(p0 as JSONObject?)
    }

    override fun onNetErrorResponse(p0: SuningNetError?): SuningNetResult {
        // Failures carry no payload on either the network path or the parse path.
        return BasicNetResult(false)
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "pd/pdDetail.do"
    }

    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("commodityCode", commodityCode))
        list.add(BasicNameValuePair("supplierCode", supplierCode))
        list.add(BasicNameValuePair("cityCode", cityCode))
        return list
    }

    override fun getMethod(): Int {
        return 0
    }

    fun parseProductDetail(json: JSONObject?): SuningNetResult {
        if (json == null) {
            return BasicNetResult(false)
        }
        val data = json.optJSONObject("data")
        // Success depends only on a data object existing. No code field is checked, so any reply
        // that contains data is handed to ProductDetailBean.
        return if (data != null) {
            BasicNetResult(true, ProductDetailBean(data, 4))
        } else BasicNetResult(false)
    }
}
