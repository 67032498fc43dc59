/*
 * Flips the shown state of the example rows just above a fixed position and inverts the given
 * entry's Boolean, then refreshes the whole list through the second lambda.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.databases.dictionary.model.Example

class ToggleExamplesAction(private val adapter: WordAdapter, private val position: Int, private val data: Any, private val isShow: Any) :
    (() -> Unit) {
    override fun invoke() {
        adapter.coroutineHelper?.execute({
            // Walk backwards while the preceding item is still an example
            var i = position - 1
            // E.g. with examples at 2, 3 and 4 and position 5, rows 4 and 3 are flipped and the
            // loop stops at i = 2.
            while (i - 1 >= 0 && adapter.dataList.size > i - 1 &&
                adapter.dataList[i - 1].type == WordAdapter.TYPE_WORD_EXAMPLE
            ) {
                val d = adapter.dataList[i].data
                if (d is Example) {
                    d.isShow = !d.isShow
                }
                i--
            }
            (data as WordAdapter.EntryData).value = !(isShow as Boolean)
        },{
            adapter.notifyDataSetChanged()
        })
    }
}
