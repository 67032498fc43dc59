/*
 * Reverses the bookkeeping for a removed comment. A forward scan, which starts at the position
 * itself, resets the first footer row's EntryData value to [null, null]. A backward scan finds the
 * nearest header row and either lowers its Int count, never below zero, or drops the last entry of
 * its EntryData list.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal suspend fun TuVungAdapter.removeCommentCoroutine(position: Int) {
    // Clear the comment link on the next entry row (type 8).
    for (j in position..<dataList.size) {
        val type = dataList[j].type
        if (type == TuVungAdapter.TYPE_COMMENT_FOOTER) {
            val data = dataList[j].data
            if (data is TuVungAdapter.EntryData) {
                data.value = mutableListOf<Int?>(null, null)
            }
            break
        }
    }

    // Update the nearest comment header row (type 6) above the position.
    for (j in position downTo 0) {
        val t = dataList[j].type
        if (t == TuVungAdapter.TYPE_COMMENT_HEADER) {
            val data = dataList[j].data
            if (data is Int) {
                if (data > 0) {
                    dataList[j].data = data - 1
                }
            }
            if (data is TuVungAdapter.EntryData) {
                val list = data.value as ArrayList<*>
                // The list must not be empty, or removeAt throws IndexOutOfBoundsException.
                list.removeAt(list.size - 1)
                data.value = list
                dataList[j].data = data
            }
            break
        }
    }
}
