/*
 * When loading finishes, stores the list as the activity's full card set, then reloads the
 * displayed cards.
 */
package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.databases.history_database.model.FlashCard

class LoadCompleteCallback(
    private val activity: FlashcardActivity,
    private val list: ArrayList<FlashCard>
) : () -> Unit {

    override fun invoke() {
        activity.setAllCards(list)
        reloadCardsOf(activity)
    }
}
