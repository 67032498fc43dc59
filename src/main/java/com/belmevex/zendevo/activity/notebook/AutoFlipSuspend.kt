/*
 * Runs one auto-flip step. When flipOn is set, it first waits for the preference's flip delay,
 * then hands the card and view to FlipCardSuspend on the main thread.
 */
package com.belmevex.zendevo.activity.notebook

import com.wajahatkarim3.easyflipview.EasyFlipView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.databases.history_database.model.FlashCard

class AutoFlipSuspend(
    private val flipOn: Boolean,
    private val activity: FlashcardActivity,
    private val view: EasyFlipView,
    private val card: FlashCard
) {

    suspend fun run() {
        if (flipOn) {
            // Seconds become milliseconds, so 2 seconds gives 2000 ms. Missing prefs give a delay
            // of 0.
            val delayTime = activity.pref?.getFlipDelaySeconds()?.times(1000)?.toLong() ?: 0L
            delay(delayTime)
        }
        // The flip works on views, so it runs on Main after the delay.
        withContext(Dispatchers.Main) {
            FlipCardSuspend(activity, flipOn, view, card).run()
        }
    }
}
