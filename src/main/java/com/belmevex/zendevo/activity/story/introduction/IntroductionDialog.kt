/*
 * Shows a chapter's name and description in an alert dialog. The positive button opens
 * StoryIntroductionActivity for that chapter, and close just dismisses. The chapter travels in the
 * arguments, so the dialog should be built with newInstance.
 */
package com.belmevex.zendevo.activity.story.introduction

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.data.ChapterList

/** The story's first chapter, offered once on the road map, with a way to its introduction. */
class IntroductionDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the arguments or the chapter are missing or of another type.
        val chapter = requireArguments().getSerializable(ARG_CHAPTER) as ChapterList.Chapter
        return AlertDialog.Builder(requireContext())
            .setTitle(chapter.name)
            .setMessage(chapter.description)
            .setPositiveButton(R.string.story_introduction) { _, _ ->
                startActivity(StoryIntroductionActivity.createIntent(requireContext(), chapter))
            }
            .setNegativeButton(R.string.close, null)
            .create()
    }

    companion object {
        private const val ARG_CHAPTER = "arg_chapter"

        fun newInstance(chapter: ChapterList.Chapter): IntroductionDialog =
            IntroductionDialog().apply { arguments = Bundle().apply { putSerializable(ARG_CHAPTER, chapter) } }
    }
}
