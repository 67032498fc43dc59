/*
 * Holds three kinds of row in one list of Any. setRoadMap sets chapters plus an optional
 * ChapterPopup, and setItems sets StateItems; each call replaces the whole list. getItemViewType
 * maps a row's class to 0, 1 or 2, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts it back. A new kind of row therefore has to be added in all three places
 * together.
 */
package com.belmevex.zendevo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.story.detail_story.DetailStoryActivity
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.databinding.ItemStoryRoadmapBinding
import com.belmevex.zendevo.databinding.ItemStoryStateBinding
import com.belmevex.zendevo.databinding.LayoutStoryChapterBinding
import com.belmevex.zendevo.premium.PremiumHelper
import com.belmevex.zendevo.state.RoadMapState

/**
 * The road map: the arc's chapters in order (a tap opens the chapter's reader; premium gate), then the next arc's card;
 * or one row for its loading or error state.
 */
class RoadMapAdapter : RecyclerView.Adapter<RoadMapAdapter.Holder>() {
    private var items: List<Any> = emptyList()

    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    fun setRoadMap(chapters: List<ChapterList.Chapter>, popup: ChapterPopup?) {
        // When a popup is given it is always the last row; null adds nothing.
        items = chapters + listOfNotNull(popup)
        notifyDataSetChanged()
    }

    fun setItems(states: List<StateItem>) {
        items = states
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any row that is neither a chapter nor a popup, a StateItem included, gets type 2.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ChapterList.Chapter -> 0
        is ChapterPopup -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(
            when (viewType) {
                0 -> ItemStoryRoadmapBinding.inflate(inflater, parent, false)
                1 -> LayoutStoryChapterBinding.inflate(inflater, parent, false)
                else -> ItemStoryStateBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is ChapterList.Chapter -> bindChapter(holder.binding as ItemStoryRoadmapBinding, item, position)
            is ChapterPopup -> item.bind(holder.binding as LayoutStoryChapterBinding, position)
            is StateItem -> (holder.binding as ItemStoryStateBinding).tvState.setText(
                if (item.state is RoadMapState.Loading) R.string.loading else R.string.story_load_error
            )
        }
    }

    private fun bindChapter(binding: ItemStoryRoadmapBinding, chapter: ChapterList.Chapter, position: Int) {
        val context = binding.root.context
        // Premium is read anew on each bind, so a change of status shows once the rows are
        // redrawn.
        val isPremium = PremiumHelper(context, null).isPremium()
        // Chapter numbers come from the position and start at 1. The popup comes after all
        // chapters, so it never shifts them.
        binding.tvNumber.text = (position + 1).toString()
        binding.tvName.text = chapter.name
        binding.tvDescription.text = chapter.description
        // A chapter that is not free shows its lock to a free user.
        binding.imgLock.visibility = if (chapter.status == 2 || isPremium) android.view.View.GONE else android.view.View.VISIBLE
        binding.root.setOnClickListener {
            // createIntent can return null, and then the tap does nothing. isPremium is the value
            // read at bind time.
            DetailStoryActivity.createIntent(context, chapter, isPremium)?.let { context.startActivity(it) }
        }
    }
}
