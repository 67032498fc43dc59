/*
 * Shows the running exam's answer sheet in a bottom sheet, where the user can jump to a question
 * or submit the whole exam. show() stores both view models, the section and the selection callback
 * in fields before handing the sheet to the FragmentManager. onViewCreated reads those fields, so
 * show() must be called first. Both jumping and submitting close the sheet after they act.
 */
package com.belmevex.zendevo.fragment.mock_test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.HskExam.ExamQuestion
import com.belmevex.zendevo.model.HskExam.ExamSection
import com.belmevex.zendevo.view.custom.hsk_view.TestAnswerSheetView
import com.belmevex.zendevo.viewmodel.mock_test.ExamViewModel
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The answer sheet of the test being taken: every item numbered, the answered ones marked, those
 * of the current section open to jump to; its button submits the test.
 */
class QuizNavigationBottomSheet : BottomSheetDialogFragment() {
    /**
     * These are plain fields, not fragment arguments, so a sheet that the system recreates starts
     * with all four set to null.
     */
    private var hskViewModel: HskViewModel? = null
    private var examViewModel: ExamViewModel? = null
    private var section: ExamSection? = null
    private var onSelect: ((ExamQuestion) -> Unit)? = null

    fun show(
        hskViewModel: HskViewModel, examViewModel: ExamViewModel, section: ExamSection?,
        manager: FragmentManager, onSelect: (ExamQuestion) -> Unit,
    ) {
        this.hskViewModel = hskViewModel
        this.examViewModel = examViewModel
        this.section = section
        this.onSelect = onSelect
        show(manager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bsdf_quiz_navigation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When there is no loaded exam, including when the view model was never set, the sheet
        // dismisses itself at once.
        val exam = hskViewModel?.hskLiveData?.value ?: return dismiss()
        view.findViewById<TestAnswerSheetView>(R.id.answerSheet).showExam(exam, section) { question ->
            onSelect?.invoke(question)
            dismiss()
        }
        view.findViewById<View>(R.id.btnSubmit).setOnClickListener {
            // Submits the same exam object the sheet was drawn from, with the HSK view model's
            // story argument. If examViewModel is null, the click only dismisses the sheet.
            examViewModel?.submitExam(exam, hskViewModel?.storyArgument)
            dismiss()
        }
    }

    companion object {
        const val TAG = "QuizNavigationBottomSheet"
    }
}
