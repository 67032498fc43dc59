/*
 * Shows a Groupie row whose header expands and collapses a nested list that holds the given
 * Section. The owner keeps the summary text current through setDescription. The expanded flag
 * lives in the item, so a rebind restores the open or closed list, and each header tap flips it
 * before onClick runs.
 */
package com.belmevex.zendevo.adapter.settings.reminder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section

/**
 * A reminder row that opens a list of choices (notebooks, week days) under its title; the
 * description sums up what is chosen. A vertical list stacks its choices, else they run in a row.
 */
class ItemReminderList(
    private val title: String,
    private val section: Section,
    private val vertical: Boolean,
    private val onClick: () -> Unit
) : Item() {
    private var description = ""
    private var expanded = false
    private var descView: TextView? = null
    /**
     * One adapter for the item's whole life, so the Section is added once and the nested list
     * keeps its rows across rebinds.
     */
    private val adapter = GroupieAdapter().apply { add(section) }

    override fun getLayout(): Int = R.layout.item_reminder_list

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = title
        // Kept so that setDescription can change the shown text without a rebind; it stays null
        // until the first bind.
        descView = view.findViewById<TextView>(R.id.tv_desc).apply { text = description }
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(view.context, if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        list.visibility = if (expanded) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.layout_header).setOnClickListener {
            expanded = !expanded
            list.visibility = if (expanded) View.VISIBLE else View.GONE
            onClick()
        }
    }

    fun setDescription(description: String) {
        this.description = description
        descView?.text = description
    }
}
