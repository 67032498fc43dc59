/*
 * Ends a flip step and, unless the preferences take it over, schedules the card to advance. If the
 * card is not flipped, it only clears isFlipBusy and returns. With flipOn in card-stack mode, it
 * flips the top card's ef_word view with interaction turned off. After that, tryFlipCard decides
 * whether the step is consumed. If nothing consumes it, a coroutine runs AutoFlipDelaySuspend and
 * is kept in pendingFlipJob.
 */
package com.belmevex.zendevo.activity.notebook

import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.Application
import com.wajahatkarim3.easyflipview.EasyFlipView
import kotlinx.coroutines.launch
import com.belmevex.zendevo.databases.history_database.model.FlashCard

class FlipCardSuspend(
    private val activity: FlashcardActivity,
    private val flipOn: Boolean,
    private val view: EasyFlipView,
    private val card: FlashCard
) {

    fun run() {
        if (!activity.isFlipped) {
            activity.isFlipBusy = false
            return
        }
        if (flipOn) {
            if (Application.isCardStackMode()) {
                val topView = activity.manager.topView
                val easyFlipView = topView?.findViewById<EasyFlipView>(R.id.ef_word)
                // If the top view has no ef_word, nothing is flipped and control falls through to
                // scheduling the advance.
                if (easyFlipView != null) {
                    activity.adapter.setInteractive(false)
                    easyFlipView.flipTheView()
                    if (tryFlipCard(activity, view, card)) return
                }
            } else {
                if (tryFlipCard(activity, view, card)) return
            }
        }
        val job = activity.coroutineScope.launch {
            AutoFlipDelaySuspend(activity).run()
        }
        activity.pendingFlipJob = job
    }

    companion object {
        fun tryFlipCard(
            activity: FlashcardActivity,
            view: EasyFlipView,
            card: FlashCard
        ): Boolean {
            // Returns true and sets isFlipSwitched when auto flip or flip on tap is enabled. Null
            // prefs count as disabled.
            if (activity.pref?.isAutoFlipEnabled == true || activity.pref?.isFlipOnTapEnabled == true) {
                activity.isFlipSwitched = true
                showCardContentDefault(activity, view, card, activity.pref?.isAutoFlipEnabled == true)
                return true
            }
            return false
        }
    }
}
