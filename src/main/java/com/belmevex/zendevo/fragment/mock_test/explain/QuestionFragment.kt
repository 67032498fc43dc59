/*
 * An explain-mode variant of the mock-test question fragment, used to review an answered question.
 * bind() records the section, group, question and offset in properties that are read-only from
 * outside, then passes them to the base class's setData. Callers can later read which question a
 * page holds. The numbered subclasses add nothing and only give each question type its own class.
 */
package com.belmevex.zendevo.fragment.mock_test.explain

import com.belmevex.zendevo.model.HskExam.ExamGroup
import com.belmevex.zendevo.model.HskExam.ExamQuestion
import com.belmevex.zendevo.model.HskExam.ExamSection

/** A question of a finished test with its right answer, the user's answer and its explanation. */
open class QuestionFragment : com.belmevex.zendevo.fragment.mock_test.QuestionFragment() {
    /**
     * Sets the base class's flag to true for this whole family of fragments.
     */
    override val explainMode = true
    /**
     * Holds the offset passed to bind; it is 0 until bind runs.
     */
    var index = 0
        private set
    var section: ExamSection? = null
        private set
    var group: ExamGroup? = null
        private set
    var question: ExamQuestion? = null
        private set

    fun bind(sectionIndex: Int, section: ExamSection, group: ExamGroup, question: ExamQuestion, offset: Int) {
        index = offset
        this.section = section
        this.group = group
        this.question = question
        // Forwards all five values unchanged to the base class's setData, after the properties
        // have been updated.
        setData(sectionIndex, section, group, question, offset)
    }

    /**
     * This is a plain alias: the listener receives whatever Long the base class's next-listener
     * passes.
     */
    fun setOnSelect(listener: (Long) -> Unit) = setOnNextListener(listener)
}

class Question101Fragment : QuestionFragment()
class Question102Fragment : QuestionFragment()
class Question103Fragment : QuestionFragment()
class Question103AltFragment : QuestionFragment()
class Question104Fragment : QuestionFragment()
class Question104AltFragment : QuestionFragment()
class Question106Fragment : QuestionFragment()
class Question106AltFragment : QuestionFragment()
class Question151Fragment : QuestionFragment()
class Question152Fragment : QuestionFragment()
class Question153Fragment : QuestionFragment()
class Question155Fragment : QuestionFragment()
class Question173Fragment : QuestionFragment()
class Question174Fragment : QuestionFragment()
class Question176Fragment : QuestionFragment()
class Question201Fragment : QuestionFragment()
