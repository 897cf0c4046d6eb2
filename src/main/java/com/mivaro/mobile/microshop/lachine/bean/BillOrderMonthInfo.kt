package com.mivaro.mobile.microshop.lachine.bean

import org.json.JSONArray
import org.json.JSONObject

/**
 * One entry of the order detail's monthList. It keeps every key of the entry as sent by the
 * server: LaCusOrderDetailInfo goes to the settlement H5 page through Gson, and Gson writes a Map
 * as a plain JSON object, so the page reads the month entries under the server's own names.
 * Nested objects and arrays are copied as maps and lists for the same reason.
 */
class BillOrderMonthInfo(jsonObject: JSONObject?) : HashMap<String, Any?>() {

    init {
        if (jsonObject != null) {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                put(key, toPlain(jsonObject.opt(key)))
            }
        }
    }

    /** The number of orders in the month, as sent ("count"); null when the entry has none. */
    val count: String?
        get() = get("count")?.toString()

    private fun toPlain(value: Any?): Any? {
        return when (value) {
            null, JSONObject.NULL -> null
            is JSONObject -> {
                val map = LinkedHashMap<String, Any?>()
                val keys = value.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    map[key] = toPlain(value.opt(key))
                }
                map
            }
            is JSONArray -> (0 until value.length()).map { toPlain(value.opt(it)) }
            else -> value
        }
    }
}
