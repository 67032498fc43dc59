package com.belmevex.zendevo.activity.notebook

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R

/** The study plan saved last: the word it starts from, in its course (a lesson plan's in a forum topic). */
class DialogStudyPlan(
    private val context: Context,
    private val char: String,
    private val note: String,
    private val enumSelectCourse: String,
    private val isForum: Boolean
) {
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(if (isForum) R.string.flashcard_lesson_plan else R.string.flashcard_study_plan)
        .setMessage(context.getString(R.string.flashcard_study_plan_start, char, enumSelectCourse) +
            if (note.isNotEmpty()) "\n$note" else "")
        .setPositiveButton(R.string.text_button_ok, null)
        .show()
}
