/*
 * Stores the user profile from a login response through ClientAPI, then posts EventState.LOGIN on
 * the default EventBus.
 */
package com.belmevex.zendevo.api

import android.content.Context
import com.belmevex.zendevo.google.admob.EventState
import com.google.gson.JsonElement
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

internal class LoginResponseHandler(
    private val context: Context
) : (JsonElement?) -> Unit {
    override fun invoke(element: JsonElement?) {
        if (element != null) {
            // A JSONException from parsing or storing is swallowed and skips the event post, and a
            // null element does nothing.
            try {
                val jsonObject = JSONObject(element.toString())
                ClientAPI.storeUserProfile(context, jsonObject)
                EventBus.getDefault().post(EventState.LOGIN)
            } catch (e: JSONException) {
            }
        }
    }
}
