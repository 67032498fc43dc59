package com.belmevex.zendevo.repository

import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.Collocation
import com.belmevex.zendevo.api.model.News

/**
 * The news and collocation calls of the news and collocations screens, on the dictionary's
 * api client (ClientAPI). Replies come on the main thread; an empty or failed reply calls onError.
 */
object NewsRepository {

    fun fetchNews(word: String, onSuccess: (List<News>) -> Unit, onError: () -> Unit) =
        ClientAPI.filterNews(word, { onSuccess(it.toList()) }, onError)

    fun getCollocations(word: String, onSuccess: (Collocation) -> Unit, onError: () -> Unit) =
        ClientAPI.getCollocations(word, onSuccess, onError)
}
