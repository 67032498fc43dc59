/*
 * Shows each Svg's word in a list cell. When a cell is tapped, it runs a scale animation through
 * AnimationHelper and hands that cell's Svg to the optional itemClick callback.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

import kotlinx.coroutines.CoroutineScope

class ResultRadicalAdapter(context: Context, scope: CoroutineScope, private val itemClick: ((Svg) -> Unit)? = null) :
    BaseAdapter<ResultRadicalAdapter.ViewHolder, Svg>(context, scope) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRadicalResult: TextView = itemView.findViewById(R.id.tvRadicalResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(getViewInflater(parent, R.layout.item_result_radical))

    /**
     * itemData is captured in the listener at bind time, so a recycled holder reports the item it
     * was last bound to. With no itemClick, a tap still animates but reports nothing.
     */
    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: Svg) {
        holder.tvRadicalResult.text = itemData.word
        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it,object : VoidCallback{
                override fun execute() {
                    itemClick?.invoke(itemData)
                }
            },0.96f)
        }

    }
}
