/*
 * Holds one settlement month's invite and team rewards, parsed from JSON and made Parcelable so it
 * can be written to and rebuilt from a Parcel. Both reward amounts default to "0.00" when empty
 * and otherwise go through Utils.formatTwoDecimals.
 */
package com.mivaro.mobile.microshop.lachine.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.mivaro.mobile.microshop.utils.Utils
import org.json.JSONObject

class SettleRecord(jsonObject: JSONObject?) : Parcelable {

    var stateMonth: String? = null //'状态月份'

    var inviteReward: String? = null //邀请奖励

    var teamReward: String? = null //团队奖励

    init {
        stateMonth = jsonObject?.optString("stateMonth")
        inviteReward = jsonObject?.optString("inviteReward")
        if (TextUtils.isEmpty(inviteReward)) {
            inviteReward = "0.00"
        } else {
            inviteReward = Utils.formatTwoDecimals(inviteReward ?: "0")
        }
        teamReward = jsonObject?.optString("teamReward")
        if (TextUtils.isEmpty(teamReward)) {
            teamReward = "0.00"
        } else {
            teamReward = Utils.formatTwoDecimals(teamReward ?: "0")
        }
    }

    /**
     * Delegating to this(null) first sets stateMonth to null and both rewards to "0.00", then the
     * parcel values overwrite them; the reads must follow the same order as writeToParcel.
     */
    constructor(parcel: Parcel) : this(null) {
        stateMonth = parcel.readString()
        inviteReward = parcel.readString()
        teamReward = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stateMonth)
        parcel.writeString(inviteReward)
        parcel.writeString(teamReward)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through the static field named CREATOR, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<SettleRecord> {
        override fun createFromParcel(parcel: Parcel): SettleRecord {
            return SettleRecord(parcel)
        }

        override fun newArray(size: Int): Array<SettleRecord?> {
            return arrayOfNulls(size)
        }
    }

}
