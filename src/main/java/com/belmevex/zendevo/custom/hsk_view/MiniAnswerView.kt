/*
 * setAnswer binds a Children item and rebuilds the answer row: an optional audio button, then one
 * lettered TextView per option. In result mode it also shows the correct answer and the
 * explanation. A letter tap writes chosenPosition and userAnswer straight into the bound item,
 * restyles the row and calls onNextQuestion. Result mode is worked out from the hosting activity's
 * class each time it is read, and in that mode taps do nothing. controlMedia uses the item from
 * the last setAnswer to find the audio, on a MediaPlayer that the caller owns.
 */
package com.belmevex.zendevo.custom.hsk_view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.databinding.LayoutMiniAnswerViewBinding
import com.belmevex.zendevo.databinding.LayoutMp3ViewBinding
import com.belmevex.zendevo.extensions.findActivity
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.bumptech.glide.Glide
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.io.File

/**
 * One sub-question of an exam page: its number, text, image and audio, and the letters to answer
 * it with. Inside the explanation screen it shows the right answer and the explanation instead of
 * taking an answer.
 */
class MiniAnswerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = LayoutMiniAnswerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Inflated once without a parent. setAnswer clears lnAnswer and adds this view back each time
     * the item has audio.
     */
    private val audio = LayoutMp3ViewBinding.inflate(LayoutInflater.from(context), binding.lnAnswer, false)
    private var children: HSKExam.Children? = null
    var onNextQuestion: (() -> Unit)? = null
    var onClickAudioCallback: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        // The layout's own mp3 view stays hidden; the audio shows through the binding inflated
        // above instead.
        binding.mp3View.visibility = View.GONE
        audio.root.setOnClickListener { onClickAudioCallback?.invoke() }
    }

    /**
     * A getter, so it checks the activity on every read rather than once at construction.
     */
    private val isResultMode get() = context.findActivity() is ExplainHSKExamActivity

    fun setAnswer(children: HSKExam.Children, sizeAnswer: Int, index: Int) {
        this.children = children
        // The item's key wins. Otherwise the number is 1-based, so index 2 shows "3.".
        binding.tvPosition.text = "${children.key ?: index + 1}."
        val content = children.content.orEmpty()
        binding.tvContent.setText(StringHelper.getFuriganaTextFromHtml(content))
        binding.tvContent.visibility = if (content.isBlank()) View.GONE else View.VISIBLE
        val image = children.attachmentImage
        // "0" is treated like a missing attachment, the same as for audio below.
        if (image.isNullOrEmpty() || image == "0") binding.imgContent.visibility = View.GONE
        else {
            binding.imgContent.visibility = View.VISIBLE
            Glide.with(context).load(localOrRemote(image)).into(binding.imgContent)
        }

        // The letters: the child's own options, else as many as the question offers (its images or
        // the boxes of its text).
        val count = if (children.answers.size > 1) children.answers.size else sizeAnswer
        // A child with exactly one option of its own counts as having none, so it falls back to
        // sizeAnswer letters.
        binding.lnAnswer.removeAllViews()
        val hasAudio = !children.attachmentAudio.isNullOrEmpty() && children.attachmentAudio != "0"
        // The audio button goes before the letters in the same row.
        if (hasAudio) binding.lnAnswer.addView(audio.root)
        // Capped at the number of letter names, so answersName[i] stays in range in option and
        // letter.
        for (i in 0 until count.coerceAtMost(GlobalHelper.answersName.size)) {
            binding.lnAnswer.addView(letter(i))
        }
        binding.lnAnswer.visibility = if (count > 0 || hasAudio) View.VISIBLE else View.GONE
        // With no letters, the user's written answer is shown as text instead.
        binding.tvAnswer.text = if (count == 0) children.userAnswer.orEmpty() else ""
        binding.tvAnswer.visibility = if (count == 0) View.VISIBLE else View.GONE

        if (isResultMode) {
            // The first option flagged isAnswer 1 is the correct one; -1 means none is flagged.
            val correct = children.answers.indexOfFirst { it.isAnswer == 1 }
            binding.tvCorrectAnswer.visibility = View.VISIBLE
            // With no flagged option, the first option's textAnswer, or else its content, is
            // shown. With no options at all, nothing follows the label.
            binding.tvCorrectAnswer.text = context.getString(R.string.correct_answer) + " " +
                (if (correct >= 0) option(correct) else children.answers.firstOrNull()?.let { it.textAnswer ?: it.content }.orEmpty())
            val explain = children.explain.orEmpty()
            binding.tvExplain.visibility = if (explain.isBlank()) View.GONE else View.VISIBLE
            binding.tvExplain.text = StringHelper.formatSpanned(explain)
        } else {
            binding.tvCorrectAnswer.visibility = View.GONE
            binding.tvExplain.visibility = View.GONE
        }
    }

    /** The letter, with the words it stands for where the child has its own options ("A. 學生"). */
    private fun option(i: Int): String {
        val name = GlobalHelper.answersName[i].toString()
        // Words are added only when the child has more than one option of its own and one exists
        // at i. For example, letter "A" with content "A" shows just "A".
        val words = children?.answers?.takeIf { it.size > 1 }?.getOrNull(i)?.content
        return if (words.isNullOrEmpty() || words == name) name else "$name. $words"
    }

    private fun letter(i: Int): TextView {
        val name = GlobalHelper.answersName[i].toString()
        val padding = resources.getDimension(R.dimen.dp8).toInt()
        return TextView(context).apply {
            text = option(i)
            setPadding(padding * 2, padding, padding * 2, padding)
            setBackgroundResource(R.drawable.bg_hsk_exam_selector)
            val child = children
            // A letter whose index matches chosenPosition gets the activated background and white
            // text.
            val chosen = child?.chosenPosition == i
            isActivated = chosen
            setTextColor(ContextCompat.getColor(context, if (chosen) R.color.colorTextWhite else R.color.colorTextBlack))
            // In result mode the correct option turns color_11 when it was not chosen; if it was
            // chosen it keeps the white text.
            if (isResultMode && !chosen && child?.answers?.getOrNull(i)?.isAnswer == 1) {
                setTextColor(ContextCompat.getColor(context, R.color.color_11))
            }
            setOnClickListener {
                // child is the item bound when this letter was built, so a tap writes to that
                // item.
                if (isResultMode || child == null) return@setOnClickListener
                child.chosenPosition = i
                child.userAnswer = name
                val parent = binding.lnAnswer
                // Every TextView in the row is reset, so only the tapped letter stays activated
                // and white.
                for (v in 0 until parent.childCount) (parent.getChildAt(v) as? TextView)?.let { other ->
                    other.isActivated = other == this
                    other.setTextColor(ContextCompat.getColor(context, if (other == this) R.color.colorTextWhite else R.color.colorTextBlack))
                }
                // Fires on every tap, including a second tap on the letter already chosen.
                onNextQuestion?.invoke()
            }
        }
    }

    /**
     * Puts this sub-question's audio on [player] and hands over the views that show it: the
     * caller sets the player up on them before the audio is prepared.
     */
    fun controlMedia(player: MediaPlayer, onPrepare: (CircularProgressBar, LottieAnimationView) -> Unit) {
        val link = children?.attachmentAudio
        // Without audio this returns early and leaves the player untouched.
        if (link.isNullOrEmpty() || link == "0") return
        try {
            // reset returns the player to its idle state, which setDataSource needs whatever the
            // player was doing before.
            player.reset()
            player.setDataSource(localOrRemote(link))
            // onPrepare runs before prepareAsync, so the caller can attach its listeners before
            // preparation finishes.
            onPrepare(audio.progressBar, audio.lottieAnim)
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopAudio() {
        audio.lottieAnim.pauseAnimation()
        // Resets only the visuals; the MediaPlayer is not touched here.
        audio.progressBar.progress = 0f
    }

    private fun localOrRemote(link: String): String {
        val local = StringHelper.getPathHSKTest(context, link)
        // A downloaded copy is used when it exists. Otherwise the path, with its leading slash
        // trimmed, goes onto the data host through Backend.url.
        return if (File(local).exists()) local
        else Backend.url("http://data.dictionary.example/" + link.trimStart('/'))
    }
}
