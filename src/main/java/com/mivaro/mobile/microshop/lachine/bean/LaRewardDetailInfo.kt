/*
 * Maps one reward detail row from JSON, reading eight fields by key with optString; every value,
 * counts and the validity flag included, stays a string. A null object leaves all fields null.
 * LaRewardViewModel passes headUrl, nickName and createTime on to the order detail it loads for a
 * row.
 */
package com.mivaro.mobile.microshop.lachine.bean

import com.mivaro.mobile.microshop.home.bean.BaseBean
import org.json.JSONObject

class LaRewardDetailInfo(jsonObject: JSONObject?) : BaseBean() {

    var headUrl: String? = null

    var createTime: String? = null

    var settleOrderNum: String? = null  //完单笔数

    var payOrderNum: String? = null  //付款笔数

    var predictReward: String? = null  //预计奖励

    var isValid: String? = null //是否有效

    var nickName: String? = null

    var inviteCustNum: String? = null //'会员号码'

    init {
        headUrl = jsonObject?.optString("headUrl")
        createTime = jsonObject?.optString("createTime")
        settleOrderNum = jsonObject?.optString("settleOrderNum")
        payOrderNum = jsonObject?.optString("payOrderNum")
        predictReward = jsonObject?.optString("predictReward")
        isValid = jsonObject?.optString("isValid")
        nickName = jsonObject?.optString("nickName")
        inviteCustNum = jsonObject?.optString("inviteCustNum")
    }

}
