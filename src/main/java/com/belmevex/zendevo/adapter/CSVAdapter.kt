/*
 * Binds CSVFile items to rows inflated from item_csv_pickup, each showing the file name and a
 * detail line. bindView overrides BaseAdapter and receives the item for each position. A tap on a
 * row plays a scale animation and then hands the item to the optional onItemClick.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.CSVFile
import com.belmevex.zendevo.utils.app.AnimationHelper

import kotlinx.coroutines.CoroutineScope

class CSVAdapter(
    context: Context,
    scope: CoroutineScope,
    private val onItemClick: ((CSVFile) -> Unit)? = null
) : BaseAdapter<CSVAdapter.ViewHolder, CSVFile>(context, scope) {

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: CSVFile) {
        holder.tvCSVName.text = itemData.name
        // Size and date are joined with one space, in the form they are stored, with no formatting
        // here.
        holder.tvCSVDetail.text = "${itemData.size} ${itemData.date}"

        holder.itemView.setOnClickListener {
            // The item is only passed on from inside the animation's callback. If onItemClick is
            // null, the tap only animates.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onItemClick?.invoke(itemData)
                }
            }, 0.95f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_csv_pickup))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCSVDetail = itemView.findViewById<TextView>(R.id.tvCSVDetail)
        val tvCSVName = itemView.findViewById<TextView>(R.id.tvCSVName)
    }

}
