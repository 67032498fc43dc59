package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.replaceDataCoroutine(arrDetailWord: ArrayList<TuVungAdapter.DataWord<Any>>, adapter: TuVungAdapter) {
    // Insert the detail rows of each word, shifting by the rows already inserted.
    var plus = 0
    arrDetailWord.forEach {
        val value = it.data as Word
        val vt = it.type
        val details = adapter.analyticWordDetail(value)
        // Each type is an index into the list as it was before any insertion, so inserted rows
        // shift later targets. Example: words at 3 and 5 with 4 details each insert at 3, then at
        // 9. The rows go in on the main thread, which also changes the list (a next page, comments).
        withContext(Dispatchers.Main) { adapter.dataList.addAll(vt + plus, details) }
        plus += details.size
    }
    adapter.matchesWord?.let { m ->
        val grammarCheckerForChinese =
            StringHelper.containChinese(adapter.lastSearchText)
                    && NetworkHelper.isInternet(adapter.context)
                    && m.isGGTrans
                    && !StringHelper.containVietnamese(m.word)
                    && StringHelper.containChinese(m.word)

        // Cancel any earlier check so a stale result cannot land on the new match.
        adapter.grammarAsync?.cancel()
        adapter.grammarAsync =
            if (grammarCheckerForChinese) async { adapter.grammarCheckCoroutine(m) } else null
        if (grammarCheckerForChinese) adapter.analyticsCheckGrammar(m.id, null)
        adapter.checkGrammarCoroutine()
    }
}
