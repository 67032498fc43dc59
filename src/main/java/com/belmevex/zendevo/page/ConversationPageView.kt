package com.belmevex.zendevo.page

import android.content.Context
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.data.StoryContentState.StoryLine
import com.belmevex.zendevo.databinding.ItemStoryLineBinding
import com.belmevex.zendevo.model.Lesson
import com.belmevex.zendevo.sheet.StorySettingsSheet

/**
 * The conversation of a story chapter or a tiny lesson, line by line; the settings sheet says
 * whether pinyin and meanings show.
 */
open class ConversationPageView(context: Context) : BasePageView(context) {
    override val title: String = context.getString(R.string.story_tab_conversation)
    private var lines: List<StoryLine> = emptyList()
    /** The lesson or the story's first tab that the conversation belongs to. */
    var source: Any? = null
        private set

    override fun render(data: Any?) {
        lines = when (data) {
            is TabContent.AiConversation -> data.items
            is List<*> -> data.filterIsInstance<StoryLine>()
            else -> emptyList()
        }
        addLines(lines)
        applySettings()
    }

    private fun applySettings() {
        val (pinyin, meaning) = StorySettingsSheet.read(context)
        for (i in 0 until list.childCount) {
            val row = runCatching { ItemStoryLineBinding.bind(list.getChildAt(i)) }.getOrNull() ?: continue
            row.tvLinePinyin.visibility = if (pinyin && row.tvLinePinyin.text.isNotEmpty()) View.VISIBLE else View.GONE
            row.tvLineMean.visibility = if (meaning) View.VISIBLE else View.GONE
        }
    }

    fun reloadSettings() = applySettings()

    fun onConversationSettings() = applySettings()

    fun setLesson(lesson: Lesson) {
        source = lesson
    }

    fun setSourceContent(content: TabContent.First) {
        source = content
    }
}

/** The story reader's conversation tab. */
class AiConversationPage(context: Context, val fromStory: Boolean) : ConversationPageView(context)
