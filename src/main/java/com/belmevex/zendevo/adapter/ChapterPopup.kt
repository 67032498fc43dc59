package com.belmevex.zendevo.adapter

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.story.introduction.StoryIntroductionActivity
import com.belmevex.zendevo.activity.story.roadmap.StoryRoadMapActivity
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.databinding.LayoutStoryChapterBinding
import com.belmevex.zendevo.model.StoryArcList

/**
 * The road map's card of an arc. Low (under the road map): the selected arc and its first
 * chapter, which opens the chapter's introduction. At the end of the road: the next arc, which
 * opens that arc's road map.
 */
class ChapterPopup(
    val chapter: ChapterList.Chapter,
    val arcStory: StoryArcList.ArcStory,
    val isLow: Boolean,
    val arcIndex: Int,
    val isFreeArc: Boolean
) {
    fun bind(binding: LayoutStoryChapterBinding, position: Int) {
        val context = binding.root.context
        binding.tvArcName.text = arcStory.name
        binding.tvChapterName.text = if (isLow) chapter.name else arcStory.description
        binding.btnChapterAction.setText(if (isLow) R.string.story_introduction else R.string.story_next_part)
        binding.btnChapterAction.setOnClickListener {
            val intent = if (isLow) StoryIntroductionActivity.createIntent(context, chapter)
            else StoryRoadMapActivity.createIntent(context, arcStory, arcIndex, isFreeArc)
            intent?.let { context.startActivity(it) }
        }
    }
}
