/*
 * Requests one page of reward details for an activity and parses the reply's detail list into
 * LaRewardDetailInfo items. Each request carries the activity id, the caller's page number and a
 * fixed page size. onNetResponse hands the JSON to parseRewardDetails, and a network error yields
 * a failed result with an empty string.
 */
package com.mivaro.mobile.microshop.lachine.task

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask
import com.mivaro.mobile.microshop.base.config.UrlConfig
import com.mivaro.mobile.microshop.lachine.bean.LaRewardDetailInfo

import java.util.ArrayList

import org.json.JSONObject

class RewardDetailTask(private val activityId: String?, private val page: Int) : SuningJsonTask() {
    /**
     * Fixed at 10 and not settable, so the caller can only choose which page.
     */
    private val pageSize = 10
    override fun getUrl(): String {
        return UrlConfig.supisUrl+"/pullNew/tuike/private/rewardDetail.do"
    }

    override fun getMethod(): Int {
        return 1
    }

    override fun getRequestBody(): MutableList<NameValuePair>? {
        val params = mutableListOf<NameValuePair>()

        params.add(BasicNameValuePair("activityId", activityId))
        // Numbers go as strings, so page 2 gives the pairs page="2" and size="10". There is no
        // range check: zero or negative pages are sent as given.
        params.add(BasicNameValuePair("page", page.toString()))
        params.add(BasicNameValuePair("size", pageSize.toString()))

        return params
    }

    override fun onNetResponse(t: Any?): SuningNetResult {
        return parseRewardDetails(t as JSONObject?)
    }

    fun parseRewardDetails(json: JSONObject?) : SuningNetResult{
        if(json == null){
            return BasicNetResult(false)
        }

        return if("1" == json.optString("code")){
            val list: MutableList<LaRewardDetailInfo> = ArrayList()
            val jsonObject = json.optJSONObject("data")
            // A missing "data" or "detailList" leaves the list empty and still succeeds. An empty
            // list can therefore mean either no details or no array in the reply.
            val jsonArray = jsonObject?.optJSONArray("detailList")
            jsonArray?.apply {
                if (length() > 0) {
                    for (i in 0 until length()) {
                        // Entries that are not JSON objects reach the constructor as null.
                        list.add(LaRewardDetailInfo(optJSONObject(i)))
                    }
                }
            }

            BasicNetResult(true, list)
        }else{
            BasicNetResult(false, "")
        }
    }

    override fun onNetErrorResponse(error: SuningNetError?): SuningNetResult {
        return BasicNetResult(false, "")
    }
}
