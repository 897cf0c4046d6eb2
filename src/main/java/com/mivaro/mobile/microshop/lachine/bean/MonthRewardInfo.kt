/*
 * Parses one month's invitation and reward summary from JSON, plus its list of settled records.
 * Each count field falls back to "0" when absent or empty, and each money field falls back to
 * "0.00" or otherwise goes through Utils.formatTwoDecimals. After construction no field is null,
 * and settleList is never null. Both view models receive it as the data of MonthRewardTask.
 */
package com.mivaro.mobile.microshop.lachine.bean

import android.text.TextUtils
import com.mivaro.mobile.microshop.utils.Utils
import org.json.JSONObject

class MonthRewardInfo(jsonObject: JSONObject?) {

    var inviteNum: String? = "0" //邀请好友人数

    var payMemberNum: String? = null //付款客户数

    var settleMemberNum: String? = null //完单客户数

    var payPredictReward: String? = null

    var predictReward: String? = "0" //预计本月奖励

    var accessNumReward: String? = "0" //邀请灰层返利

    var settleList: MutableList<SettleRecord>

    init {
        inviteNum = jsonObject?.optString("inviteNum")
        // TextUtils.isEmpty is true both for a null object (the safe call gives null) and for a
        // missing key (optString gives ""), so both cases become "0"; the initializer default is
        // overwritten either way.
        if (TextUtils.isEmpty(inviteNum)) {
            inviteNum = "0"
        }
        payMemberNum = jsonObject?.optString("payMemberNum")
        if (TextUtils.isEmpty(payMemberNum)) {
            payMemberNum = "0"
        }
        settleMemberNum = jsonObject?.optString("settleMemberNum")
        if (TextUtils.isEmpty(settleMemberNum)) {
            settleMemberNum = "0"
        }
        payPredictReward = jsonObject?.optString("payPredictReward")
        if (TextUtils.isEmpty(payPredictReward)) {
            payPredictReward = "0.00"
        } else {
            payPredictReward = Utils.formatTwoDecimals(payPredictReward ?: "0")
        }

        predictReward = jsonObject?.optString("predictReward")
        if (TextUtils.isEmpty(predictReward)) {
            predictReward = "0.00"
        } else {
            predictReward = Utils.formatTwoDecimals(predictReward ?: "0")
        }

        accessNumReward = jsonObject?.optString("accessNumReward")
        if (TextUtils.isEmpty(accessNumReward)) {
            accessNumReward = "0.00"
        } else {
            accessNumReward = Utils.formatTwoDecimals(accessNumReward ?: "0")
        }

        val settleArray = jsonObject?.optJSONArray("settleList")
        // settleList is always created, so it is empty rather than null when the array is missing
        // or empty.
        settleList = mutableListOf<SettleRecord>()
        if (settleArray != null && settleArray.length() > 0) {
            for (index in 0 until settleArray.length()) {
                settleList.add(SettleRecord(settleArray.optJSONObject(index)))
            }
        }
    }

}
