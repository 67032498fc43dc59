/*
 * Binds the answer options of one HSK question, each with a letter label, furigana text and an
 * optional image taken from a local file or a remote path. Rows are styled in one of two modes,
 * depending on whether the context is ExplainHSKExamActivity. In explain mode the rows show
 * correct and chosen results and ignore taps. In any other context a tap writes chosenPosition and
 * userAnswer into the shared Questions object, redraws all rows and invokes the next-question
 * callback. Questions is the state shared across binds: chosenPosition decides each row's
 * highlight, and chosenView is set to the row being highlighted.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.custom.furigana.NewFuriganaView
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File

import kotlinx.coroutines.CoroutineScope

/**
 * type is only echoed back as the view type, and isCenter only switches text alignment.
 */
class HSKAnswerAdapter(
    context: Context,
    scope: CoroutineScope,
    private val type: Int,
    private val questions: HSKExam.Questions,
    private var isCenter: Boolean = false,
    private val onRequestNextQuestionCallback: (() -> Unit)? = null
) : BaseAdapter<HSKAnswerAdapter.ViewHolder, HSKExam.Answers>(context, scope) {

    override fun bindView(
        holder: ViewHolder,
        position: Int,
        viewType: Int, itemData: HSKExam.Answers
    ) {
        holder.apply {
            tvAnswer.textAlignment = if (isCenter) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_TEXT_START
            // The label comes from answersName[position] in bold, and a period follows only if
            // content or textAnswer is non-empty. With label L and content "cat" this gives
            // [__b]L[/__b]. cat, and with both empty it gives the bold label followed by a space.
            tvAnswer.setText(StringHelper.getFuriganaTextFromHtml("[__b]${GlobalHelper.answersName[position]}[/__b]${if (itemData.content.isNullOrEmpty() && itemData.textAnswer.isNullOrEmpty()) "" else "."} ${itemData.content ?: ""}"))
            // The value "0" counts as no image, the same as null or empty.
            if (!itemData.attachmentImage.isNullOrEmpty() && itemData.attachmentImage != "0") {
                tvLabelAnswer.visibility = View.VISIBLE
                lnImage.visibility = View.VISIBLE
                val pathImg = "http://data.dictionary.example" + itemData.attachmentImage
                val pathHSKTest = StringHelper.getPathHSKTest(context, itemData.attachmentImage)
                // A copy on disk at the getPathHSKTest location is preferred; otherwise the image
                // loads from a fixed host prefix joined to attachmentImage.
                Glide.with(context).load(if (File(pathHSKTest).exists()) pathHSKTest else pathImg).listener(
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed load falls back to the text layout. Returning false leaves
                            // Glide's own failure handling on the target in place.
                            lnImage.visibility = View.GONE
                            lnAnswer.visibility = View.VISIBLE
                            tvLabelAnswer.visibility = View.GONE
                            itemView.setBackgroundResource(R.drawable.bg_hsk_exam_selector)
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The drawable is set by hand and true is returned, so Glide does not
                            // also set it on imgAnswer.
                            imgAnswer.setImageDrawable(resource)
                            lnImage.visibility = View.VISIBLE
                            lnAnswer.visibility = View.GONE
                            tvLabelAnswer.visibility = View.VISIBLE
                            itemView.setBackgroundColor(Color.TRANSPARENT)
                            return true
                        }
                    }).into(imgAnswer)
            } else {
                tvLabelAnswer.visibility = View.GONE
                lnImage.visibility = View.GONE
                lnAnswer.visibility = View.VISIBLE
                // With no image, the background depends on the mode: result style in explain mode,
                // selector style otherwise.
                itemView.setBackgroundResource(if (itemView.context is ExplainHSKExamActivity) R.drawable.bg_hsk_exam_result else R.drawable.bg_hsk_exam_selector)
            }
            // In ExplainHSKExamActivity rows show results. isAnswer == 1 marks the correct answer and
            // chosenPosition the user's pick. The correct and chosen row is green, a wrong chosen
            // row is red, and the correct unchosen row is highlighted.
            if (context is ExplainHSKExamActivity) {
                if (itemData.isAnswer == 1) {
                    itemView.isActivated = true
                    tvLabelAnswer.setBackgroundResource(R.drawable.bg_tag_question_green)
                    // In explain mode chosenView points at the correct row, whether or not the
                    // user picked it.
                    questions.chosenView = itemView
                    // Correct but not chosen gives the highlighted result style; correct and
                    // chosen gives the green card with white text.
                    if (questions.chosenPosition != position) {
                        lnImage.setBackgroundResource(R.drawable.bg_label_image_result)
                        lnImage.isActivated = true
                        tvAnswer.setTextColor(getColor(R.color.color_11))
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_round_green_card)
                        tvAnswer.setTextColor(getColor(R.color.colorTextWhiteConstant))
                        lnImage.setBackgroundResource(R.drawable.bg_label_image_green)
                        // dp5 is converted to pixels and truncated to an Int, then applied to all
                        // four sides.
                        val padding = (context as ExplainHSKExamActivity).resources.getDimension(
                            R.dimen.dp5
                        ).toInt()
                        lnImage.setPadding(
                            padding,
                            padding,
                            padding,
                            padding
                        )
                    }
                } else {
                    // A row that is neither correct nor chosen resets every style, because a
                    // recycled view may still carry green or red state from another row.
                    if (questions.chosenPosition != position) {
                        itemView.isActivated = false
                        lnImage.setBackgroundResource(R.drawable.bg_border_rounded_gray_20)
                        lnImage.isActivated = false
                        tvLabelAnswer.setBackgroundResource(R.drawable.bg_tag_question_image_group)
                        tvLabelAnswer.isActivated = false
                        tvAnswer.setTextColor(getColor(R.color.colorTextBlack))
                    } else {
                        // Chosen but wrong gives the red card and red label.
                        itemView.setBackgroundResource(R.drawable.bg_border_round_red_card)
                        tvLabelAnswer.setBackgroundResource(R.drawable.bg_tag_question_red)
                        tvAnswer.setTextColor(getColor(R.color.colorTypeWord))
                        lnImage.setBackgroundResource(R.drawable.bg_label_image_result)
                        lnImage.isActivated = false
                    }
                }
            } else {
                // Outside explain mode only the chosen row is activated, with a dark border and
                // white text; all others return to gray and black.
                if (questions.chosenPosition != position) {
                    itemView.isActivated = false
                    tvLabelAnswer.isActivated = false
                    imgAnswer.setBorderColor(getColor(R.color.colorTextGray))
                    tvAnswer.setTextColor(getColor(R.color.colorTextBlack))
                } else {
                    itemView.isActivated = true
                    tvLabelAnswer.isActivated = true
                    imgAnswer.setBorderColor(getColor(R.color.colorTextBlack))
                    // chosenView follows the user's selection here, not the correct answer.
                    questions.chosenView = itemView
                    tvAnswer.setTextColor(getColor(R.color.colorTextWhite))
                }
            }
            tvLabelAnswer.text = GlobalHelper.answersName[position]
            itemView.setOnClickListener {
                // Explain mode is read-only, so taps change nothing.
                if (context is ExplainHSKExamActivity) return@setOnClickListener
                questions.chosenPosition = position
                // Prefers a non-empty textAnswer, then content, then "". For example, textAnswer
                // "" with content "B" stores "B".
                questions.userAnswer = itemData.textAnswer.takeIf { !it.isNullOrEmpty() } ?: itemData.content ?: ""
                // A full redraw is needed so the previously chosen row loses its highlight.
                notifyDataSetChanged()
                onRequestNextQuestionCallback?.invoke()
            }
        }
    }

    /**
     * Every row uses the same layout, whatever viewType says.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            getViewInflater(parent, R.layout.item_hsk_answer_101)
        )
    }

    /**
     * All rows report the constructor's type, so the view type never varies within one adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return type
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These casts throw at creation if the layout lacks a view with the given id or type.
         */
        val imgAnswer = itemView.findViewById(R.id.imgAnswer) as RoundedImageView
        val tvAnswer = itemView.findViewById(R.id.tvAnswer) as NewFuriganaView
        val tvLabelAnswer = itemView.findViewById(R.id.tvLabelAnswer) as TextView
        val lnImage = itemView.findViewById(R.id.lnImage) as LinearLayout
        val lnAnswer = itemView.findViewById(R.id.lnAnswer) as LinearLayout
    }
}
