/*
 * Holds one page of the user's notifications parsed from a paginated JSON response. Each
 * ItemNotice can also be parsed or serialized on its own. Both types round-trip through a fresh
 * default Gson: create parses, and toJson writes the same SerializedName keys back.
 */
package com.belmevex.zendevo.api.forum.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class UserNotification(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("data")
    val dataField: MutableList<ItemNotice>,
    @SerializedName("from")
    val from: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("next_page_url")
    val nextPageUrl: Any,
    @SerializedName("path")
    val path: String,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("prev_page_url")
    val prevPageUrl: Any,
    @SerializedName("to")
    val to: Int,
    @SerializedName("total")
    val total: Int
) {

    /**
     * Unlike TopUserData, toString keeps the data-class form, and JSON comes only from this
     * method.
     */
    fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        fun create(json: String): UserNotification {
            return GsonBuilder().create().fromJson(json, UserNotification::class.java)
        }
    }

    data class ItemNotice(
        @SerializedName("id")
        val id: Int,
        @SerializedName("post")
        val post: String,
        @SerializedName("language")
        val language: String,
        @SerializedName("user")
        val user: Int,
        @SerializedName("image")
        val image: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("read")
        var read: Boolean,
        /** What it tells of: "vote", "reply" (a comment on the user's post or a reply) or "mention". */
        @SerializedName("type")
        val type: String? = null
    ) {
        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): ItemNotice {
                return GsonBuilder().create().fromJson(json, ItemNotice::class.java)
            }
        }
    }
}
