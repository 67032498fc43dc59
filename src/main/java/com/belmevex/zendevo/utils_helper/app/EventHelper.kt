package com.belmevex.zendevo.utils_helper.app

import com.google.gson.annotations.SerializedName

object EventHelper {
    /** An event of the app (the floating event button opens its link until its date). */
    class Event(
        @SerializedName("link") val link: String? = null,
        @SerializedName("date") val date: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("languages") val languages: List<String>? = null
    ) {
        /** Shown to every language unless the event names its languages. */
        fun isAvailable(language: String?): Boolean = languages.isNullOrEmpty() || language in languages
    }
}
