/*
 * Dispatches a control button press to the matching FlashcardActivity action, chosen by the id of
 * the view passed in. A null view or an unknown id does nothing. Each of the three remember
 * buttons tracks an event, records its level for the current card and swipes the card out of the
 * stack. The recycler mode button switches modes only when roomDb is present.
 */
package com.belmevex.zendevo.activity.notebook

import android.view.View
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.extensions.trackEvent

class ControlClickListener(
    private val view: View?,
    private val activity: FlashcardActivity
) : DialogCallback {

    override fun onControlClick() {
        when (view?.id) {
            R.id.btn_close -> activity.finish()
            R.id.btn_score -> {
                activity.trackEvent("flashcard_settings")
                showRatingDialogOf(activity)
            }

            R.id.btn_rewind -> rewindCardsOf(activity)
            R.id.btn_auto_play -> {
                activity.trackEvent("flashcard_auto_play")
                toggleFlipOf(activity)
            }

            // Remember level: 1 = forgot, 2 = not sure, 3 = done
            R.id.btn_forgot -> {
                trackCheckOf(activity, "forgot")
                rememberCardOf(activity, 1)
                activity.binding.cardStackView.swipeOut()
            }

            R.id.btn_not_sure -> {
                trackCheckOf(activity, "notsure")
                rememberCardOf(activity, 2)
                activity.binding.cardStackView.swipeOut()
            }

            R.id.btn_done -> {
                trackCheckOf(activity, "done")
                rememberCardOf(activity, 3)
                activity.binding.cardStackView.swipeOut()
            }

            R.id.btn_show -> showContentOf(activity)
            R.id.button_recycler_mode -> {
                if (activity.roomDb != null) {
                    activity.isRecyclerMode = !activity.isRecyclerMode
                    // Recycler mode shows the sync icon and hides the mode container. Leaving
                    // recycler mode shows the hide icon and the container again.
                    activity.binding.modeIcon.setImageResource(if (activity.isRecyclerMode) R.drawable.ic_round_sync else R.drawable.ic_round_hide_source)
                    activity.binding.modeContainer.visibility =
                        if (activity.isRecyclerMode) View.GONE else View.VISIBLE
                    // A flipped card goes through toggleFlipOf first, before the adapter changes
                    // mode and the cards reload.
                    if (activity.isFlipped) toggleFlipOf(activity)
                    activity.adapter.setRecyclerMode(activity.isRecyclerMode)
                    reloadCardsOf(activity)
                }
            }
        }
    }
}
