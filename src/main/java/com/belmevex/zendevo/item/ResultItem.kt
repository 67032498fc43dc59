/*
 * Fills one practised card's result row: the word with its pinyin in smaller grey text, the
 * meaning, the counts of right and wrong answers, a tick or cross, and a speaker.
 */
package com.belmevex.zendevo.item

import android.content.Context
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databinding.ItemPracticeResultBodyBinding
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A practised word of the result list: word and pinyin, meaning, its right and wrong answers, a speaker. */
class ResultItem(private val context: Context, val card: FlashCard, private val appHelper: AppHelper?) : Item() {
    override fun getLayout(): Int = R.layout.item_practice_result_body

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val b = ItemPracticeResultBodyBinding.bind(viewHolder.itemView)
        b.tvResult.text = StringHelper.formatSpanned(
            card.word + " <font color =\"#9e9e9e\"><small>[" + card.pinyin + "]</small></font>"
        )
        b.tvContent.text = card.mean
        b.tvCountCorrect.text = context.getString(R.string.mt_correct, card.correct_count)
        b.tvCountWrong.text = context.getString(R.string.mt_wrong, card.wrong_count)
        // A single wrong answer is enough to show the cross instead of the tick, whatever the
        // right count. For example, 5 right and 1 wrong shows the cross.
        val wrong = card.wrong_count > 0
        b.imgCheck.visibility = if (wrong) View.GONE else View.VISIBLE
        b.imgFalse.visibility = if (wrong) View.VISIBLE else View.GONE
        // Without an AppHelper the speaker does nothing when tapped. Otherwise the word is spoken
        // and the icon is passed along with it.
        b.imgSpeaker.setOnClickListener { appHelper?.speak(card.word, b.imgSpeaker) }
    }
}
