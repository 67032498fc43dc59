/*
 * Function object that, when invoked, runs the question's audio-finished callback and does nothing
 * if either is null.
 */
package com.belmevex.zendevo.activity.practice

import com.belmevex.zendevo.model.practice.PracticeQuestion

internal class StartAudioFinished(private val question: PracticeQuestion?) :
    () -> Unit {
    override fun invoke() {
        question?.onAuioFinished?.invoke()
    }
}
