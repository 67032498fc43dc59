package com.belmevex.zendevo.fragment.mock_test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.HskExam.ExamSection

/** The page before a section: its name, questions and minutes, and the button that starts it. */
class SectionIntroFragment : Fragment() {
    private var section: ExamSection? = null
    private var onNext: (() -> Unit)? = null
    private var started = false

    /** Names the section this page introduces and what its button does. */
    fun onNext(section: ExamSection, action: () -> Unit): SectionIntroFragment {
        this.section = section
        onNext = action
        return this
    }

    fun onPageShown() {
        view?.findViewById<View>(R.id.btnNext)?.isEnabled = !started
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_section_intro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvSectionTitle).text = section?.title ?: ""
        view.findViewById<TextView>(R.id.tvSectionInfo).text =
            getString(R.string.mt_section_info, section?.questionCount ?: 0, section?.duration ?: 0)
        view.findViewById<View>(R.id.btnNext).setOnClickListener {
            if (started) return@setOnClickListener
            started = true
            onNext?.invoke()
        }
    }

    companion object {
        private const val ARG_INDEX = "index"
        private const val ARG_SIZE = "size"

        /** A section intro page; [index] is the current section's, [size] the number of sections. */
        fun create(index: Int, size: Int) = SectionIntroFragment().apply {
            arguments = Bundle().apply { putInt(ARG_INDEX, index); putInt(ARG_SIZE, size) }
        }
    }
}
