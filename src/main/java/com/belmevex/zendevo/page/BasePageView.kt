/*
 * Builds a scrolling vertical list for a page and fills it from a UiState. Loading and error each
 * show a single header, and success goes to the subclass's render, which adds rows through
 * addHeader and addLines. addLines also records the lines' texts. startAutoPlay reads those texts
 * aloud one at a time, and each finished utterance starts the next. stopAutoPlay unhooks that
 * chain and stops speech.
 */
package com.belmevex.zendevo.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.story.introduction.StoryObserver
import com.belmevex.zendevo.data.StoryContentState.StoryLine
import com.belmevex.zendevo.databinding.ItemStoryHeaderBinding
import com.belmevex.zendevo.state.UiState
import com.belmevex.zendevo.utils.SpeakTextHelper

/**
 * A page of the story reader or of a tiny lesson: a scrolling column of rows, filled from its
 * state. Auto play reads the page's lines aloud one after another.
 */
abstract class BasePageView(context: Context) : FrameLayout(context) {
    abstract val title: String
    protected val inflater: LayoutInflater = LayoutInflater.from(context)
    protected val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var speaker: SpeakTextHelper? = null
    /**
     * Holds the texts of the latest addLines call only; a later call replaces them, and headers
     * are never spoken.
     */
    private var spoken: List<String> = emptyList()

    init {
        addView(ScrollView(context).apply { addView(list) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getTabTitle(): String = title

    fun setState(state: UiState<Any?>) {
        // Every state starts from an empty list, so rows never pile up across reloads.
        list.removeAllViews()
        when (state) {
            is UiState.Loading -> addHeader(context.getString(R.string.loading), null)
            is UiState.Error -> addHeader(context.getString(R.string.story_load_error), null)
            is UiState.Success -> render(state.data)
        }
    }

    protected abstract fun render(data: Any?)

    protected fun addHeader(title: CharSequence?, text: CharSequence?) {
        list.addView(ItemStoryHeaderBinding.inflate(inflater).apply {
            tvHeaderTitle.text = title
            tvHeaderText.text = text
            // Hidden when null or empty, so a title-only header takes no extra room.
            tvHeaderText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }.root)
    }

    protected fun addLines(lines: List<StoryLine>) {
        lines.forEach { list.addView(StoryObserver.line(inflater, it)) }
        spoken = lines.map { it.text }
    }

    open fun onSelected() {}

    fun onPageSelected() = onSelected()

    open fun startAutoPlay() {
        // The speech helper is made on the first play and reused on later ones.
        val helper = speaker ?: SpeakTextHelper(context).also { speaker = it }
        // The index lives in this call, so each start reads again from the first line.
        var next = 0
        fun speakNext() {
            if (next < spoken.size) helper.speakText(spoken[next++], null, null, "zh")
        }
        // Set before the first line is spoken, so that line's completion already chains on. After
        // the last line speakNext does nothing and the chain ends.
        helper.setOnCompleteAudioCallback { speakNext() }
        speakNext()
    }

    open fun stopAutoPlay() {
        // Cleared first, so no later completion can start the next line.
        speaker?.setOnCompleteAudioCallback(null)
        speaker?.stop()
    }
}

/** The story reader's name for its pages. */
typealias PageFragment = BasePageView
