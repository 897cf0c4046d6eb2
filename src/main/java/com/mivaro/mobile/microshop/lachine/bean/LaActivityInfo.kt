/*
 * Holds one activity parsed from a JSON object, copying seven string fields by key with optString.
 * A null object leaves every field null, while a present object with a missing key gives an empty
 * string instead.
 */
package com.mivaro.mobile.microshop.lachine.bean

import org.json.JSONObject

class LaActivityInfo(jsonObject: JSONObject?) {

    var activityName: String? = null

    var checkTime: String? = null

    var updateTime: String? = null

    var activityTime: String? = null

    var activityStatus: String? = null

    var activityId: String? = null

    var activityRule: String? = null

    init {
        activityName = jsonObject?.optString("activityName")
        checkTime = jsonObject?.optString("checkTime")
        updateTime = jsonObject?.optString("updateTime")
        activityTime = jsonObject?.optString("activityTime")
        activityStatus = jsonObject?.optString("activityStatus")
        activityId = jsonObject?.optString("activityId")
        activityRule = jsonObject?.optString("activityRule")
    }

}
