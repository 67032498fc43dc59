package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.listener.ActivityConfigurator
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section

/** One forum topic (category) to choose for a post; a tap tells the screen (an ActivityConfigurator). */
class ForumTopicItem(private val topic: CategoryForum, private val listener: ActivityConfigurator<ForumTopicItem>?) : Item() {
    private var selected = false

    fun getTopic(): CategoryForum = topic

    fun setSelected(selected: Boolean) {
        this.selected = selected
        notifyChanged()
    }

    override fun getLayout() = R.layout.item_forum_topic

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as TextView).run {
            text = topic.name
            setBackgroundResource(if (selected) R.drawable.bg_button_active else R.drawable.bg_button_inactive)
            setTextColor(ContextCompat.getColor(context, if (selected) R.color.text_button_active else R.color.text_button_inactive))
            setOnClickListener { listener?.onTopicSelected(this@ForumTopicItem, position) }
        }
    }
}

/** The topics as items for a screen that listens for the chosen one. */
@Suppress("UNCHECKED_CAST")
fun toTopicItems(topics: List<CategoryForum>, context: Context): List<ForumTopicItem> =
    topics.map { ForumTopicItem(it, context as? ActivityConfigurator<ForumTopicItem>) }

/** Marks the item at position as the only chosen one of the section; the new chosen index. */
fun selectTopic(item: ForumTopicItem, position: Int, selectedIndex: Int, section: Section): Int {
    if (selectedIndex in 0 until section.getItemCount() && selectedIndex != position) {
        (section.getItem(selectedIndex) as? ForumTopicItem)?.setSelected(false)
    }
    item.setSelected(true)
    return position
}
