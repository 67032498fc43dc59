package com.belmevex.zendevo.model

import com.belmevex.zendevo.data.StoryContentState.StoryLine

/** A tiny lesson as the server gives it (api/lessons?name=&level=): its words, quiz and conversation. */
class Lesson(
    val name: String = "",
    val level: Int = 1,
    val meaning: String? = null,
    val items: List<Item> = emptyList(),
    val quiz: List<Question> = emptyList(),
    val conversation: List<StoryLine> = emptyList()
) {
    class Item(val word: String = "", val pinyin: String? = null, val mean: String? = null, val example: String? = null)

    /** [answer] is the index of the right option. */
    class Question(val question: String = "", val options: List<String> = emptyList(), val answer: Int = 0)
}
