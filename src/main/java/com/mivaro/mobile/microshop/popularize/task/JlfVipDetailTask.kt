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
 * VIP 商品详情数据
 */
class JlfVipDetailTask(private var commodityCode: String?, private var supplierCode: String?, private var cityCode: String?) : SuningJsonTask() {
    override fun onNetResponse(o: Any?): SuningNetResult {
        return parseJlfVipDetails(o as JSONObject?)
    }

    override fun getUrl(): String {
        return UrlConfig.sumisUrl + "commodityDetail/jlfVipCommodityDetails.do"
    }

    /**
     * The nullable codes are added as given, including nulls.
     */
    override fun getRequestBody(): MutableList<NameValuePair> {
        val list = ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("commodityCode", commodityCode))
        list.add(BasicNameValuePair("supplierCode", supplierCode))
        list.add(BasicNameValuePair("cityCode", cityCode))
        return list
    }

    /**
     * This follows the same rule as JlfVipShareTask: code "1" with a data object yields a
     * CarrefourCCDetailBean, and anything else gives failure with an empty string. Both tasks use the
     * same parser, so detail and share data must keep the same layout.
     */
    fun parseJlfVipDetails(json: JSONObject?): SuningNetResult {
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
