/*
 * Holds a RecyclerView's rows in dataList and binds each one through the subclass's bindView
 * extension, while dataListCopy keeps the last full list so filter and resetSearch can narrow it
 * and bring it back. Full replacements refresh both lists and fire onReplaceData. Search, filter
 * and sort results refresh only dataList, fire onSearchingDataResult and clear isOriginal.
 * Single-row edits change both lists and send per-row notifications, and context-backed helpers
 * read resources and inflate row layouts.
 */
package com.belmevex.zendevo.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.PrefHelper

abstract class NewBaseAdapter<H : RecyclerView.ViewHolder, D>(
    val context: Context,
    val audioHelper: SpeakTextHelper? = null
) : RecyclerView.Adapter<H>(), BaseRecyclerViewFunction {

    val pref: PrefHelper
    var onReplaceData: ((list: List<D>) -> Unit)? = null
    var onSearchingDataResult: ((list: List<D>) -> Unit)? = null
    val dataList = mutableListOf<D>()

    // Unfiltered copy of the last non-search data, restored by resetSearch()
    private var dataListCopy = mutableListOf<D>()
    /**
     * True while dataList shows the full list rather than a search, filter or sort result, and
     * resetSearch returns early while it is true.
     */
    private var isOriginal = false

    init {
        pref = PrefHelper(context, "PREF_ZENDEVO")
    }

    /**
     * Runs with the holder as receiver, and both onBindViewHolder overloads pass that same holder
     * again as the holder argument.
     */
    abstract fun H.bindView(data: D, position: Int, holder: H? = null)

    override fun onBindViewHolder(holder: H, position: Int) {
        holder.bindView(dataList[position], position, holder)
    }

    override fun onBindViewHolder(
        holder: H,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind. With payloads the call goes to the base
        // adapter, whose default implementation calls the two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            holder.bindView(dataList[position], position, holder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return dataList.count()
    }

    fun getString(resStr: Int): String {
        return context.getString(resStr)
    }

    fun getColor(resColor: Int): Int {
        return ContextCompat.getColor(context, resColor)
    }

    fun getDrawable(resDrawable: Int): Drawable? {
        return ContextCompat.getDrawable(context, resDrawable)
    }

    @SuppressLint("NotifyDataSetChanged")
    @CallSuper
    open fun replaceData(data: List<D>) {
        this.dataList.clear()
        this.dataList.addAll(data)
        // Assigns a new list object, so any reference to the previous copy keeps its old rows.
        this.dataListCopy = mutableListOf()
        this.dataListCopy.addAll(data)
        this.isOriginal = true
        notifyDataSetChanged()
        onReplaceData?.invoke(data)
    }

    @SuppressLint("NotifyDataSetChanged")
    @CallSuper
    open fun replaceData(data: List<D>, isSearch: Boolean = false) {
        this.dataList.clear()
        this.dataList.addAll(data)
        if (!isSearch) {
            this.dataListCopy = mutableListOf()
            this.dataListCopy.addAll(data)
            this.isOriginal = true
            onReplaceData?.invoke(data)
        } else {
            this.isOriginal = false
            onSearchingDataResult?.invoke(data)
        }
        notifyDataSetChanged()
    }

    @CallSuper
    fun addData(position: Int = -1, data: D) {
        // Example: with 3 rows, position 1 inserts before the old row 1 and rebinds positions 1
        // onward, while -1 or 3 appends at index 3.
        if (position in 0 until this.dataList.size) {
            this.dataList.add(position, data)
            notifyItemInserted(position)
            notifyItemRangeChanged(position, itemCount)
        } else {
            this.dataList.add(data)
            notifyItemInserted(this.dataList.size - 1)
        }
        // The kept copy that filters start from holds it too.
        this.dataListCopy.add(data)
        onReplaceData?.invoke(this.dataList)
    }

    @CallSuper
    fun replaceAt(position: Int, data: D) {
        // A position outside the list is ignored without any notification.
        if (position in 0 until this.dataList.size) {
            // The kept copy that filters start from holds the new row in the old one's place too.
            java.util.Collections.replaceAll(this.dataListCopy, this.dataList[position], data)
            this.dataList[position] = data
            notifyItemChanged(position)
        }
    }

    @CallSuper
    fun removeAt(position: Int) {
        if (position !in 0 until this.dataList.size) return
        // Equality goes by D's equals, and only the first matching element is dropped from the
        // copy.
        this.dataListCopy.remove(this.dataList.removeAt(position))
        notifyItemRemoved(position)
        // Later rows shift down and are rebound. Example: with 3 rows, removing index 2 leaves
        // lastIndex 1, so no range update is sent.
        if (position <= this.dataList.lastIndex) notifyItemRangeChanged(position, itemCount)
        onReplaceData?.invoke(this.dataList)
    }

    /**
     * With a null coroutineHelper nothing happens. Otherwise clearJob is called before the new
     * job, onFilter selects rows in backgroundJob, and foregroundJob puts them into dataList.
     */
    fun filter(
        newData: MutableList<D> = this.dataListCopy,
        coroutineHelper: CoroutineHelper?,
        onFilter: (item: D) -> Boolean
    ) {
        coroutineHelper?.clearJob()
        coroutineHelper?.execute(
            backgroundJob = {
                val cloneStarIndex = mutableListOf<D>()
                newData.filterTo(cloneStarIndex) {
                    onFilter(it)
                }
                return@execute cloneStarIndex
            }, foregroundJob = {
                this.dataList.clear()
                it?.let { items -> this.dataList.addAll(items) }
                onSearchingDataResult?.invoke(this.dataList)
                this.isOriginal = false
                notifyDataSetChanged()
            }
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun sort(newData: MutableList<D>, coroutineHelper: CoroutineHelper?) {
        coroutineHelper?.clearJob()
        coroutineHelper?.execute(
            backgroundJob = {
                return@execute newData
            }, foregroundJob = {
                this.dataList.clear()
                it?.let { items -> this.dataList.addAll(items) }
                onSearchingDataResult?.invoke(this.dataList)
                this.isOriginal = false
                notifyDataSetChanged()
            }
        )
    }

    fun resetSearch() {
        if (this.isOriginal) return
        // Passes a separate list to the one-argument replaceData, which also sets isOriginal and
        // fires onReplaceData.
        val cloneStarIndex = mutableListOf<D>()
        cloneStarIndex.addAll(dataListCopy)
        replaceData(cloneStarIndex)
    }



    /**
     * The ViewGroup extension below compiles to a method with the same parameter types, so this
     * name keeps the two apart on the JVM.
     */
    @JvmName("inflateIn")
    fun getViewInflater(parent: ViewGroup, resLayout: Int): View = parent.getViewInflater(resLayout)

    fun ViewGroup.getViewInflater(resLayout: Int): View {
        // attachToRoot is false, so the row gets the parent's layout params while RecyclerView
        // attaches it itself.
        return LayoutInflater.from(this.context).inflate(resLayout, this, false)
    }
    
}
