package com.belmevex.zendevo.data

import com.belmevex.zendevo.model.HskExam
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A chapter's text and study material as the server gives it (api/stories/chapters/{id}). */
class StoryContentState(val data: StoryContent?) {
    class StoryContent(val id: Int = 0, val title: String? = null, val content: Content = Content())

    class Content(
        val items: List<StoryLine> = emptyList(),
        @SerializedName("words") val secondTabData: List<StoryLine> = emptyList(),
        @SerializedName("grammar") val thirdTabData: List<StoryLine> = emptyList(),
        @SerializedName("note") val thirdTabExtra: String? = null,
        @SerializedName("conversation") val conversationData: List<StoryLine> = emptyList(),
        /** The chapter's test (its start button), null when it has none. */
        val exam: HskExam? = null
    )

    /** One line of Chinese with its pinyin and meaning. */
    class StoryLine(val text: String = "", val pinyin: String? = null, val mean: String? = null) : Serializable
}
