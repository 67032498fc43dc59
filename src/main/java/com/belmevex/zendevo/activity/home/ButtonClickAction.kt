/*
 * Carries out the action for one tapped view of a ListWordActivity, chosen by the view's id, and
 * reads and changes the activity's paging and playback fields directly. The previous and next
 * buttons move currentPage with wrap-around, then run computePageRange, updatePageIndicator and
 * refreshPageItems so that the slice, the indicator and the rows agree. The flashcard button
 * either opens FlashcardActivity with the list's own intent extras or starts it with keys from the
 * current page only. The play controls toggle a coroutine that runs the activity's auto-play loop.
 */
package com.belmevex.zendevo.activity.home

import android.content.Intent
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.FlashcardActivity
import k8.ClickAction
import n8.GrammarItem
import n8.KanjiItem
import n8.WordItem
import q8.SentenceItem
import c9.PageIndexDialog
import kotlinx.coroutines.launch

class ButtonClickAction(
    private val v: View?,
    private val activity: ListWordActivity
) : ClickAction {

    override fun execute() {
        // A null view, or an id not listed here, does nothing.
        when (v?.id) {

            R.id.btn_back -> activity.finish()

            R.id.btn_flashcard -> {
                val prefStore = activity.prefStore
                // A missing prefStore falls through to the page-only branch, as does any mode
                // other than 0.
                if (prefStore != null && prefStore.flashcardMode() == 0) {
                    // When a FlashcardActivity is already running, nothing is started.
                    if (!FlashcardActivity.isRunning) {
                        val intent = Intent(activity, FlashcardActivity::class.java)
                        intent.putExtra("TYPE", activity.type)
                        intent.putExtra("QUERY", activity.query)
                        intent.putExtra("WORD", activity.word)
                        intent.putExtra("TOPIC_ID", activity.topicId)
                        activity.startActivity(intent)
                    }
                } else {
                    // flashcards from the items of the current page only
                    val flashcards = arrayListOf<String>()
                    // Items of any other type add no key.
                    activity.visibleItems.forEach { item ->
                        when (item) {
                            is SentenceItem -> flashcards.add(item.flashcardKey)
                            is WordItem -> flashcards.add(item.flashcardKey)
                            is KanjiItem -> flashcards.add(item.flashcardKey)
                            is GrammarItem -> flashcards.add(item.flashcardKey)
                        }
                    }
                    flashcards.let { FlashcardActivity.start(activity, it) }
                }
            }

            R.id.btn_prev -> {
                val pages = activity.pageCount
                // With one page or none, the buttons leave the page unchanged.
                if (pages > 1) {
                    val next = activity.currentPage - 1
                    // Wraps to the last page: on page 1 of 3, next is 0 and the page becomes 3.
                    activity.currentPage = if (next < 1) pages else next
                    // The new page opens at its top row, and this must be set before
                    // refreshPageItems because that method scrolls to scrollPosition.
                    activity.scrollPosition = 0
                    activity.computePageRange()
                    activity.updatePageIndicator()
                    activity.refreshPageItems()
                }
            }

            R.id.btn_next -> {
                val pages = activity.pageCount
                if (pages > 1) {
                    val next = activity.currentPage + 1
                    // Wraps to the first page: on page 3 of 3, next is 4 and the page becomes 1.
                    activity.currentPage = if (next > pages) 1 else next
                    activity.scrollPosition = 0
                    activity.computePageRange()
                    activity.updatePageIndicator()
                    activity.refreshPageItems()
                }
            }

            R.id.btn_play, R.id.tv_play -> {
                if (activity.isPlaying) {
                    // A tap while playing stops playback through the activity, which also cancels
                    // playJob.
                    activity.stopPlayback()
                } else {
                    activity.isPlaying = true
                    activity.binding.btnPlay.setImageResource(R.drawable.a_ic_pause)
                    // Cancelling any earlier job keeps a single loop running.
                    activity.playJob?.cancel()
                    activity.playJob = activity.coroutineScope.launch {
                        activity.autoPlayLoop()
                    }
                }
            }

            R.id.view_page_index -> {
                // The dialog gets the current page as a zero-based index, so page 2 is passed as
                // 1, and it hands the chosen value to PageSelectedHandler.
                PageIndexDialog.show(
                    activity,
                    activity.currentPage - 1,
                    activity.pageCount,
                    PageSelectedHandler(activity)
                )
            }
        }
    }
}
