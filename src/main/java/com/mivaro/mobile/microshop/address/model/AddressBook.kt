/*
 * Reads an address-book JSON object into a list of delivery addresses plus one default address,
 * each parsed by DeliveryAddress.
 */
package com.mivaro.mobile.microshop.address.model

import com.mivaro.mobile.microshop.home.bean.BaseBean

import java.util.ArrayList

import org.json.JSONObject

/**
 * @Description :地址簿
 */
class AddressBook(jsonObject: JSONObject?) : BaseBean() {
    val contactPoints = ArrayList<DeliveryAddress>()//所有的地址点
    private val defaultContact: DeliveryAddress //默认地址
    init {
        // A null object, or a key that is missing or not an array, leaves contactPoints empty.
        val jsonArray = jsonObject?.optJSONArray("contactPointList")
        jsonArray?.apply {
            for (i in 0 until length()) {
                contactPoints.add(DeliveryAddress(optJSONObject(i)))
            }
        }
        // Built even when the key is missing, giving an address whose fields are all null.
        defaultContact = DeliveryAddress(jsonObject?.optJSONObject("defaultContactInfo"))
    }
}
