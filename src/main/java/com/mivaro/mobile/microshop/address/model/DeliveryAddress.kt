/*
 * Holds one delivery address read once from JSON at construction, exposes it through read-only
 * getters, and defines value equality over every field. A null JSON object gives an address whose
 * string fields are all null. Otherwise optString turns any missing key into an empty string, so a
 * non-null object never yields null fields.
 */
package com.mivaro.mobile.microshop.address.model

import com.mivaro.mobile.microshop.home.bean.BaseBean

import org.json.JSONObject

/**
 * @Description :收货地址点类
 */
class DeliveryAddress(jsonObject: JSONObject?) : BaseBean() {

    private val stateName: String?                  //省份
    private val cityName: String?                   //城市
    private val townName: String?                   //区县
    private val detailAddress: String?              //详细地址
    private val city:String?                        //城市编码
    private val latitude:String?                    //纬度
    private val longitude:String?                   //经度
    private val defaultFlag:Boolean = false         //默认地址

    init {
        stateName = jsonObject?.optString("stateName")
        cityName = jsonObject?.optString("cityName")
        townName = jsonObject?.optString("townName")
        // The JSON key is "address", not "detailAddress".
        detailAddress = jsonObject?.optString("address")
        // Read from key "city" and returned by getCityCode, separate from the readable cityName.
        city = jsonObject?.optString("city")
        latitude = jsonObject?.optString("latitude")
        longitude = jsonObject?.optString("longitude")
    }

    fun getStateName(): String? {
        return stateName
    }

    fun getCityName(): String? {
        return cityName
    }

    fun getTownName(): String? {
        return townName
    }

    fun getAddress(): String? {
        return detailAddress
    }

    fun getCityCode():String?{
        return city
    }

    fun getLatitude():String?{
        return latitude
    }

    fun getLongitude():String?{
        return longitude
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so an instance of a subclass never equals a
        // DeliveryAddress.
        if (javaClass != other?.javaClass) return false

        other as DeliveryAddress

        if (stateName != other.stateName) return false
        if (cityName != other.cityName) return false
        if (townName != other.townName) return false
        if (detailAddress != other.detailAddress) return false
        if (city != other.city) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (defaultFlag != other.defaultFlag) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares, multiplying by 31 at each step and counting null
     * as 0, so equal addresses hash equally. An address built from null JSON has all-null strings
     * and a false flag, so every step leaves 0 and the result is 1237, the hash of false.
     */
    override fun hashCode(): Int {
        var result = stateName?.hashCode() ?: 0
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (townName?.hashCode() ?: 0)
        result = 31 * result + (detailAddress?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + defaultFlag.hashCode()
        return result
    }
}
