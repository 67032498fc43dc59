package com.belmevex.zendevo.view.home

import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.utils.app.PrefHelper

/**
 * The server's data of the home tab's cards (HomeLayerCards builds each card with it): the feedback
 * card gets the dictionary language's report; a failed request hides the card.
 */
fun ViewFeedbackHome.loadReport(): ViewFeedbackHome = apply {
    ClientAPI.getFeedbackReport(PrefHelper(context, "PREF_ZENDEVO").dbLanguage, { report = it }, { report = null })
}
