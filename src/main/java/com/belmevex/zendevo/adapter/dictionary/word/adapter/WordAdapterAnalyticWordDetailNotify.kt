/*
 * Tells the adapter that size rows were inserted just before dataList's final row.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.adapter.dictionary.word.adapter.WordAdapter.DataWord

internal fun WordAdapter.notifyAnalyticWordDetailInserted(dataList: MutableList<DataWord>, size: Int) {
    notifyItemRangeInserted(dataList.size - size - 1, size)
}
