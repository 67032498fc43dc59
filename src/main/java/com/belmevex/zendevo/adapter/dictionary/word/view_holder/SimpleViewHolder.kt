/*
 * Binds one dictionary word to a list row: it builds the headword text with optional pinyin and
 * zhuyin, highlights the search term in the short meaning, and wires the click handlers for the
 * notebook, speech, row selection and contribution. The bookmark icon and badge are filled in
 * asynchronously. bindView cancels any earlier load, records the bound word, and queries the
 * history database on a background dispatcher. It then switches to the main thread and applies the
 * result only if it still belongs to the bound word. The pref and context values used throughout
 * are not declared here.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.utils.app.GlobalHelper

class SimpleViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val tvWord: TextView
    val ivAddToNotebook: ImageView
    /**
     * Nullable, so the badge update is skipped when the layout has no such view.
     */
    val tvBadge: TextView?
    val tvMean: TextView
    val ivSpeak: ImageView
    val tvRankPopularity: TextView
    val tvAutoTrans: TextView
    val tvContributeWord: TextView

    /**
     * Background scope for the bookmark-count query; each holder creates its own.
     */
    private var scope = CoroutineScope(Dispatchers.Default)
    private var loadJob: Job? = null
    /**
     * Word text from the latest bind; a query result naming a different word is discarded, so a
     * recycled row never shows another word's bookmark state.
     */
    private var boundWord: String? = null

    init {
        tvWord = itemView.findViewById(R.id.tv_word)
        ivAddToNotebook = itemView.findViewById(R.id.iv_add_to_notebook_dt)
        tvBadge = itemView.findViewById(R.id.tvBadge)
        tvMean = itemView.findViewById(R.id.tv_mean)
        ivSpeak = itemView.findViewById(R.id.iv_speak)
        tvRankPopularity = itemView.findViewById(R.id.tv_rank_popularity)
        tvAutoTrans = itemView.findViewById(R.id.tv_gg_trans)
        tvContributeWord = itemView.findViewById(R.id.tv_add_new_word)
    }


    /**
     * Must run on the main thread because it writes to views directly; the only background work is
     * the bookmark count launched in the middle of it.
     */
    fun bindView(
        activity: AppCompatActivity,
        position: Int,
        word: Word,
        searchText: String,
        historyDb: HistorySQLiteDatabase?,
        showNotebookCallback: StringCallback?,
        showDialogSelectVoiceCallback: ItemClickCallback?,
        speakTextHelper: SpeakTextHelper?,
        textSelectCallback: StringCallback?,
        onAddNewWordClickCallBack: ((Word) -> Unit)?
    ) {
        // Mode 2 or 3 hides pinyin and mode 1 or 3 hides zhuyin, so mode 3 passes both as empty
        // and a Chinese word without grammarChecker entries falls back to plain highlighting.
        tvWord.text = setupWordTextView(
            word = word,
            pinyin = when (pref.displayPhoneticMode) {
                2, 3 -> ""
                else -> word.pinyin ?: ""
            },
            zhuYin = when (pref.displayPhoneticMode) {
                1, 3 -> ""
                else -> word.zhuyin ?: ""
            },
            searchText = searchText
        )

        tvMean.text = StringHelper.highlight(context, word.getShortMeanLimit(), searchText)
        // Auto-translated entries show their whole meaning; others are clipped to two lines.
        tvMean.maxLines = if (word.isGGTrans) Integer.MAX_VALUE else 2

        // Load the bookmark count in the background, then update the icon and badge on the main thread
        loadJob?.cancel()
        // Set before the launch so the check inside the coroutine compares against this bind, not
        // an earlier one.
        boundWord = word.word
        loadJob = scope.launch {
            val countWord = historyDb?.handleEntry?.checkNumCategoryContains(word.word)
            withContext(Dispatchers.Main) {
                // A null result, such as when no database is given, leaves the icon and badge as
                // they were.
                if (countWord != null && countWord.word == boundWord && ivAddToNotebook != null) {
                    ivAddToNotebook.setImageResource(
                        when {
                            countWord.count > 0 -> R.drawable.ic_baseline_bookmark_yellow
                            else -> R.drawable.ic_bookmark_outline
                        }
                    )
                    if (countWord.count > 0) {
                        ivAddToNotebook.setColorFilter(
                            ContextCompat.getColor(context, R.color.color_5),
                            android.graphics.PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        ivAddToNotebook.setColorFilter(
                            ContextCompat.getColor(context, R.color.colorTextGray),
                            android.graphics.PorterDuff.Mode.SRC_IN
                        )
                    }
                    tvBadge?.apply {
                        visibility = when {
                            countWord.count > 0 -> View.VISIBLE
                            else -> View.GONE
                        }
                        // The badge is hidden at zero; a count of 3 shows "3" and 12 shows "9+".
                        text = if (countWord.count > 9) "9+" else countWord.count.toString()
                    }
                }

            }
        }

        ivAddToNotebook.setOnClickListener {
            showNotebookDialog(
                activity,
                word,
                showNotebookCallback
            )
        }

        ivSpeak.setOnClickListener {
            // A negative talkId opens voice selection instead of speaking, and nothing is spoken
            // on that tap.
            if (pref.talkId < 0) {
                showDialogSelectVoiceCallback?.let { callback ->
                    showSelectVoiceDialog(
                        position,
                        callback
                    )
                }
                return@setOnClickListener
            }

            word.getAudioPath(pref).let { path ->
                speakTextHelper?.speakText(
                    word.tts,
                    path,
                    img = ivSpeak,
                    pinyin = word.pinyin
                )
            }
        }

        // Returns true, consuming the long press, only when a voice callback exists.
        ivSpeak.setOnLongClickListener {
            showDialogSelectVoiceCallback?.let { callback ->
                showSelectVoiceDialog(position, callback)
            } != null
        }

        // The callback receives the word text only after the scale animation runs.
        itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    textSelectCallback?.execute(word.word)
                }
            }, 0.97f)
        }

        tvContributeWord.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onAddNewWordClickCallBack?.invoke(word)
                }
            }, 0.96f)
        }
        tvContributeWord.text = StringHelper.formatSpanned(
            "<u>" + context.getString(
                R.string.contribute_translation
            ) + "</u>"
        )
        tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
        // The contribute link needs both an auto-translated word and a BaseAppCompatActivity
        // context.
        tvContributeWord.visibility = if (word.isGGTrans && context is BaseAppCompatActivity) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // An id of -2 labels the entry as the user's own translation rather than an automatic one.
        tvAutoTrans.text =
            context.getString(if (word.id == -2) R.string.your_translation else R.string.auto_trans)
        val rank = word.rank
        // Rank shows only when it is positive and no voice callback is supplied, e.g. rank 15
        // gives "#15".
        if (rank != null && rank > 0 && showDialogSelectVoiceCallback == null) {
            tvRankPopularity.visibility = View.VISIBLE
            tvRankPopularity.text = "#${rank}"
        } else {
            tvRankPopularity.visibility = View.GONE
        }
    }

    /**
     * Without grammarChecker entries, it converts the word for the preferred script and then
     * either adds phonetics, for Chinese words with at least one non-empty phonetic string, or
     * just highlights the search text. With entries, it picks the display text by wordDisplayMode
     * and appends the phonetic line; the search text is not highlighted on that path.
     */
    private fun setupWordTextView(
        word: Word,
        pinyin: String,
        zhuYin: String,
        searchText: String,
    ): CharSequence {
        return when {
            word.grammarChecker.isNullOrEmpty() -> {
                val words = StringHelper.convertTraditionalAndSimplified(word.word, pref)
                when {
                    word.isChinese == true && (zhuYin.isNotEmpty() || pinyin.isNotEmpty()) -> StringHelper.addPinyin(
                        context, words, pinyin, zhuYin, word.hanViet ?: "", searchText
                    )
                    else -> StringHelper.highlight(context, words, searchText)
                }
            }
            else -> {
                val wordText = when (pref.wordDisplayMode) {
                    GlobalHelper.TRADITIONAL_MODE -> StringHelper.convertChineseTraditional(context, word.word)
                    GlobalHelper.BOTH_MODE -> {
                        val localizeWord = word.grammarChecker!!.first().wordSpan
                        val currentWord = StringHelper.convertChineseTraditional(context, word.word)
                        // In BOTH_MODE the converted form is appended in brackets only when it is
                        // non-empty and differs from the first span, e.g. span "A" and converted
                        // "B" give "A【B】".
                        if (currentWord == localizeWord.toString() || currentWord.isNullOrEmpty()) localizeWord else {
                            localizeWord.plus(SpannableString("【$currentWord】"))
                        }
                    }
                    else -> word.grammarChecker!!.first().wordSpan
                }
                wordText.plus(
                    StringHelper.pinYin(pinyin, zhuYin, word.hanViet ?: "")
                )
            }
        }
    }
}
