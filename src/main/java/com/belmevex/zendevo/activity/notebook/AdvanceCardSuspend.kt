/*
 * Advances past a card only after it has been flipped. In card-stack mode it swipes the top card
 * out. Otherwise it targets the position after the top one, then calls syncIndexOf and
 * saveIndexOf.
 */
package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.utils_helper.app.Application

class AdvanceCardSuspend(private val activity: FlashcardActivity) {

    fun run() {
        if (!activity.isFlipped) return
        if (Application.isCardStackMode()) {
            activity.binding.cardStackView.swipeOut()
        } else {
            activity.manager.targetPosition = activity.manager.topPosition + 1
            syncIndexOf(activity)
            saveIndexOf(activity)
        }
    }
}
