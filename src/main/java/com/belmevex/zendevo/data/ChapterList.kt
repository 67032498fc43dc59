package com.belmevex.zendevo.data

import java.io.Serializable

/** The chapters of one arc of a story (api/stories/arcs/{id}/chapters). */
class ChapterList(val chapters: List<Chapter> = emptyList()) : Serializable {
    /** status 2: free to read; type 1: needs a signed-in user. */
    class Chapter(
        val id: Int? = null,
        val novelId: Int = 0,
        val arcId: Int = 0,
        val name: String? = null,
        val description: String? = null,
        val image: String? = null,
        val status: Int = 0,
        val type: Int = 0
    ) : Serializable
}
