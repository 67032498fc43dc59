/*
 * Removes the row at a fixed position, notifies the adapter of the removal and the shifted rows,
 * then hands itself to a DeleteItemTask.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

class DeleteItemAction(private val adapter: WordAdapter, private val position: Int) : (() -> Unit) {
    override fun invoke() {
        adapter.dataList.removeAt(position)
        adapter.notifyItemRemoved(position)
        adapter.notifyItemRangeChanged(position, adapter.itemCount)

        adapter.coroutineHelper?.execute(DeleteItemTask(this))
    }
}
