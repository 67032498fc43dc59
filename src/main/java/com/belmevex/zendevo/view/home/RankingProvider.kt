package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.api.mock_test.MockTestClient
import com.belmevex.zendevo.api.mock_test.MockTestClient.RankEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The test card's rankings, one list a kind (HSK, TOCFL, D4, HSKK), each over all of the kind's levels. */
class RankingProvider(private val lists: List<MutableList<RankEntry>>) {
    fun getFirstTabList(): MutableList<RankEntry> = lists[0]
    fun getSecondTabList(): MutableList<RankEntry> = lists[1]
    fun getThirdTabList(): MutableList<RankEntry> = lists[2]
    fun getFourthTabList(): MutableList<RankEntry> = lists[3]

    companion object {
        val KINDS = listOf("HSK", "TOCFL", "D4", "HSKK")

        /** Asks the server for the four rankings; [onLoaded] gets them on the main thread, or nothing when offline. */
        fun load(scope: CoroutineScope, onLoaded: (RankingProvider) -> Unit) {
            scope.launch {
                val lists = withContext(Dispatchers.IO) {
                    try {
                        KINDS.map { MockTestClient.ranking(it, null).toMutableList() }
                    } catch (e: Exception) {
                        null
                    }
                }
                lists?.let { onLoaded(RankingProvider(it)) }
            }
        }
    }
}
