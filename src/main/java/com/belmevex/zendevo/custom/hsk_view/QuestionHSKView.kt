package com.belmevex.zendevo.custom.hsk_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.adapter.hsk_exam.HSKUserAnswerAdapter
import com.belmevex.zendevo.adapter.hsk_exam.ImageGroupAdapter
import com.belmevex.zendevo.adapter.hsk_exam.MiniHSKChoiceQuestionAdapter
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.api.model.HSKUserAnswer
import com.belmevex.zendevo.databinding.LayoutQuestionHskViewBinding
import com.belmevex.zendevo.fragment.hsk.dialog.HSKUserAnswerBSDF
import com.belmevex.zendevo.utils.StringHelper
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import java.io.File

/**
 * The question part of an exam page: its text, image, audio and image group, the letters to pick
 * from for questions whose children are answered from boxes in the text, and, when results are
 * shown, other users' answers.
 */
class QuestionHSKView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = LayoutQuestionHskViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val scope = CoroutineScope(Dispatchers.IO)
    private var question: HSKExam.Questions? = null
    private var onNextQuestions: (() -> Unit)? = null
    private var onMultiChoiceClicked: ((Boolean, String) -> Unit)? = null
    private var isResultMode = false

    init {
        orientation = VERTICAL
    }

    override fun onDetachedFromWindow() {
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    fun setupQuestion(question: HSKExam.Questions, indexQuestion: Int, part: HSKExam.Parts?, isResultMode: Boolean) {
        this.question = question
        this.isResultMode = isResultMode
        val content = question.content.orEmpty()
        binding.tvQuestion.setText(StringHelper.getFuriganaTextFromHtml(content, indexQuestion + 1))
        binding.tvQuestion.visibility = if (content.isBlank()) View.GONE else View.VISIBLE

        val image = question.attachmentImage
        if (image.isNullOrEmpty() || image == "0") {
            binding.imgQuestion.visibility = View.GONE
        } else {
            binding.imgQuestion.visibility = View.VISIBLE
            Glide.with(context).load(localOrRemote(image)).into(binding.imgQuestion)
        }

        val imageGroup = question.getImageGroup()
        if (imageGroup.isEmpty()) {
            binding.rvQuestion.visibility = View.GONE
        } else {
            binding.rvQuestion.visibility = View.VISIBLE
            binding.rvQuestion.adapter = ImageGroupAdapter(context, scope)
            binding.rvQuestion.layoutManager = GridLayoutManager(context, 3)
            binding.rvQuestion.replaceData(imageGroup)
        }

        // Children answered with the boxes of the text pick one of their letters here.
        val boxes = if (question.children.isNullOrEmpty()) arrayListOf() else StringHelper.textContentToArrQuestion(content)
        binding.lnOtherTypeQuestion.removeAllViews()
        if (boxes.isNotEmpty() && (question.type == 104 || question.type == 110)) {
            val choices = androidx.recyclerview.widget.RecyclerView(context)
            choices.layoutManager = LinearLayoutManager(context)
            val adapter = MiniHSKChoiceQuestionAdapter(context, scope) { isActive, answer ->
                onMultiChoiceClicked?.invoke(isActive, answer)
            }
            choices.adapter = adapter
            binding.lnOtherTypeQuestion.addView(choices)
            adapter.replaceData(boxes)
        }

        // The part's audio plays for its first question; a question's own audio for itself.
        val audio = question.attachmentAudio.takeUnless { it.isNullOrEmpty() || it == "0" }
            ?: part?.attachmentAudio.takeIf { part?.questions?.firstOrNull() == question }
        binding.mp3View.visibility = if (audio.isNullOrEmpty() || audio == "0") View.GONE else View.VISIBLE
        binding.mp3View.tag = audio.takeUnless { it.isNullOrEmpty() || it == "0" }
        binding.lnOtherTypeQuestion2.visibility = View.GONE
    }

    /**
     * Starts the question's audio, if it has one, and tells whether it did. Audio never starts by
     * itself while results are shown.
     */
    fun startAudioIfExist(): Boolean {
        val audio = binding.mp3View.tag as? String ?: return false
        if (isResultMode) return false
        binding.mp3View.play(remote(audio))
        return true
    }

    fun pauseView(isStop: Boolean = false) {
        if (binding.mp3View.tag == null) return
        if (isStop) binding.mp3View.stopAudio() else binding.mp3View.pauseAudio()
    }

    fun setOnNextQuestions(onNextQuestions: () -> Unit) {
        this.onNextQuestions = onNextQuestions
        binding.mp3View.setOnCompleteAudio { if (!isResultMode && question?.isAnswered == true) onNextQuestions() }
    }

    fun setOnRequestAudio(onRequest: () -> Unit) {
        binding.mp3View.setOnRequestAudio(onRequest)
    }

    fun setOnMultiChoiceClicked(onClicked: (Boolean, String) -> Unit) {
        onMultiChoiceClicked = onClicked
    }

    /** Other users' answers to a question answered in the user's own words. */
    fun setupOtherUsersAnswerLayout(answers: List<HSKUserAnswer>) {
        val layout = binding.lnOtherTypeQuestion2
        layout.removeAllViews()
        if (answers.isEmpty()) {
            layout.visibility = View.GONE
            return
        }
        val list = androidx.recyclerview.widget.RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        val adapter = HSKUserAnswerAdapter(context, scope) { answer ->
            (context as? AppCompatActivity)?.let { HSKUserAnswerBSDF().showDetail(it.supportFragmentManager, answer) }
        }
        list.adapter = adapter
        layout.addView(list)
        layout.visibility = View.VISIBLE
        adapter.replaceData(ArrayList(answers))
    }

    /** The audio goes to [header], above the scrolled content. */
    fun useHeader(header: LinearLayout) = moveTo(binding.mp3View, header)

    /** The letters to pick go to [footer], below the scrolled content. */
    fun useFooter(footer: LinearLayout) = moveTo(binding.lnOtherTypeQuestion, footer)

    private fun moveTo(view: View, target: LinearLayout) {
        (view.parent as? ViewGroup)?.removeView(view)
        target.addView(view)
        target.visibility = View.VISIBLE
    }

    /** Exam files live on the data host; [Backend] points it at the configured server. */
    private fun remote(link: String) = Backend.url("http://data.dictionary.example/" + link.trimStart('/'))

    private fun localOrRemote(link: String): String {
        val local = StringHelper.getPathHSKTest(context, link)
        return if (File(local).exists()) local else remote(link)
    }
}
