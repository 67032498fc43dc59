package com.belmevex.zendevo.model

import java.io.Serializable

/** The parts (arcs) of a story, as the server lists them (api/stories/arcs). */
class StoryArcList(val arcs: List<ArcStory> = emptyList()) : Serializable {
    /**
     * accessType 2: free to every user; loginType 1: needs a signed-in user; lockType 2: not open
     * yet; status 2: open.
     */
    class ArcStory(
        val id: Int = 0,
        val novelId: Int = 0,
        val name: String? = null,
        val description: String? = null,
        val accessType: Int = 0,
        val loginType: Int = 0,
        val lockType: Int = 0,
        val status: Int = 2
    ) : Serializable
}
