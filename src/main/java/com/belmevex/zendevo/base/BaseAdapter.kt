/*
 * Base RecyclerView adapter that keeps its items inside an AsyncDiffUtil and reads the item count
 * and each bound item from that util's current list. Subclasses supply bindView, which
 * onBindViewHolder calls with the position's view type and item. New lists arrive through
 * replaceData and go to AsyncDiffUtil.update, which is built with the given coroutine scope. It
 * also holds six fixed colors and a preferences helper for subclasses.
 */
package com.belmevex.zendevo.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.AsyncDiffUtil

import kotlinx.coroutines.CoroutineScope

abstract class BaseAdapter<T : RecyclerView.ViewHolder, D>(val context: Context, val scope: CoroutineScope) : RecyclerView.Adapter<T>() {

    val colorHSK1: Int
    val colorHSK2: Int
    val colorHSK3: Int
    val colorHSK4: Int
    val colorHSK5: Int
    val colorHSK6: Int

    val pref  = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Both callbacks compare with ==, so two unequal items are never matched as the same item with
     * changed contents; they show as a removal plus an insertion.
     */
    private val asyncDiffUtil = AsyncDiffUtil(
        this,
        object : DiffUtil.ItemCallback<D>() {
            override fun areItemsTheSame(oldItem: D & Any, newItem: D & Any): Boolean {
                return oldItem == newItem
            }
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: D & Any, newItem: D & Any): Boolean {
                return oldItem == newItem
            }
        },
        scope
    )

    abstract fun bindView(holder: T, position: Int, viewType: Int, itemData: D)

    init {
        colorHSK1 = Color.parseColor("#558b2f")
        colorHSK2 = Color.parseColor("#9e9d24")
        colorHSK3 = Color.parseColor("#f9a825")
        colorHSK4 = Color.parseColor("#ff8f00")
        colorHSK5 = Color.parseColor("#ef6c00")
        colorHSK6 = Color.parseColor("#d84315")
    }

    /**
     * Returns a new ArrayList copied from the current list, so callers can change it without
     * altering what the adapter shows.
     */
    fun getListData(): ArrayList<D> = ArrayList(asyncDiffUtil.current())

    fun getString(res: Int) = context.getString(res)

    override fun getItemCount(): Int {
        return asyncDiffUtil.current().size
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        bindView(holder, position, getItemViewType(position), asyncDiffUtil.current()[position])
    }

    /**
     * Only a java.util.ArrayList is accepted: a LinkedList, for example, is ignored and the shown
     * list stays as it was. The element type is not checked by the cast.
     */
    fun replaceData(data: Any) {
        if (data !is ArrayList<*>) {
            return
        }
        asyncDiffUtil.update(data as List<D>)
    }

    /**
     * Inflates against this parent for its layout params but with attachToRoot false, since
     * RecyclerView attaches item views itself.
     */
    fun ViewGroup.getViewInflater(resLayout: Int): View {
        return LayoutInflater.from(context).inflate(resLayout, this, false)
    }

    /**
     * The extension above compiles to the same JVM signature, getViewInflater(ViewGroup, int), so
     * this one is renamed inflateIn to avoid a clash.
     */
    @JvmName("inflateIn")
    fun getViewInflater(parent: ViewGroup, resLayout: Int): View = parent.getViewInflater(resLayout)

    fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }
}
