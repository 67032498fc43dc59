/*
 * Shows each string of the list given at construction as a TextView on a light primary background;
 * nothing replaces that list later.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.DensityUtils

/** Words as a row of chips. */
class TagAdapter(private val context: Context, private val items: List<String?>) :
    RecyclerView.Adapter<TagAdapter.ViewHolder>() {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * 8dp of padding at the sides and half of that, 4dp, above and below.
         */
        val padding = DensityUtils.dpToPx(8f, context)
        return ViewHolder(TextView(context).apply {
            setPadding(padding, padding / 2, padding, padding / 2)
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
        })
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry shows an empty chip.
        holder.text.text = items[position]
    }
}
