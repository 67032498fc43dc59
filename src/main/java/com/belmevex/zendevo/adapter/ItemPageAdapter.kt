/*
 * Shows a strip of numbered page buttons, highlights the current one and moves between pages.
 * Every change goes through changeToPage, which keeps the page in range and saves it in
 * preferences under the current category's date. It then tells the listener and redraws all
 * buttons so the highlight follows. nextPage, previoisPage and refresh only work out a target page
 * and pass it to changeToPage.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.utils.app.PrefHelper

class ItemPageAdapter(
    private val context: Context,
    var totalPage: Int,
) : RecyclerView.Adapter<ItemPageAdapter.ViewHolder>() {
    private val pref: PrefHelper = PrefHelper(context, "PREF_ZENDEVO")
    var currentCategory: Category? = null
    var currentPage: Int = 1
    /**
     * Added to an adapter position to get the page number shown. With offset 1, position 0 shows
     * page 1; with offset 5, it shows page 5.
     */
    var offset: Int = 1
    var onPageChangeListener: OnPageChangeListener? = null

    interface OnPageChangeListener {
        fun pageChange(toPage: Int, totalPage: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textPage: TextView = itemView.findViewById(R.id.tv_page)
    }

    override fun getItemCount(): Int {
        return totalPage
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_page, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pagePosition = position + offset
        // Only the button whose shown number equals currentPage gets the filled circle and white
        // text.
        if (pagePosition == currentPage) {
            holder.textPage.background =
                ContextCompat.getDrawable(context, R.drawable.circle_drawable_color)
            holder.textPage.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhite))
        } else {
            holder.textPage.background =
                ContextCompat.getDrawable(context, R.drawable.circle_drawable)
            holder.textPage.setTextColor(context.resources.getColor(R.color.colorTextBlack))
        }
        holder.textPage.text = pagePosition.toString()

        holder.itemView.setOnClickListener {
            changeToPage(offset + position)
        }
    }

    fun changeToPage(page: Int) {
        // Any page outside 1..totalPage falls back to 1. With totalPage 10, nextPage from page 10
        // asks for 11 and lands on page 1.
        currentPage = if (page in 1..totalPage) page else 1
        // While currentCategory is null, nothing is saved, but the listener call and redraw still
        // run.
        currentCategory?.let {
            pref.setPagingNoteBook(
                it.date,
                currentPage
            )
        }

        onPageChangeListener?.pageChange(currentPage, totalPage)
        notifyDataSetChanged()
    }

    fun nextPage() {
        val page = (currentPage) + 1
        changeToPage(page)
    }

    /** The page before the current one; page 1 stays on page 1. */
    fun previoisPage() {
        changeToPage(if (currentPage > 1) currentPage - 1 else 1)
    }

    fun refresh() {
        var page = currentPage
        // Steps back by one page only. If totalPage drops from 5 to 4 while on page 5, page 4 is
        // shown. From page 7, the result 6 is still out of range, so changeToPage resets to 1.
        if (currentPage > totalPage) {
            page -= 1
        }
        changeToPage(page)
    }
}
