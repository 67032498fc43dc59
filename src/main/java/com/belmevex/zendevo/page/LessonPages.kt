/*
 * Three lesson tabs turn their data into rows of the shared page list. The lesson tab goes through
 * addLines, so auto play can read its words. Practice and quiz build their own rows and add them
 * directly, leaving the spoken texts untouched. Each render casts its data without a check, so a
 * wrong type throws. Practice and quiz also drop list elements of other types.
 */
package com.belmevex.zendevo.page

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import com.belmevex.zendevo.R
import com.belmevex.zendevo.data.StoryContentState.StoryLine
import com.belmevex.zendevo.databinding.ItemStoryLineBinding
import com.belmevex.zendevo.model.Lesson

/** A tiny lesson's first tab: its words with pinyin, meaning and an example. */
class MainPageView(context: Context) : BasePageView(context) {
    override val title: String = context.getString(R.string.lesson_tab_lesson)

    override fun render(data: Any?) {
        val lesson = data as Lesson
        addHeader(lesson.name, lesson.meaning)
        // The row's third text holds the meaning and the example, one per line, and a null one is
        // dropped. For example, mean "a" with a null example gives just "a".
        addLines(lesson.items.map { StoryLine(it.word, it.pinyin, listOfNotNull(it.mean, it.example).joinToString("\n")) })
    }
}

/** The practice tab: each word alone; a tap shows its pinyin and meaning. */
class PracticePageView(context: Context) : BasePageView(context) {
    override val title: String = context.getString(R.string.story_practice)

    override fun render(data: Any?) {
        addHeader(null, context.getString(R.string.lesson_practice_hint))
        (data as List<*>).filterIsInstance<Lesson.Item>().forEach { item ->
            val row = ItemStoryLineBinding.inflate(inflater)
            row.tvLineText.text = item.word
            row.tvLinePinyin.text = item.pinyin
            row.tvLineMean.text = item.mean
            // Hidden at first; a tap only reveals them and never hides them again.
            row.tvLinePinyin.visibility = View.GONE
            row.tvLineMean.visibility = View.GONE
            row.root.setOnClickListener {
                row.tvLinePinyin.visibility = View.VISIBLE
                row.tvLineMean.visibility = View.VISIBLE
            }
            list.addView(row.root)
        }
    }
}

/** The quiz tab: a question and its options; a tap marks the answer right (green) or wrong (red). */
class QuizPageView(context: Context) : BasePageView(context) {
    override val title: String = context.getString(R.string.lesson_tab_quiz)

    override fun render(data: Any?) {
        (data as List<*>).filterIsInstance<Lesson.Question>().forEach { question ->
            addHeader(question.question, null)
            // Turning all caps off keeps each option's text as written.
            val buttons = question.options.map { option -> Button(context).apply { text = option; isAllCaps = false } }
            buttons.forEachIndexed { index, button ->
                button.setOnClickListener {
                    // The tapped button takes the right colour only when its index equals
                    // question.answer.
                    button.setBackgroundColor(if (index == question.answer) Color.parseColor("#43A047") else Color.parseColor("#E53935"))
                    // The right option is coloured on every tap, so a wrong tap shows both
                    // answers. Colours are never reset, so further taps keep marking buttons.
                    buttons[question.answer].setBackgroundColor(Color.parseColor("#43A047"))
                }
                list.addView(button)
            }
        }
    }
}
