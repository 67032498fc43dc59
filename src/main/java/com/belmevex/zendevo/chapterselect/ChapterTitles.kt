package com.belmevex.zendevo.chapterselect

import android.content.Context
import com.belmevex.zendevo.R
import com.belmevex.zendevo.viewmodel.StoryRepository

/** The titles of the story's arcs, by index ("Story" before the arcs are loaded). */
object ChapterTitles {
    fun getTitles(context: Context): List<String> =
        StoryRepository.arcs.value?.arcs?.map { it.name.orEmpty() } ?: listOf(context.getString(R.string.story_title))
}
