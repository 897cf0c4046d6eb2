package com.mivaro.mobile.microshop.popularize.task

import android.text.TextUtils

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.popularize.bean.CarrefourCCDetailBean

import org.json.JSONObject

/**
 * VIP 商品分享数据
 */
class JlfVipShareTask(private var commodityCode: String?, private var supplierCode: String?, private var cityCode: String?) : SuningJsonTask() {
    override fun onNetResponse(o: Any?): SuningNetResult {
        return parseJlfVipShare(o as JSONObject?)
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "commodityDetail/jlfVipCommodityShare.do"
    }

    /**
     * The nullable codes are passed through unchanged, including nulls.
     */
    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("commodityCode", commodityCode))
        list.add(BasicNameValuePair("supplierCode", supplierCode))
        list.add(BasicNameValuePair("cityCode", cityCode))
        return list
    }

    /**
     * Success needs code "1" and a data object. The data is parsed by CarrefourCCDetailBean.parse
     * and returned as a CarrefourCCDetailBean. Every other case, including a null body, returns failure
     * with an empty string, so server errors and network errors look the same to callers.
     */
    fun parseJlfVipShare(json: JSONObject?): SuningNetResult {
        if (json != null && TextUtils.equals("1", json.optString("code"))) {
            val data = json.optJSONObject("data")
            if (data != null) {
                return BasicNetResult(true, CarrefourCCDetailBean.parse(data))
            }
        }
        return BasicNetResult(false, "");
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "")
    }

    override fun getMethod(): Int {
        return 0
    }
}
