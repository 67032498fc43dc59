/*
 * Handles taps on the flash card's buttons, matching the tapped view's id against each control.
 * Handwriting controls act on whichever of writingView or webView is visible, and both can act in
 * one tap. Recall and favorite buttons change the fragment's current entry, refresh the button
 * visuals and write the entry back through the history database. Speaker and report actions read
 * the same entry to pick the text to speak or the word id to report.
 */
package com.belmevex.zendevo.fragment

import android.view.View
import android.widget.ImageView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper

internal class FlashCardClickCallback(
    private val v: View,
    private val fragment: FlashCardFragment
) : VoidCallback {
    override fun execute() {
        // An id that matches no branch does nothing.
        when (v.id) {
            R.id.btn_redraw -> {
                fragment.binding?.layoutFront?.run {
                    if (writingView.visibility == View.VISIBLE) writingView.rePaint()
                    if (webView.visibility == View.VISIBLE) webView.reloadSvg()
                }
            }
            R.id.btn_clear_all -> {
                fragment.binding?.layoutFront?.run {
                    if (writingView.visibility == View.VISIBLE) writingView.clearCanvas()
                    if (webView.visibility == View.VISIBLE) webView.retryQuiz()
                }
            }
            R.id.btn_hide_sample -> {
                fragment.binding?.layoutFront?.run {
                    // Hiding the sample only works once isStop() is true; the label is then set
                    // from the new isHideSample state, so it names the opposite action.
                    if (writingView.visibility == View.VISIBLE && writingView.isStop()) {
                        writingView.hideSample()
                        btnHideSample.text =
                            if (writingView.isHideSample) fragment.getString(R.string.show_sample) else fragment.getString(
                                R.string.hide_sample
                            )
                    }

                    if (webView.visibility == View.VISIBLE) {
                        // Toggles the outline and restarts the quiz so the change appears; the
                        // label shows "show sample" when the outline is now off.
                        webView.showOutline = !webView.showOutline
                        webView.retryQuiz()
                        btnHideSample.text =
                            if (!webView.showOutline) fragment.getString(R.string.show_sample) else fragment.getString(
                                R.string.hide_sample
                            )
                    }
                }
            }
            // Remember levels are 3, 2 and 1 for remember, not sure and don't know; all three save
            // with mode 2, and each needs a non-null entry.
            R.id.btn_remember_front -> {
                fragment.entry?.remember = 3
                fragment.changeButtonBG(3)
                fragment.historyDatabase?.handleEntry?.updateEntry(fragment.entry!!, 2)
            }
            R.id.btn_not_sure_front -> {
                fragment.entry?.remember = 2
                fragment.changeButtonBG(2)
                fragment.historyDatabase?.handleEntry?.updateEntry(fragment.entry!!, 2)
            }
            R.id.btn_dont_know_front -> {
                fragment.entry?.remember = 1
                fragment.changeButtonBG(1)
                fragment.historyDatabase?.handleEntry?.updateEntry(fragment.entry!!, 2)
            }
            R.id.btn_favorite_back, R.id.btn_favorite_front -> {
                // Flips favorite between 0 and 1; any other stored value also becomes 1, since
                // only 0 maps to 1.
                fragment.entry!!.favorite = if (fragment.entry!!.favorite == 0) 1 else 0
                fragment.changeFavoriteImg(fragment.entry!!.favorite)
                fragment.historyDatabase?.handleEntry?.updateEntry(fragment.entry!!, 3)
            }
            R.id.btn_speaker_back, R.id.btn_speaker_front -> {
                // Stops here when the entry or its word is null; otherwise a word containing
                // Chinese is spoken as is, and any other word speaks the meaning instead.
                val str = fragment.entry?.word ?: return
                val text =
                    if (StringHelper.containChinese(str)) {
                        fragment.entry?.word
                    } else {
                        fragment.entry?.mean
                    }

                // Passes the tapped view as the image only when it is an ImageView, else null.
                fragment.speakTextHelper?.speakText(text, null, img = v as? ImageView?,
                    lang = null,
                    pinyin = fragment.entry?.pinyin)
            }
            R.id.tv_report_error_back -> {
                // Falls back to id 0 when the word is not found or a helper is missing.
                val id = fragment.dictHelper?.getWordHelper?.getWordByWord(
                    fragment.entry?.word ?: ""
                )?.id ?: 0

                val bsdf = ErrorEditBSDF.newInstance(id, ErrorWordReport.ERROR_WORD)
                bsdf.show(fragment.childFragmentManager, bsdf.tag)
            }
        }
    }
}
