/*
 * Shows one history lesson as a list row whose behaviour depends on selection mode. The host sets
 * the mode and the mark through the setters and then rebinds the row, because bind reads both
 * flags only when it runs.
 */
package com.belmevex.zendevo.item

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.tiny_lesson.TinyLessonActivity
import com.belmevex.zendevo.databinding.ItemLessonHistoryBinding
import com.belmevex.zendevo.helper.CheckIconHelper
import com.belmevex.zendevo.level.LevelNames
import com.belmevex.zendevo.model.LessonHistory
import com.belmevex.zendevo.utils.StringHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A lesson of the history. A tap opens it again (or, while selecting, checks it); a long press
 * hands it to [onItemClick], which starts the selection.
 */
class LessonHistoryItem(
    val lesson: LessonHistory,
    private var inSelectionMode: Boolean,
    private val onItemClick: ((LessonHistory) -> Unit)?,
    private val onSelectionChange: ((Boolean) -> Unit)?
) : Item() {
    /**
     * The mark lives on the item rather than the view, so it survives rebinding and recycling. The
     * host reads it back through isSelected.
     */
    private var selected = false

    fun setSelectionMode(enabled: Boolean) {
        inSelectionMode = enabled
    }

    fun setSelected(value: Boolean) {
        selected = value
    }

    fun isSelected(): Boolean = selected

    override fun getLayout(): Int = R.layout.item_lesson_history

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val binding = ItemLessonHistoryBinding.bind(viewHolder.itemView)
        val context = binding.root.context
        binding.tvLessonTitle.text = lesson.title
        // Level names are looked up 1-based, so level 1 takes the first name. A level out of range
        // drops the name and leaves only the date, with no separator.
        binding.tvLessonInfo.text = listOfNotNull(
            LevelNames.getNames(context).getOrNull(lesson.level - 1),
            StringHelper.timeToDate(lesson.time, "dd/MM/yyyy HH:mm")
        ).joinToString(" · ")
        binding.ivCheck.visibility = if (inSelectionMode) View.VISIBLE else View.GONE
        // The mark always uses the light-theme look, since isNight is passed as false.
        CheckIconHelper.setCheckState(binding.ivCheck, selected, false)
        binding.root.setOnClickListener {
            if (inSelectionMode) {
                // A tap while selecting flips the mark at once, without a rebind, and reports the
                // new state to the host.
                selected = !selected
                CheckIconHelper.setCheckState(binding.ivCheck, selected, false)
                onSelectionChange?.invoke(selected)
            } else {
                context.startActivity(TinyLessonActivity.createIntent(context, lesson.title, lesson.level))
            }
        }
        binding.root.setOnLongClickListener {
            onItemClick?.invoke(lesson)
            // The long press is consumed only when a handler exists. Otherwise the system's
            // default long-press handling goes on.
            onItemClick != null
        }
    }
}
