package com.belmevex.zendevo.viewmodel

import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/** Why the server refused a sync: the HTTP code (401 signed out, 403 device) and its reason. */
class SyncError(val code: Int, val reason: SyncErrorReason) {
    companion object {
        fun of(error: HttpException): SyncError {
            val reason = try {
                JSONObject(error.response()?.errorBody()?.string() ?: "{}").optString("reason")
            } catch (e: JSONException) {
                ""
            }
            return SyncError(error.code(), SyncErrorReason.values().firstOrNull { it.key == reason } ?: SyncErrorReason.UNKNOWN)
        }
    }
}
