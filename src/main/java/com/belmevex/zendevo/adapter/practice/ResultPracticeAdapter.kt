/*
 * Lists a practice result: position 0 is a header showing the score, and every later position is a
 * word card with its pinyin, meaning, counts of right and wrong answers, and a speaker button.
 * getItemViewType picks the row type by position, onCreateViewHolder inflates the matching layout,
 * and bindView fills whichever holder it receives. The percent and the speech helper are fixed at
 * construction and shared by all rows.
 */
package com.belmevex.zendevo.adapter.practice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

class ResultPracticeAdapter(
    context: Context,
    private val percent: Int,
    private val speakTextHelper: SpeakTextHelper?
) : NewBaseAdapter<RecyclerView.ViewHolder, Entry>(context) {
    /**
     * Header type 0 is also what onCreateViewHolder checks; any other view type gets a body card.
     */
    private var TYPE_HEADER = 0
    private val TYPE_BODY = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(
                getViewInflater(
                    parent,
                    R.layout.item_practice_result_header
                )
            )
        } else {
            BodyViewHolder(
                getViewInflater(
                    parent,
                    R.layout.item_practice_result_body
                )
            )
        }
    }

    override fun RecyclerView.ViewHolder.bindView(
        data: Entry,
        position: Int,
        holder: RecyclerView.ViewHolder?
    ) {
        // The header ignores data, so the entry at position 0 is never shown as a card.
        if (this is HeaderViewHolder) {
            tvMarkResult.text = "$percent %"
            // Scores of 60 or more count as passed: 60 gives the activated state, grammar colour
            // and good-job title, while 59 gives the word colour and keep-trying title.
            tvMarkResult.isActivated = percent >= 60
            tvMarkResult.setTextColor(
                getColor(
                    if (percent >= 60) R.color.colorTypeGrammar else R.color.colorTypeWord
                )
            )
            tvTitle.text = getString(if (percent >= 60) R.string.good_job else R.string.need_to_keep_trying)
        } else if (this is BodyViewHolder) {
            // The listener is set again on each bind, so a recycled card speaks the entry it was
            // last bound to.
            imgSpeaker.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // Runs from the scale animation's callback and speaks the word if it
                        // contains Chinese, otherwise the meaning, passing the pinyin along.
                        speakTextHelper?.speakText(
                            if (StringHelper.containChinese(data.word)) data.word else data.mean,
                            null,
                            imgSpeaker,
                            null,
                            data.pinyin
                        )
                    }
                }, 0.96f)
            }
            // The pinyin is wrapped in grey small HTML after the word, so formatSpanned must parse
            // the markup rather than show it as text.
            tvResult.text =
                StringHelper.formatSpanned(
                    data.word +
                        " <font color =\"#d3d3d3\"><small>[" + data.pinyin + "]</small></font>"
                )
            tvContent.text =
                data.mean
            tvCountCorrect.text = context.getString(R.string.mt_correct, data.correct_count)
            tvCountWrong.text = context.getString(R.string.mt_wrong, data.wrong_count)
            // A word answered wrong at least once is marked wrong, any other right.
            imgCheck.visibility = if (data.wrong_count > 0) View.GONE else View.VISIBLE
            imgFalse.visibility = if (data.wrong_count > 0) View.VISIBLE else View.GONE
        }
    }

    inner class BodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvResult: TextView = itemView.findViewById(R.id.tvResult)
        val imgSpeaker: ImageView = itemView.findViewById(R.id.imgSpeaker)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvCountCorrect: TextView = itemView.findViewById(R.id.tvCountCorrect)
        val tvCountWrong: TextView = itemView.findViewById(R.id.tvCountWrong)
        val imgCheck: ImageView = itemView.findViewById(R.id.imgCheck)
        val imgFalse: ImageView = itemView.findViewById(R.id.imgFalse)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvMarkResult: TextView = itemView.findViewById(R.id.tvMarkResult)
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header, so body cards occupy positions 1 onward.
        return if (position == 0) TYPE_HEADER else TYPE_BODY
    }
}
