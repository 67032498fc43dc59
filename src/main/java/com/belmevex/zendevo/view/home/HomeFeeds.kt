package com.belmevex.zendevo.view.home

import androidx.fragment.app.FragmentActivity
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.extensions.findActivity
import com.belmevex.zendevo.utils.app.PrefHelper

/**
 * The server's data of the home tab's cards (HomeLayerCards builds each card with it): the feedback
 * card gets the dictionary language's report, the Q&A card the forum's newest posts in that language
 * (blocked authors' left out); a failed request hides the card.
 */
fun ViewFeedbackHome.loadReport(): ViewFeedbackHome = apply {
    ClientAPI.getFeedbackReport(PrefHelper(context, "PREF_ZENDEVO").dbLanguage, { report = it }, { report = null })
}

fun ViewQAHome.loadPosts(): ViewQAHome = apply {
    val activity = context.findActivity() as? FragmentActivity
    val pref = PrefHelper(context, "PREF_ZENDEVO")
    ForumClient.getNewestArticle(pref.token, pref.dbLanguage, 1, HistorySQLiteDatabase.getInstance(context), null,
        { posts, _ -> setData(posts.data, activity, activity?.supportFragmentManager) },
        { setData(null, activity, activity?.supportFragmentManager) })
}
