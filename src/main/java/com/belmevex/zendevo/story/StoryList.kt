package com.belmevex.zendevo.story

import java.io.Serializable

/** The story mode's chapters and arcs, as a test result names the next one (none are served here). */
class StoryChapterList {
    class ChapterStory(val id: Int, val title: String?) : Serializable
}

class StoryArcList {
    class ArcStory(val id: Int, val title: String?) : Serializable
}
