/*
 * Models a paginated user-activity payload as Gson-bound data classes: one page of reports and one
 * page of rates, each holding its own list of rows. Every class pairs toJson with a companion
 * create that builds a fresh default Gson, and fields map through their @SerializedName keys, so
 * the JSON keys, not the Kotlin property names, define the wire format. Each level can be
 * serialized or parsed on its own.
 */
package com.belmevex.zendevo.api.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin non-null types, so if "reports" or "rates" is missing from the
 * JSON, that property is null at runtime.
 */
data class UserActivity(
    @SerializedName("reports")
    val reports: Reports,
    @SerializedName("rates")
    val rates: Rates
) {
    /**
     * Its pagination fields have the same shape as those in Rates, and dataField holds the current
     * page's rows under the JSON key "data".
     */
    data class Reports(
        @SerializedName("current_page")
        val currentPage: Int,
        @SerializedName("data")
        val dataField: List<DataReport>,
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
         * Default Gson leaves out null properties, so a null nextPageUrl is dropped from the
         * output instead of being written as null.
         */
        fun toJson(): String = GsonBuilder().create().toJson(this)
        companion object {
            // Malformed JSON makes Gson throw JsonSyntaxException, and Gson ignores keys that have
            // no matching field.
            fun create(json: String): Reports =
                GsonBuilder().create().fromJson(json, Reports::class.java)
        }
    }

    data class Rates(
        @SerializedName("current_page")
        val currentPage: Int,
        @SerializedName("data")
        val dataField: List<DataRate>,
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
    ){
        fun toJson(): String = GsonBuilder().create().toJson(this)

        companion object {
            fun create(json: String): Rates =
                GsonBuilder().create().fromJson(json, Rates::class.java)
        }
    }

    /**
     * The fields likes and dislike are Strings, so Gson's string adapter reads a JSON number there
     * as its text. The JSON key is "dislike", in the singular.
     */
    data class DataReport(
        @SerializedName("id")
        val id: Int,
        @SerializedName("word")
        val word: String,
        @SerializedName("word_id")
        val wordId: String,
        @SerializedName("language")
        val language: String,
        @SerializedName("mean")
        val mean: String,
        @SerializedName("likes")
        val likes: String,
        @SerializedName("dislike")
        val dislike: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("created_at")
        val createdAt: String
    ) {
        fun toJson(): String = GsonBuilder().create().toJson(this)

        companion object {
            fun create(json: String): DataReport =
                GsonBuilder().create().fromJson(json, DataReport::class.java)
        }
    }

    /**
     * The nested report binds to Report, which has only id, mean, type and wordId, so any other
     * keys in that JSON object are ignored.
     */
    data class DataRate(
        @SerializedName("id")
        val id: Int,
        @SerializedName("user_id")
        val userId: Int,
        @SerializedName("action")
        val action: String,
        @SerializedName("report")
        val report: Report
    ){
        fun toJson(): String = GsonBuilder().create().toJson(this)

        companion object {
            fun create(json: String): DataRate =
                GsonBuilder().create().fromJson(json, DataRate::class.java)
        }
    }

    data class Report(
        @SerializedName("id")
        val id: Int,
        @SerializedName("mean")
        val mean: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("word_id")
        val wordId: String
    ) {
        fun toJson(): String = GsonBuilder().create().toJson(this)

        companion object {
            fun create(json: String): Report =
                GsonBuilder().create().fromJson(json, Report::class.java)
        }
    }

    /**
     * Serializes the whole tree, recursing into Reports, Rates and their row lists through the
     * same annotations.
     */
    fun toJson(): String = GsonBuilder().create().toJson(this)

    companion object {
        fun create(json: String): UserActivity =
            GsonBuilder().create().fromJson(json, UserActivity::class.java)
    }
}
