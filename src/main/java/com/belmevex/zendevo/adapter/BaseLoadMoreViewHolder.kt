/*
 * Wraps a row whose progress bar bindView shows or hides. The secondary constructor takes a view
 * binding and uses its root view.
 */
package com.belmevex.zendevo.adapter

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.ItemLoadMoreBinding

class BaseLoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    constructor(binding: ItemLoadMoreBinding) : this(binding.root)

    val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    fun bindView(isShow: Boolean) {
        progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
