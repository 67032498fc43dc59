/*
 * Retrofit declarations for the chat endpoints, each giving back the raw JSON body. Sending and
 * reacting are POSTs carrying the caller's X-Request-Id header and a map body, while fetching is a
 * GET with query parameters.
 */
package com.belmevex.zendevo.feature.chat.data.service.remote

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's chat calls; each answer is {"status": 200, "result": …}. */
interface ChatService {
    @POST("api/chat/messages")
    suspend fun sendMessage(
        @Header("Authorization") token: String,
        @Header("X-Request-Id") xRequestId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): JsonObject

    /**
     * Both values go into the query string; since is passed as a plain number.
     */
    @GET("api/chat/messages")
    suspend fun getMessages(
        @Header("Authorization") token: String,
        @Query("conversation_id") conversationId: String,
        @Query("since") since: Long
    ): JsonObject

    /**
     * The message id is put into the URL path, and the conversation, type, emoticon and react flag
     * travel in the body.
     */
    @POST("api/chat/messages/{id}/react")
    suspend fun reactMessage(
        @Header("Authorization") token: String,
        @Header("X-Request-Id") xRequestId: String,
        @Path("id") messageId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): JsonObject
}
