package com.belmevex.zendevo.extensions

import org.json.JSONObject

/** The string under [key], or "" when the object has none. */
fun getJsonString(json: JSONObject, key: String): String = json.optString(key, "")
