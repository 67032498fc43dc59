/*
 * Reads the "message" field of a forgot-password reply. Exactly "Success" runs onResult, while any
 * other message runs onFailed.
 */
package com.belmevex.zendevo.api

import com.google.gson.JsonElement
import org.json.JSONException
import org.json.JSONObject

class ForgotPasswordResponseHandler(
    private val onResult: () -> Unit,
    private val onFailed: () -> Unit
): Function1<JsonElement, Unit> {
    override fun invoke(element: JsonElement) {
        try {
            // The match is exact and case-sensitive, so "success" counts as failure. A missing
            // field or unparsable JSON throws JSONException and also ends in onFailed.
            when (JSONObject(element.toString()).getString("message")) {
                "Success" -> {
                    onResult()
                }
                else -> {
                    onFailed()
                }
            }
        } catch (e: JSONException){
            onFailed()
        }
    }
}
