package com.belmevex.zendevo.utils.async

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds an adapter's list and replaces it with a new one: the difference is worked out off the
 * main thread, then the list is swapped and the changes dispatched to the adapter on the main
 * thread. A newer update cancels one still being worked out.
 */
class AsyncDiffUtil<T>(
    private val adapter: RecyclerView.Adapter<*>,
    private val callback: DiffUtil.ItemCallback<T>,
    private val scope: CoroutineScope
) {
    private var list: List<T> = emptyList()
    private var job: Job? = null

    fun current(): List<T> = list

    fun update(newList: List<T>) {
        job?.cancel()
        val oldList = list
        val newItems = ArrayList(newList)
        job = scope.launch(Dispatchers.Default) {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size

                override fun getNewListSize() = newItems.size

                override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                    val a = oldList[oldPosition]
                    val b = newItems[newPosition]
                    return if (a == null || b == null) a == b else callback.areItemsTheSame(a, b)
                }

                override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                    val a = oldList[oldPosition]
                    val b = newItems[newPosition]
                    return if (a == null || b == null) a == b else callback.areContentsTheSame(a, b)
                }
            })
            withContext(Dispatchers.Main) {
                list = newItems
                result.dispatchUpdatesTo(adapter)
            }
        }
    }
}
