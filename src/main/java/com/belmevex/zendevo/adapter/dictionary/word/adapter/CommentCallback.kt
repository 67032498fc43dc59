/*
 * Applies a comment result to a fixed list position, choosing the case by argument types. A
 * CommentListResult with no index is inserted there as a comment body, then a coroutine updates
 * the footer after it and the header before it. A String with an index replaces the text of the
 * comment already stored at that index. Any other pair of arguments is ignored.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.api.model.CommentListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentCallback (private val adapter: WordAdapter, private val position: Int) :
    ((Any, Int?) -> Unit) {
    override fun invoke(comment: Any, integer: Int?) {
        if (comment is CommentListResult && integer == null) {
            adapter.dataList.add(
                position,
                adapter.DataWord(comment, WordAdapter.TYPE_COMMENT_BODY)
            )
            adapter.notifyItemInserted(position)

            // The scan starts just after the new row, so the first footer found closes this
            // comment group; e.g. inserting at 3 with a footer at 5 sets its value to [3, comment
            // id].
            adapter.coroutineHelper?.execute({
                for (i in (position + 1) until adapter.dataList.size) {
                    if (adapter.dataList[i].type == WordAdapter.TYPE_COMMENT_FOOTER) {
                        val dataEntry = adapter.dataList[i].data
                        if (dataEntry is WordAdapter.EntryData) {
                            dataEntry.value = mutableListOf(position, comment.id)
                        }
                        // This block is a suspend lambda, so each adapter notification is sent
                        // from the main dispatcher.
                        withContext(Dispatchers.Main) {
                            adapter.notifyItemChanged(i)
                        }
                        break
                    }
                }
                // Going backwards, the nearest header holds the word and its comment count as an
                // Int, which is raised by one.
                for (i in position downTo 0) {
                    if (adapter.dataList[i].type == WordAdapter.TYPE_COMMENT_HEADER) {
                        val d = adapter.dataList[i].data
                        if (d is WordAdapter.EntryData && d.value is Int) {
                            d.value = (d.value as Int) + 1
                            withContext(Dispatchers.Main) {
                                adapter.notifyItemChanged(i)
                            }
                        }
                        break
                    }
                }
            })
        } else if (comment is String && integer != null) {
            // Here integer is a list index, not the stored position; only a CommentListResult
            // there takes the new text, but the row is refreshed either way.
            val d = adapter.dataList[integer].data
            if (d is CommentListResult) {
                d.mean = comment
            }
            adapter.notifyItemChanged(integer)
        }
    }
}
