/*
 * Builds a month-by-month bill list from the "monthList" array and sums each month's count into
 * totalBill. Name, photo and update time are not parsed here; LaRewardViewModel.loadCusOrderDetail
 * sets them afterwards from the reward row.
 */
package com.mivaro.mobile.microshop.lachine.bean

import org.json.JSONObject

class LaCusOrderDetailInfo(jsonObject: JSONObject?) {

    var nickName: String? = null
    var photoImg: String? = null
    var updateTime: String? = null
    var bills: MutableList<BillOrderMonthInfo>? = null
    var totalBill: String? = null

    init {
        val monthArray = jsonObject?.optJSONArray("monthList")
        var totalBillNum = 0
        if (monthArray != null && monthArray.length() > 0) {
            bills = mutableListOf<BillOrderMonthInfo>()
            for (index in 0 until monthArray.length()) {
                val bill = BillOrderMonthInfo(monthArray.optJSONObject(index))
                val billCountInfo = bill.count
                // A null or non-numeric count adds 0 to the total.
                val billCount = billCountInfo?.trim()?.toIntOrNull() ?: 0
                totalBillNum += billCount
                bills?.add(bill)
            }
        }
        // An absent or empty array leaves bills null and totalBill "0"; counts "3", " 2" and "x"
        // give "5".
        totalBill = totalBillNum.toString()
    }

}
