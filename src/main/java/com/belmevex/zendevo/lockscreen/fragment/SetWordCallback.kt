/*
 * Takes the dictionary lookup result for an entry and fills the lock-screen views with it. It
 * updates the counter and arrows, and builds a word from the entry when no match exists. When at
 * least four words exist it loads the quiz. It then applies the remember state and auto-speak, and
 * finally refreshes LockScreenService or restarts it.
 */
package com.belmevex.zendevo.lockscreen.fragment

import android.content.Intent
import android.view.View
import org.json.JSONObject
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.utils_helper.lock_screen.service.LockScreenService
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper

internal class SetWordCallback(
    private val fragment: MainLockScreenFragment,
    private val currentPosition: Int,
    private val entry: Entry
) : (Word?) -> Unit {

    override fun invoke(customerWord: Word?) {
        // The lookup may finish after the view is gone, so the result is dropped when the fragment
        // is unsafe.
        if (!fragment.isSafe())
            return
        fragment.currentWord = customerWord
        fragment.hidePlaceHolder()
        fragment.binding?.apply {
            // The counter is one-based: position 0 of 20 reads 1 / 20, and a null helper shows 0
            // as the total.
            tvCategoryCount.text =
                "${currentPosition + 1} / ${fragment.lockScreenPreferenceHelper?.totalWord ?: 0}"
            imgForward.visibility = View.VISIBLE
            imgBackWard.visibility = View.VISIBLE
            // The arrows hide at the ends: position 0 hides backward and currentSize - 1 hides
            // forward, so both hide when there is a single word.
            if (currentPosition == 0) {
                imgBackWard.visibility = View.GONE
            }
            if (currentPosition == fragment.currentSize - 1) {
                imgForward.visibility = View.GONE
            }
            // Without a dictionary match, build a word from the saved entry
            val word = if (customerWord == null) {
                // The fallback uses id -1 and pinyin as phonetic; JSONObject.quote escapes the
                // meaning so the one-sense JSON stays valid.
                Word(-1, entry.word, entry.pinyin).apply {
                    this.phonetic = entry.pinyin
                    this.contentStr =
                        "[{\"kind\": \"\", \"means\": [{\"mean\": ${JSONObject.quote(entry.mean)}, \"explain\": \"\", \"examples\": []}]}]"
                }
            } else {
                customerWord
            }
            // The third argument is true only in HIDE_MODE.
            wordView.setEntry(
                entry,
                word,
                fragment.lockScreenPreferenceHelper?.learningMode == LockScreenPreferenceHelper.HIDE_MODE
            )
            // The quiz needs at least four words; a null history database returns from the whole
            // callback here, skipping the remember, speech and service steps.
            if (fragment.currentSize >= 4) {
                quizView.setEntry(entry, fragment.historyDatabase ?: return) {
                    rvDetail.adapter = wordView.detailQuizViewAdapter
                    rvDetail.scrollToPosition(0)
                    // ALL_MODE reapplies the learning mode on every load except the first, which
                    // only clears isFirstCreate.
                    if (fragment.lockScreenPreferenceHelper?.learningMode == LockScreenPreferenceHelper.ALL_MODE && !fragment.isFirstCreate) {
                        fragment.setLearningMode()
                    }
                    fragment.isFirstCreate = false
                }
            }
            fragment.setupRemember(entry.remember)
            // Auto speech runs in any mode except QUIZ_MODE, and only when isAutoSpeak is true.
            if (fragment.lockScreenPreferenceHelper?.learningMode != LockScreenPreferenceHelper.QUIZ_MODE
                && fragment.lockScreenPreferenceHelper?.isAutoSpeak == true
            )
                wordView.speakWord()

            // Without remote views the service is stopped and started again; otherwise the service
            // moves its shown entry to this position.
            if (LockScreenService.remoteViews == null) {
                fragment.context?.apply {
                    stopService(Intent(this, LockScreenService::class.java))
                    startService(Intent(this, LockScreenService::class.java))
                }
            } else {
                LockScreenService.showEntryAt(currentPosition)
            }
            fragment.setRememberVisible()
        }
    }
}
