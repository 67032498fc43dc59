/*
 * Renders dictionary search results. Each row shows the word converted by the user's script
 * preference, with pinyin and/or zhuyin, a short meaning, a speaker button and a bookmark icon
 * whose colour and badge reflect how many notebook categories hold the word. bindView draws the
 * text synchronously, then starts a coroutine that asks historyDB.handleEntry for the count. It
 * applies the result on the main thread only if the row still shows the same word. Tapping the
 * bookmark builds an Entry and hands it to whichever notebook dialog host is available, and
 * tapping the row plays a scale animation before reporting the position.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.SimpleViewHolder
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.google.gson.Gson
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Binds Word rows into SimpleViewHolder, loading each word's notebook count on
 * historyDB's coroutine scope.
 */
class TranslateAnalyticsAdapter(
    context: Context,
    val historyDB: HistorySQLiteDatabase,
    private val itemClickCallback: ItemClickCallback?,
    private var showDialogNotebookCallback: StringCallback? = null
) :
    BaseAdapter<SimpleViewHolder, Word>(context, historyDB.scope) {

    /**
     * One speech helper is shared by every row this adapter binds.
     */
    private val speakTextHelper: SpeakTextHelper = SpeakTextHelper.newInstance(context)

    override fun bindView(
        holder: SimpleViewHolder,
        position: Int,
        viewType: Int,
        word: Word
    ) {

        val myword = StringHelper.convertTraditionalAndSimplified(word.word, pref)

        // PINYIN mode blanks zhuyin and ZHUYIN mode blanks pinyin; any other mode keeps both, and
        // missing values become empty strings.
        val zhuyin = if (pref.getDisplayPhoneticMode() == GlobalHelper.PhoneticMode.PINYIN) "" else word.zhuyin ?: ""
        val pinyin = if (pref.getDisplayPhoneticMode() == GlobalHelper.PhoneticMode.ZHUYIN) "" else word.pinyin ?: ""

        // With no phonetics at all, the word goes through highlight with an empty query instead of
        // through addPinyin.
        if (pinyin.isEmpty() && zhuyin.isEmpty()) {
            holder.tvWord.text = StringHelper.highlight(context, myword, "")
        } else {
            holder.tvWord.text = StringHelper.addPinyin(context, myword, pinyin, zhuyin, "", "")
        }

        val meaningWord = word.getShortMeanLimit()
        holder.tvMean.text = StringHelper.highlight(context, meaningWord, "")
        // Machine-translated results show their whole meaning; all others are capped at two lines.
        holder.tvMean.maxLines = if (word.isGGTrans) Int.MAX_VALUE else 2

        // The tag is set before the lookup starts, so the identity check after it can tell whether
        // this holder has since been bound to a different Word.
        holder.ivAddToNotebook.tag = word
        scope.launch {
            // Words with no text skip the lookup, which leaves the icon and badge as the previous
            // bind left them.
            if (word.word.isNullOrEmpty()) return@launch
            val count = historyDB.handleEntry.checkNumCategoryContains(word.word)
            withContext(Dispatchers.Main) {
                // The holder may have been rebound to another word meanwhile
                if (count.word == word.word && holder.ivAddToNotebook.tag === word) {
                    holder.ivAddToNotebook?.setImageResource(
                        if (count.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline
                    )

                    if (count.count > 0) {
                        holder.ivAddToNotebook?.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.color_5
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        holder.ivAddToNotebook?.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.colorTextGray
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }

                    holder.tvBadge?.visibility = if (count.count > 0) View.VISIBLE else View.GONE
                    // Counts above nine collapse to "9+": 12 shows "9+" and 5 shows "5". A count
                    // of 0 hides the badge.
                    val countStr = if (count.count > 9) "9+" else count.count.toString()
                    holder.tvBadge?.text = countStr
                }
            }
        }

        holder.ivAddToNotebook.setOnClickListener {
            showNotebookDialog(word)
        }

        holder.ivSpeak.setOnClickListener {
            // The audio path is resolved from pref at tap time, not at bind time.
            val audioPath = word.getAudioPath(pref)
            speakTextHelper.speakText(word.tts, audioPath, holder.ivSpeak, pinyin = word.pinyin)
        }

        holder.itemView.setOnClickListener {
            // The click goes through the scale animation helper at 0.97, and its callback receives
            // the position this row was bound with.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    if (itemClickCallback != null) itemClickCallback!!.onItemClick(position)
                }
            }, 0.97f)
        }

        // The auto-translate label and the contribute link appear only for machine-translated
        // words.
        holder.tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
        holder.tvContributeWord.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
    }

    /**
     * Builds a notebook Entry stamped with the current time and routes it. An explicit callback
     * gets it as Gson JSON; otherwise a MainActivity or DetailSearchActivity context opens the
     * dialog on its homeFragment. Any other context, or a null homeFragment, leaves the tap
     * without effect.
     */
    private fun showNotebookDialog(word: Word) {
        // Fields are passed positionally: word id, current time from Converter.date2Time, short
        // meaning, an empty string, pinyin or "", zeros, the literal "w", the word text and a
        // final zero.
        val entry = Entry(
            word.id,
            com.belmevex.zendevo.utils.Converter.date2Time(Calendar.getInstance().time),
            word.getShortMeanLimit(),
            "",
            word.pinyin ?: "",
            0,
            0,
            "w",
            word.word,
            0
        )
        if (showDialogNotebookCallback != null) {
            showDialogNotebookCallback!!.execute(Gson().toJson(entry))
        } else if (context is MainActivity) {
            if ((context as MainActivity).homeFragment != null)
                (context as MainActivity).homeFragment!!.showNotebookDialog(
                    entry,
                    context as AppCompatActivity
                )
        } else if (context is DetailSearchActivity) {
            (context as DetailSearchActivity).homeFragment?.showNotebookDialog(
                entry,
                context as AppCompatActivity
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleViewHolder {
        // Rows use the item_translate_analystic layout, inflated through the base adapter's
        // getViewInflater.
        return SimpleViewHolder(getViewInflater(parent, R.layout.item_translate_analystic))
    }
}
