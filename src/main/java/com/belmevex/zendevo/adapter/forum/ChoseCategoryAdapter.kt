/*
 * Shows forum categories as a single-choice list: tapping a row marks it activated and stores its
 * position in chosenCategoryPosition, which starts at -1 for no choice.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CategoryForum

class ChoseCategoryAdapter(private val context: Context, private val categoriesList: ArrayList<CategoryForum>) :
    RecyclerView.Adapter<ChoseCategoryAdapter.ViewHolder>() {
    var chosenCategoryPosition = -1
    /**
     * Holds the row that is currently highlighted, so a tap can switch the old one off directly
     * instead of redrawing the list.
     */
    private var currentCategoryTextView: TextView? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategory: TextView = itemView.findViewById(R.id.tvCategory)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_chose_category_forum, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCategory.text = categoriesList[position].name
        // A recycled row is reset here from chosenCategoryPosition, so its highlight follows the
        // position and not the reused view.
        holder.tvCategory.isActivated = position == chosenCategoryPosition
        if (holder.tvCategory.isActivated) {
            currentCategoryTextView = holder.tvCategory
        }
        holder.tvCategory.setOnClickListener {
            // The tap changes no adapter data and makes no notify call; only the activated state
            // of the two views flips.
            chosenCategoryPosition = position
            if (currentCategoryTextView != null) {
                currentCategoryTextView!!.isActivated = false
            }
            it.isActivated = true
            currentCategoryTextView = holder.tvCategory
        }
    }
}
