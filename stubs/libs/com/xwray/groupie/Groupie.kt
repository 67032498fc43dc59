// Stand-in for the groupie list library (com.xwray.groupie, not served by any registry here):
// items that bind their own layout, sections of items, and one adapter that lists them. Only the
// members the app calls, written from its callers.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** Something that lists items: one item, or a section of them. */
interface Group {
    fun getItemCount(): Int
    fun getItem(position: Int): Item
    fun setObserver(observer: (() -> Unit)?)
}

/** One row: it names its layout and fills the row's views. */
abstract class Item : Group {
    private var observer: (() -> Unit)? = null

    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: GroupieViewHolder, position: Int)

    override fun getItemCount(): Int = 1

    override fun getItem(position: Int): Item = this

    override fun setObserver(observer: (() -> Unit)?) {
        this.observer = observer
    }

    /** Redraws this row in the list that shows it. */
    fun notifyChanged() {
        observer?.invoke()
    }
}

/** Items (or nested groups) listed one after the other. */
open class Section : Group {
    private val children = mutableListOf<Group>()
    private var header: Group? = null
    private var observer: (() -> Unit)? = null

    fun add(group: Group) {
        group.setObserver { notifyChanged() }
        children.add(group)
        notifyChanged()
    }

    fun addAll(groups: Collection<Group>) {
        groups.forEach { it.setObserver { notifyChanged() } }
        children.addAll(groups)
        notifyChanged()
    }

    fun remove(group: Group) {
        if (children.remove(group)) group.setObserver(null)
        notifyChanged()
    }

    /** A row listed before the section's items. */
    fun setHeader(group: Group) {
        header = group
        notifyChanged()
    }

    /** Replaces the section's content with the given groups. */
    fun update(groups: Collection<Group>) {
        children.forEach { it.setObserver(null) }
        children.clear()
        groups.forEach { it.setObserver { notifyChanged() } }
        children.addAll(groups)
        notifyChanged()
    }

    fun clear() = update(emptyList())

    fun getGroups(): List<Group> = children.toList()

    override fun getItemCount(): Int = listOfNotNull(header).plus(children).sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item {
        var index = position
        for (child in listOfNotNull(header).plus(children)) {
            if (index < child.getItemCount()) return child.getItem(index)
            index -= child.getItemCount()
        }
        throw IndexOutOfBoundsException("No item at $position in a section of ${getItemCount()}")
    }

    override fun setObserver(observer: (() -> Unit)?) {
        this.observer = observer
    }

    /** Redraws the section's rows in the list that shows it. */
    fun notifyChanged() {
        observer?.invoke()
    }
}

/** Lists the items of its groups; each item's layout is its view type. */
open class GroupieAdapter : RecyclerView.Adapter<GroupieViewHolder>() {
    private val root = Section()

    init {
        root.setObserver { notifyDataSetChanged() }
    }

    fun add(group: Group) = root.add(group)

    fun update(groups: Collection<Group>) = root.update(groups)

    fun getItem(position: Int): Item = root.getItem(position)

    override fun getItemCount(): Int = root.getItemCount()

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder =
        GroupieViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        getItem(position).bind(holder, position)
    }
}
