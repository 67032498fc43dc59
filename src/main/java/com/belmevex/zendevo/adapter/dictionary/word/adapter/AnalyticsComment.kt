/*
 * Loads a word's comments, drops those from blocked users, refreshes the popularity row at
 * position, then inserts a header, up to three comment rows and a footer after it. Each dataList
 * write runs on Dispatchers.Main and only while the word is still first in wordList.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TuVungAdapter.analyticsComment(data: Word, position: Int) {
    if (data.isGGTrans) return

    val listComment = ClientAPI.getListReports(data.id, data.tableName(), pref.dbLanguage, pref.token, historyDatabase).toMutableList()

    // With an empty server result and the profile's isSuperr flag set, locally stored comments are
    // used instead.
    if (listComment.isEmpty() && pref.profile?.isSuperr == true) {
        listComment.addAll(historyDatabase?.handleComment?.getCommentOfWord(data.id, data.tableName()) ?: arrayListOf())
    }

    // Comments by any blocked user id are removed; a null database filters nothing.
    for (blockId in historyDatabase?.handleBlockUser?.getAllBlockUserId() ?: emptyList()) {
        listComment.removeAll(listComment.filter { com -> com.user?.id == blockId })
    }

    /** Update popularity frequency of word */
    if (data.word == wordList.firstOrNull()?.word) {
        val popularityWord = data.popularityObj
        if (popularityWord != null) {
            popularityWord.rank = data.rank

            if (NetworkHelper.isInternet(context))
                popularityWord.word = data.word

            withContext(Dispatchers.Main) { dataList[position] = DataWord(popularityWord, TuVungAdapter.TYPE_POPULARITY) }
        } else {
            // Without a cached popularity object one is fetched, and the first-word check is
            // repeated after that wait.
            ClientAPI.getPopularity(data.word)?.let {
                if (data.word == wordList.firstOrNull()?.word) {
                    if (NetworkHelper.isInternet(context))
                        it.word = data.word

                    withContext(Dispatchers.Main) { dataList[position] = DataWord(it, TuVungAdapter.TYPE_POPULARITY) }
                }
            }
        }
    }


    val listResult = arrayListOf<TuVungAdapter.DataWord<Any>>()
    val entryData = EntryData(data, listComment)
    listResult.add(DataWord(entryData, TuVungAdapter.TYPE_COMMENT_HEADER))

    val dataPosition = position + 1

    /** check is user that already uploaded feedback? */
    var editedCommentPosition: Int? = null
    var editedComment: Int? = null

    if (position >= dataList.size) return

    listComment.subList(0, if (listComment.size > 3) 3 else listComment.size).forEach {
        listResult.add(DataWord(it, TuVungAdapter.TYPE_COMMENT_BODY))
        if (it.user?.id == pref.userId) {
            // Stores listResult.size plus dataPosition, e.g. position 4 after the header and one
            // body gives 2 + 5 = 7; a later match overwrites it.
            editedCommentPosition = listResult.size + dataPosition
            editedComment = it.id
        }
    }

    // Both values stay null when none of the shown comments belongs to the user.
    val listGID = mutableListOf(editedCommentPosition, editedComment)
    val eda = EntryData(data, listGID)

    listResult.add(DataWord(eda, TuVungAdapter.TYPE_COMMENT_FOOTER))

    if (data.word == wordList.firstOrNull()?.word) {
        withContext(Dispatchers.Main) { dataList.addAll(dataPosition, listResult) }
    }
}
