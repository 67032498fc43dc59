/*
 * Blocks the author of a given comment. It scans the adapter's flat list, removes that user's
 * first comment row, and removes the same comment from the list held by the header entry above it.
 * It then refreshes the view, records the user as blocked in the history database and shows a
 * toast.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.listener.VoidCallback

class BlockUserCallback(
    private val comment: CommentListResult,
    private val adapter: TuVungAdapter
) : VoidCallback {
    override fun execute() {
        // If the comment has no user or no id, nothing happens at all.
        val userId = comment.user?.id
        if (userId != null) {
            var header: TuVungAdapter.EntryData? = null
            var itemToRemove: CommentListResult? = null
            var headerPosition = -1
            var currentPosition = 0
            // type 6 holds the entry with the comment list, type 7 a single comment
            for (item in adapter.dataList) {
                when (item.type) {
                    // The loop stops at the first match, so this keeps the nearest header before
                    // that comment; for example, a header at 3 and a match at 5 give 3.
                    TuVungAdapter.TYPE_COMMENT_HEADER -> headerPosition = currentPosition
                    TuVungAdapter.TYPE_COMMENT_BODY -> {
                        if (item.data is CommentListResult) {
                            val userResponse = item.data as CommentListResult
                            if (userResponse.user?.id == userId) {
                                itemToRemove = userResponse
                                // The removal is followed at once by break, so the loop never
                                // steps on over the changed list.
                                adapter.dataList.remove(item)
                                break
                            }
                        }
                    }
                }
                currentPosition++
            }
            // Without both a header and a match, the header's comment list is left as it is.
            if (headerPosition != -1 && itemToRemove != null) {
                header = adapter.dataList[headerPosition].data as TuVungAdapter.EntryData?
                val responseList = header!!.value as ArrayList<CommentListResult>?
                responseList!!.remove(itemToRemove)
                header.value = responseList
            }
            // The whole list is refreshed even when no row was removed.
            adapter.notifyDataSetChanged()
            val userTemp = PostData.Author(
                id = userId,
                username = comment.user?.username ?: "User $userId",
                image = comment.user?.image
            )
            adapter.historyDatabase?.handleBlockUser?.blockUser(userTemp)
            Toast.makeText(
                adapter.context,
                R.string.blocked_user_successfully,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
