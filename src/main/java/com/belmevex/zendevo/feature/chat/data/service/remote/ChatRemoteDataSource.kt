package com.belmevex.zendevo.feature.chat.data.service.remote

import android.content.Context
import com.belmevex.zendevo.base.data.ApiResult
import com.belmevex.zendevo.base.data.RetrofitDataSource
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.gson.JsonObject

/**
 * The chat calls of the app's backend, as the signed-in user (the token of the stored profile).
 * Each call gives ApiResult.Success with the answer's "result", or ApiResult.Error.
 */
class ChatRemoteDataSource(private val context: Context) : RetrofitDataSource(ChatService::class.java) {

    override fun getBaseUrl(): String = "https://api.dictionary.example/"

    private val api get() = service as ChatService

    private val token get() = AppPreferences(context, "PREF_ZENDEVO").getSyncToken()

    suspend fun sendMessage(xRequestId: String, roomId: String, type: Int, content: String, messageId: String?): ApiResult =
        safeCall {
            api.sendMessage(
                token, xRequestId,
                mapOf("conversation_id" to roomId, "type" to type, "content" to content, "message_id" to messageId)
            ).result()
        } as ApiResult

    /** Messages of [roomId] created after [since] (milliseconds), oldest first. */
    suspend fun getMessages(roomId: String, since: Long): ApiResult =
        safeCall { api.getMessages(token, roomId, since).getAsJsonArray("result") } as ApiResult

    suspend fun reactMessage(xRequestId: String, roomId: String, type: Int, messageId: String, emoticon: String, isReact: Boolean): ApiResult =
        safeCall {
            api.reactMessage(
                token, xRequestId, messageId,
                mapOf("conversation_id" to roomId, "type" to type, "emoticon" to emoticon, "is_react" to isReact)
            ).result()
        } as ApiResult

    private fun JsonObject.result() = getAsJsonObject("result")
}
