/*
 * Draws each StreakDay of the given list as a 36dp square cell with a 4dp gap after it, in the
 * list's own order. The colours depend on isInStreak. A streak day is filled with the primary
 * colour and has white text; any other day uses the light primary colour with primary text.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.StreakDay
import com.belmevex.zendevo.utils.DensityUtils

/** The week's days, Monday first, by their first letters: the streak's days filled, today in bold. */
class StreakDayAdapter(private val context: Context, val days: ArrayList<StreakDay>) :
    RecyclerView.Adapter<StreakDayAdapter.ViewHolder>() {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Sizes are given in dp and turned into pixels, so the cells keep their size across screen
         * densities.
         */
        val size = DensityUtils.dpToPx(36f, context)
        return ViewHolder(TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = DensityUtils.dpToPx(4f, context) }
            gravity = Gravity.CENTER
        })
    }

    override fun getItemCount(): Int = days.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val day = days[position]
        // Only the first two letters are shown, so "Monday" gives "Mo"; a shorter name is shown
        // whole.
        holder.text.text = day.name.take(2)
        holder.text.setTypeface(null, if (day.isToday) Typeface.BOLD else Typeface.NORMAL)
        holder.text.setBackgroundColor(ContextCompat.getColor(context, if (day.isInStreak) R.color.colorPrimary else R.color.colorPrimaryLight))
        holder.text.setTextColor(ContextCompat.getColor(context, if (day.isInStreak) R.color.white else R.color.colorPrimary))
    }
}
