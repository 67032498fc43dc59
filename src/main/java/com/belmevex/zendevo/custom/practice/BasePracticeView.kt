/*
 * Base for practice question views. Each constructor opens the same PrefHelper store under one
 * fixed name. applyProps stores the question, the optional speech helper and the answer callback
 * for subclasses, then sets the question's textSpeak. practiceQuestion, speakTextHelper and
 * onAnswered stay null until applyProps has run, so subclasses must not rely on them earlier.
 */
package com.belmevex.zendevo.custom.practice

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.PrefHelper

abstract class BasePracticeView : LinearLayout {
    protected var practiceQuestion: PracticeQuestion? = null
    /**
     * The dp8 dimension in whole pixels, read once when the view is built.
     */
    protected val dp8 = resources.getDimensionPixelSize(R.dimen.dp8)
    protected var speakTextHelper: SpeakTextHelper? = null
    protected var onAnswered: ((result: Boolean) -> Unit)? = null
    /**
     * Every constructor assigns this, so it is initialised before any other method can reach it.
     */
    lateinit var pref: PrefHelper

    constructor(context: Context?) : super(context) {
        pref = PrefHelper(this.context, "PREF_ZENDEVO")
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        pref = PrefHelper(this.context, "PREF_ZENDEVO")
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        pref = PrefHelper(this.context, "PREF_ZENDEVO")
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        pref = PrefHelper(this.context, "PREF_ZENDEVO")
    }

    open fun applyProps(
        practiceQuestion: PracticeQuestion,
        speakTextHelper: SpeakTextHelper?,
        onAnswered: (result: Boolean) -> Unit
    ) {
        // Subclasses that override this should call super, or these fields and textSpeak stay
        // unset.
        this.onAnswered = onAnswered
        this.practiceQuestion = practiceQuestion
        this.speakTextHelper = speakTextHelper
        // What the speaker buttons read: the right answer, else the word practised.
        practiceQuestion.textSpeak = practiceQuestion.getCorrectAnswer()?.content ?: practiceQuestion.entry?.word.orEmpty()
    }
}
