/*
 * Walks dataList and turns each word footer row into either an auto-translation row or a comment
 * section. A comment section comes from ClientAPI reports, or for premium users from
 * historyDatabase when the server returns none. The footer becomes a header holding the word and
 * the full count, followed by up to three comment rows and a comment footer. List edits run on the
 * caller's dispatcher, and adapter notifications run on Dispatchers.Main.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.adapter.dictionary.word.adapter.WordAdapter.DataWord
import com.belmevex.zendevo.adapter.dictionary.word.adapter.WordAdapter.EntryData
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.databases.dictionary.model.Word
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WordAdapter.analyticsComment() {
    try {
        var index = 0
        while (index < dataList.size) {
            val item = dataList[index]
            if (item.type == WordAdapter.TYPE_WORD_FOOTER && item.data is Word) {
                val data = item.data as Word
                if (data.isGGTrans) {
                    // Auto-translated words get no comments, so the footer row is only swapped for
                    // an auto-translation row.
                    dataList[index] = DataWord(data, WordAdapter.TYPE_WORD_AUTO_TRANSLATION)
                    withContext(Dispatchers.Main) {
                        notifyCommentChanged(index)
                    }
                } else {
                    val commentList =
                        ClientAPI.getListReports(
                            data.id,
                            data.tableName(),
                            preferenceHelper.getDBLanguage(),
                            preferenceHelper.token,
                            historyDatabase
                        )

                    if (commentList.isEmpty() && preferenceHelper.isUserPremium) {
                        commentList.addAll(historyDatabase?.handleComment?.getCommentOfWord(data.id, "w") ?: mutableListOf())
                    }

                    // Ends the whole scan, not just this word, if index no longer fits dataList.
                    if (index < 0 || dataList.size <= index) return

                    dataList[index] = DataWord(EntryData(data, commentList.size), WordAdapter.TYPE_COMMENT_HEADER)

                    val insertPosition = index + 1
                    var userCommnetId: Int? = null
                    var userCommnetRawIndex: Int? = null
                    if (insertPosition >= 0 && dataList.size > insertPosition && insertPosition <= dataList.lastIndex) {
                        // Only the first three comments get rows, so with 5 comments the header
                        // still shows 5.
                        val newComment = if (commentList.size > 3) commentList.subList(0, 3) else commentList
                        newComment.forEachIndexed { i, s ->
                            dataList.add(insertPosition + i, DataWord(s, WordAdapter.TYPE_COMMENT_BODY))

                            // Keeps the row and id of the last shown comment by the current user.
                            // The footer stores them as [row, id], both null when there is none.
                            if (newComment[i].user?.id == preferenceHelper.userId) {
                                userCommnetId = newComment[i].id
                                userCommnetRawIndex = insertPosition + i
                            }
                        }
                        dataList.add(insertPosition + newComment.size, DataWord(EntryData(data, mutableListOf(userCommnetRawIndex, userCommnetId)), WordAdapter.TYPE_COMMENT_FOOTER))
                        withContext(Dispatchers.Main) {
                            notifyCommentInserted(index, newComment, insertPosition)
                        }
                    }
                }
            }
            // Inserted comment rows are not word footers, so the next passes skip over them.
            index++
        }
    } catch (e: IndexOutOfBoundsException) {
        // ignored: scanning simply stops
    }
}
