/*
 * Replaces all of a StoryAdapter's rows with views built for the state. Loading and error each
 * give a single header. Success gives four parts: a chapter header, the first two content lines, a
 * new-words header, and a row per secondTabData entry. line is also public for other story rows.
 */
package com.belmevex.zendevo.activity.story.introduction

import android.view.LayoutInflater
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.StoryAdapter
import com.belmevex.zendevo.data.ChapterState
import com.belmevex.zendevo.data.StoryContentState
import com.belmevex.zendevo.databinding.ItemStoryHeaderBinding
import com.belmevex.zendevo.databinding.ItemStoryLineBinding

/** Turns the introduction's state into its rows: the chapter, its opening lines and its new words. */
object StoryObserver {
    fun bind(adapter: StoryAdapter, state: ChapterState) {
        // Does nothing until the adapter has a RecyclerView to take a context from.
        val context = adapter.recyclerView?.context ?: return
        val inflater = LayoutInflater.from(context)
        adapter.setItems(
            when (state) {
                is ChapterState.Loading -> listOf(header(inflater, context.getString(R.string.loading), null))
                is ChapterState.Error -> listOf(header(inflater, context.getString(R.string.story_load_error), null))
                is ChapterState.Success -> {
                    val content = state.content.content
                    // Five content items and three new words give 1 + 2 + 1 + 3 = 7 rows; fewer
                    // than two items simply give fewer lines.
                    listOf(header(inflater, state.chapter.name, state.chapter.description)) +
                        content.items.take(2).map { line(inflater, it) } +
                        header(inflater, context.getString(R.string.story_new_words), null) +
                        content.secondTabData.map { line(inflater, it) }
                }
            }
        )
    }

    private fun header(inflater: LayoutInflater, title: CharSequence?, text: CharSequence?): View =
        ItemStoryHeaderBinding.inflate(inflater).apply {
            tvHeaderTitle.text = title
            tvHeaderText.text = text
            // A null or empty description hides the second text.
            tvHeaderText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }.root

    /** A row of Chinese with its pinyin and meaning (also the story pages' rows). */
    fun line(inflater: LayoutInflater, line: StoryContentState.StoryLine): View =
        ItemStoryLineBinding.inflate(inflater).apply {
            tvLineText.text = line.text
            tvLinePinyin.text = line.pinyin
            // The pinyin line is hidden when there is none, so the row keeps only the text and the
            // meaning.
            tvLinePinyin.visibility = if (line.pinyin.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvLineMean.text = line.mean
        }.root
}
