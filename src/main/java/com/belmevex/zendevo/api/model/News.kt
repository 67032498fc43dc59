/*
 * Maps a news item in JSON (an id, a key and a nested Value holding the article's text, media,
 * dates and per-level word maps) to and from Kotlin objects with Gson. Each create parses a JSON
 * string and each toJson writes one back, building a fresh Gson instance on every call. Value also
 * has two mutable fields outside its constructor, which callers fill in after parsing.
 */
package com.belmevex.zendevo.api.model

import com.belmevex.zendevo.utils.StringHelper
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class News(
    @SerializedName("id")
    val idParent: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: Value,
) {
    companion object {
        /**
         * Throws Gson's JsonSyntaxException on malformed input, and fields missing from the JSON
         * stay null even where the Kotlin type is non-null.
         */
        fun create(json: String): News {
            return GsonBuilder().create()
                .fromJson(json, News::class.java)
        }
    }

    data class Value(
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("desc")
        val desc: String,
        @SerializedName("image")
        var image: String?,
        @SerializedName("source")
        val source: String,
        @SerializedName("video")
        val video: String?,
        @SerializedName("tocfl")
        val tocfl: HashMap<String, Int>? = null,
        @SerializedName("hsk")
        val hsk: HashMap<String, Int>? = null,
        @SerializedName("audio")
        val audio: HashMap<String, String>? = null,
        @SerializedName("body")
        val body: String? = null,
        @SerializedName("link")
        val link: String,
        @SerializedName("date")
        val date: String,
        @SerializedName("tag")
        val tag: String?,
        @SerializedName("level_tocfl")
        val levelTocfl: HashMap<String, List<String>>,
        @SerializedName("level_hsk")
        val levelHsk: HashMap<String, List<String>>,
    ) {

        fun getTitleText(): String {
            return StringHelper.ruby2Text(title)
        }

        /**
         * This is not a constructor parameter, so equals, hashCode and copy ignore it, but Gson
         * still writes and reads it under its field name.
         */
        var titleTraditional: String? = null

        var id: String = ""

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Value {
                return GsonBuilder().create()
                    .fromJson(json, Value::class.java)
            }
        }

    }

    fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }
}
