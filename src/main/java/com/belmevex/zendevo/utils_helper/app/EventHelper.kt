package com.belmevex.zendevo.utils_helper.app

import com.google.gson.annotations.SerializedName

object EventHelper {
    /** An event of the app (the floating event button opens its link until its date). */
    class Event(
        @SerializedName("link") val link: String? = null,
        @SerializedName("date") val date: String? = null
    )
}
