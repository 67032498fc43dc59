/*
 * View holder base that exposes the item view's context and a PrefHelper over the "PREF_ZENDEVO"
 * store.
 */
package com.belmevex.zendevo.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.utils.app.PrefHelper

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    BaseRecyclerViewFunction {
    val context: Context = itemView.context
    val pref = PrefHelper(context, "PREF_ZENDEVO")
}
