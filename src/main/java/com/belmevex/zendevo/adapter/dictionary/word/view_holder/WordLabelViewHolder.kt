/*
 * Binds the header row of a dictionary word: the headword with phonetics, a notebook bookmark with
 * a count badge, speak and microphone buttons, error reporting, level labels, sets with an
 * analyzer button, and tag and kind chip lists. bindView fills most views synchronously but looks
 * up the notebook state on a background coroutine from historyDb, then applies it on the main
 * thread. word.levelWords is read by index: entry 0 holds '#'-separated level labels, entry 1 the
 * sets text and entry 2 '#'-separated kinds. The two CharSequence.plus extensions join
 * span-carrying texts for setupWordTextView.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.utils.StringHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.utils.app.GlobalHelper

class WordLabelViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val tvWord: android.widget.TextView = itemView.findViewById(R.id.tv_word_dt)
    val ivAddToNotebook: android.widget.ImageView = itemView.findViewById(R.id.iv_add_to_notebook_dt)
    /**
     * Nullable, and every use goes through ?., so layouts without tvBadge still bind.
     */
    val tvBadge: android.widget.TextView? = itemView.findViewById(R.id.tvBadge)
    val ivSpeak: android.widget.ImageView = itemView.findViewById(R.id.iv_speak_dt)
    val ivErrorReport: android.widget.ImageView = itemView.findViewById(R.id.iv_report_error)
    val tvHskLevel: android.widget.TextView = itemView.findViewById(R.id.tv_hsk_level)
    val tvHsk: android.widget.TextView = itemView.findViewById(R.id.tv_hsk)
    val tvToclf : android.widget.TextView = itemView.findViewById(R.id.tv_tocfl)
    val tvKind: android.widget.TextView = itemView.findViewById(R.id.tv_kind)
    val tvSets: android.widget.TextView = itemView.findViewById(R.id.tv_sets)
    val tvAnalyzer: android.widget.TextView = itemView.findViewById(R.id.tv_analyzer)
    val imgMic: android.widget.ImageView = itemView.findViewById(R.id.iv_mic)
    val rvWordTags: androidx.recyclerview.widget.RecyclerView = itemView.findViewById(R.id.rv_word_tags)
    val rvWordKinds: androidx.recyclerview.widget.RecyclerView = itemView.findViewById(R.id.rv_word_kinds)
    /**
     * Background scope for notebook lookups. Nothing here cancels the scope itself; only lookupJob
     * is cancelled.
     */
    private var scope = CoroutineScope(Dispatchers.Default)
    /**
     * The notebook lookup started by the latest bind; the next bind cancels it before launching
     * its own.
     */
    private var lookupJob: Job? = null


    /**
     * position is handed to WordTagsAdapter and to the voice callback. onScrollCompare defaults to
     * null, and then taps on 'compare' tags do nothing.
     */
    fun bindView(activity: androidx.appcompat.app.AppCompatActivity, position: kotlin.Int, word: com.belmevex.zendevo.databases.dictionary.model.Word, searchText: kotlin.String, historyDb: com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase?, showNotebookCallback: com.belmevex.zendevo.listener.StringCallback?, speakTextHelper: com.belmevex.zendevo.utils.SpeakTextHelper?, showSelectVoidCallback: com.belmevex.zendevo.listener.ItemClickCallback?,
                 stringCallback: com.belmevex.zendevo.listener.StringCallback?, wordTagCallback: com.belmevex.zendevo.listener.StringCallback?, onClickWordLevel: com.belmevex.zendevo.listener.StringLevelCallback?, onScrollCompare: com.belmevex.zendevo.listener.StringIntCallback? = null){
        // Phonetic mode 2 hides pinyin, mode 1 hides zhuyin and mode 3 hides both; mode 0 shows both.
        val pinyin = if (pref.getDisplayPhoneticMode() in 2..3) "" else (word.pinyin ?: "")
        val phonetic = if (pref.getDisplayPhoneticMode() in setOf(1, 3)) "" else (word.zhuyin ?: "")
        tvWord.text = setupWordTextView(word, pinyin, phonetic, searchText)

        // Cancelling first means a lookup started for an earlier word on this recycled row is
        // stopped rather than left to finish.
        lookupJob?.cancel()
        lookupJob = scope.launch {
            // A null historyDb yields null here, which leads to the reset branch below.
            val wordModel = historyDb?.handleEntry?.checkNumCategoryContains(word.word)
            withContext(Dispatchers.Main){
                // The result is applied only when the lookup returns an entry for this same word;
                // otherwise the icon and badge are reset to the unsaved state.
                if (wordModel != null && wordModel.word == word.word) {
                    // A positive count marks the word as saved: a filled bookmark tinted color_5
                    // and a visible badge. The badge is capped at '9+', so 12 shows '9+' and 9
                    // shows '9'. A count of 0 gives the outline icon, a gray tint and no badge.
                    ivAddToNotebook?.setImageResource(
                        if (wordModel.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline)
                    if(wordModel.count > 0){
                        ivAddToNotebook?.setColorFilter(ContextCompat.getColor(context, R.color.color_5), android.graphics.PorterDuff.Mode.SRC_IN)
                    }else{
                        ivAddToNotebook?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextGray), android.graphics.PorterDuff.Mode.SRC_IN)
                    }
                    tvBadge?.apply {
                        visibility =
                            if (wordModel.count > 0) android.view.View.VISIBLE else android.view.View.GONE
                        text = if (wordModel.count > 9) "9+" else "${wordModel.count}"
                    }
                } else {
                    ivAddToNotebook.setImageResource(R.drawable.ic_bookmark_outline)
                    ivAddToNotebook.setColorFilter(ContextCompat.getColor(context, R.color.colorTextGray), android.graphics.PorterDuff.Mode.SRC_IN)
                    tvBadge?.visibility = android.view.View.GONE
                }
            }
        }
        ivAddToNotebook.setOnClickListener {
            showNotebookDialog(activity, word, showNotebookCallback)
        }
        ivSpeak.setOnClickListener {
            // The action runs from the scale animation's callback. With a negative talkId and a
            // null callback, the return inside execute leaves without speaking.
            com.belmevex.zendevo.utils.app.AnimationHelper.scaleAnimation(it, object :
                com.belmevex.zendevo.listener.VoidCallback {
                override fun execute() {
                    if (pref.talkId < 0) {
                        showSelectVoiceDialog(position, showSelectVoidCallback ?: return)
                    } else {
                        speakTextHelper?.speakText(
                            word.tts,
                            word.getAudioPath(pref),
                            ivSpeak
                        )
                    }
                }
            }, 0.94f)

        }
        ivSpeak.setOnLongClickListener {
            if (showSelectVoidCallback == null) {
                false
            } else {
                showSelectVoiceDialog(position, showSelectVoidCallback)
                true
            }
        }
        // Error reporting is offered only for words not flagged isGGTrans, and only when the
        // context is an AppCompatActivity, which showEditErrorDialog needs for its fragment
        // manager.
        if(word.isGGTrans || context !is AppCompatActivity) {
            ivErrorReport.visibility = View.GONE
        }else{
            ivErrorReport.visibility = View.VISIBLE
            ivErrorReport.setOnClickListener {
                showEditErrorDialog(word)
            }
        }
        if (!word.wordTags.isNullOrEmpty()) {
            rvWordTags.visibility = View.VISIBLE
            // The !! relies on the empty check just above. The adapter gets the position so that
            // compare taps can report it.
            rvWordTags.adapter = WordTagsAdapter(context, word.wordTags!!, position, wordTagCallback, onScrollCompare)
        } else {
            rvWordTags.visibility = View.GONE
        }

        // Both level chips start hidden, and only the labels found in levelWords[0] are shown
        // again, so a recycled row never keeps a level from an earlier word.
        tvHsk.visibility = View.GONE
        tvToclf.visibility = View.GONE
        if (word.levelWords.size > 0 && word.levelWords[0].isNullOrEmpty().not()) {
            val level = itemView.context.getString(R.string.level) + ":"
            tvHskLevel.text = StringHelper.underline(level)
            tvHskLevel.visibility = View.VISIBLE

            // Each label that contains 'HSK' goes to tvHsk and every other label goes to tvToclf;
            // if two labels land in the same view, the last one wins. For 'HSK 3#TOCFL 2', the
            // clicks pass ('HSK', 'HSK 3') and ('TOCFL', 'TOCFL 2'), since the level is the text
            // before the first space.
            val arrLit = word.levelWords[0]!!.split("#")

            for (lit in arrLit){
                if(lit.contains("HSK")){
                    tvHsk.text = lit
                    tvHsk.visibility = View.VISIBLE
                    tvHsk.setOnClickListener {
                        val level = lit.split(" ").first()
                        onClickWordLevel?.execute(level, lit)
                    }
                }else{
                    tvToclf.text = lit
                    tvToclf.visibility = View.VISIBLE
                    tvToclf.setOnClickListener {
                        val level = lit.split(" ").first()
                        onClickWordLevel?.execute(level, lit)
                    }
                }
            }
        } else {
            tvHskLevel.visibility = View.GONE
        }

        if (word.levelWords.size > 1 && word.levelWords[1].isNullOrEmpty().not()) {
            // Only the label part, from 0 to the length of R.string.sets, is passed as the
            // underline range; the levelWords[1] text after the space is left plain.
            val sets = itemView.context.getString(R.string.sets) + " " + word.levelWords[1]
            val start = 0
            val end = itemView.context.getString(R.string.sets).length
            val underlineSets = StringHelper.underline(sets,

                start, end, true)
            tvSets.text = underlineSets
            tvSets.visibility = View.VISIBLE
            tvAnalyzer.visibility = View.VISIBLE
            tvAnalyzer.setOnClickListener {
                com.belmevex.zendevo.utils.app.AnimationHelper.scaleAnimation(it, object :
                    com.belmevex.zendevo.listener.VoidCallback{
                    override fun execute() {
                        // Behaviour depends on the context: an AppCompatActivity gets a premium
                        // check and then a sheet; any other context gets an overlay only when
                        // overlay drawing is permitted, and otherwise nothing.
                        val wordName = word.word
                        val context = itemView.context
                        if (context is androidx.appcompat.app.AppCompatActivity){
                            val user: com.belmevex.zendevo.model.UserProfile? = com.belmevex.zendevo.utils.app.PrefHelper(
                                context, "PREF_ZENDEVO").profile
                            // A null profile, or an isSuperr that is not true, leads to an alert
                            // whose callback opens PremiumBSDF with showFull set.
                            if (user?.isSuperr != true){
                                com.belmevex.zendevo.fragment.dialog.SimpleAlert.showAlert(
                                    context,
                                    context.getString(R.string.premium_only),
                                    context.getString(R.string.update_premium_to_use_this_feature),
                                    context.getString(R.string.ok),
                                    context.getString(R.string.cancel),
                                    null,
                                    object : com.belmevex.zendevo.listener.VoidCallback{
                                        override fun execute() {
                                            com.belmevex.zendevo.fragment.dialog.PremiumBSDF.newInstance().let {
                                                it.showFull = true
                                                it.show(context.supportFragmentManager, it.tag)
                                            }
                                        }
                                    })
                            }else{
                                // The graph sheet gets the word and an empty list.
                                val mBsdf: com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF =
                                    com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF.newInstance(
                                        wordName,
                                        arrayListOf()
                                    )
                                mBsdf.show(
                                    (context as androidx.appcompat.app.AppCompatActivity).supportFragmentManager,
                                    "SvgAnalyzerBSDF"
                                )
                            }
                        }else{
                            if (com.belmevex.zendevo.new_chathead.OverlayPermission.hasRuntimePermissionToDrawOverlay(
                                    context
                                )
                            ) {
                                com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF.showAnalyticOverlay(
                                    context,
                                    wordName,
                                    arrayListOf()
                                )
                            }
                        }
                    }
                }, 0.96f)
            }
        } else {
            tvSets.visibility = View.GONE
            tvAnalyzer.visibility = View.GONE
        }

        if (word.levelWords.size > 2 && word.levelWords[2].isNullOrEmpty().not()) {
            val kind = itemView.context.getString(R.string.kind) + ":"
            val underLineKind = StringHelper.underline(kind)
            tvKind.text = underLineKind
            tvKind.visibility = View.VISIBLE
            // Each '#'-separated kind becomes a WordTags of type 'kind', which WordTagsAdapter
            // renders with the kind layout. The adapter is built without callbacks, so taps on
            // these chips call nothing.
            val listKind: ArrayList<com.belmevex.zendevo.databases.dictionary.model.Word.WordTags> = arrayListOf()
            word.levelWords[2]?.let { wordTags ->
                wordTags.split("#").map { w ->
                    listKind.add(com.belmevex.zendevo.databases.dictionary.model.Word.WordTags(null, "kind", w))
                }
            }
            rvWordKinds.adapter = WordTagsAdapter(context, listKind)
            rvWordKinds.visibility = View.VISIBLE
        } else {
            tvKind.visibility = View.GONE
            rvWordKinds.visibility = View.GONE
        }

        // The listen-and-repeat sheet opens only from an AppCompatActivity context.
        imgMic.setOnClickListener {
            com.belmevex.zendevo.utils.app.AnimationHelper.scaleAnimation(it, object :
                com.belmevex.zendevo.listener.VoidCallback{
                override fun execute() {
                    if (context is androidx.appcompat.app.AppCompatActivity){
                        com.belmevex.zendevo.fragment.dialog.ListenAndRepeatBSDF.show(word, (context as androidx.appcompat.app.AppCompatActivity).supportFragmentManager)
                    }

                }
            }, 0.96f)
        }

        setSelectable(tvWord)
        com.belmevex.zendevo.utils.app.ApplicationUtils.setCustomSelectTextMenu(context, tvWord, stringCallback)

    }

    /**
     * With grammarChecker entries, the first entry's wordSpan is the base, and
     * pref.wordDisplayMode picks the form. Traditional mode converts word.word instead. Both mode
     * appends the traditional form in 【】 unless that form is empty or equals the span text: a span
     * 学 with converted form 學 gives 学【學】. The pinyin line is then appended. Without
     * grammarChecker, word.word is converted through pref, and pinyin is added only for Chinese
     * words that still have phonetic text after the mode filter.
     */
    private fun setupWordTextView(word: com.belmevex.zendevo.databases.dictionary.model.Word, pinyin: kotlin.String, zhuYin: kotlin.String, searchText: kotlin.String): CharSequence {
        val hanViet = word.hanViet ?: ""
        return if(word.grammarChecker.isNullOrEmpty().not()){
            val tw = when(pref.wordDisplayMode){
                GlobalHelper.TRADITIONAL_MODE -> {
                    StringHelper.convertChineseTraditional(context, word.word)
                }
                GlobalHelper.SIMPLIFIED_MODE -> {
                    word.grammarChecker?.first()?.wordSpan?:""
                }
                GlobalHelper.BOTH_MODE -> {
                    val wordSpan = word.grammarChecker?.first()?.wordSpan?:""
                    val convertTw = StringHelper.convertChineseTraditional(context, word.word)
                    if (convertTw == wordSpan.toString()){
                        wordSpan
                    }else{
                        convertTw.let {
                            if(it.isNullOrEmpty()) word.grammarChecker?.first()?.wordSpan?:"" else (word.grammarChecker?.first()?.wordSpan?:"").plus(SpannableString("【$convertTw】"))
                        }
                    }

                }
                else -> {
                    word.grammarChecker?.first()?.wordSpan?:""
                }
            }
            tw.plus(StringHelper.pinYin(pinyin, zhuYin, hanViet))
        }else {
            var textWord = StringHelper.convertTraditionalAndSimplified(word.word, pref)
            if (word.isChinese == true) {
                if (pinyin.isNotEmpty() || zhuYin.isNotEmpty()) {
                    StringHelper.addPinyin(context, textWord, pinyin, zhuYin, hanViet, searchText)
                } else {
                    StringHelper.highlight(context, textWord, searchText)
                }
            } else {
                StringHelper.highlight(context, textWord, searchText)
            }
        }
    }

    /**
     * Does nothing unless the context is an AppCompatActivity; the report is keyed by word.id with
     * the ERROR_WORD type.
     */
    private fun showEditErrorDialog(word: com.belmevex.zendevo.databases.dictionary.model.Word) {
        if (context is AppCompatActivity){
            val dialog: com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF =
                com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF.newInstance(word.id, com.belmevex.zendevo.api.model.ErrorWordReport.ERROR_WORD
                )
            dialog.show((context as AppCompatActivity).supportFragmentManager, dialog.tag)
        }

    }

}

// Joins two texts into one, keeping the spans of both
fun CharSequence?.plus(other: CharSequence?): CharSequence = TextUtils.concat(this ?: "", other ?: "")

/**
 * Chosen over the nullable overload when the argument is statically a SpannableString; it appends
 * into a new SpannableStringBuilder built from the receiver, so the spans of both are kept.
 */
fun CharSequence?.plus(pinYin: SpannableString): CharSequence {
    return SpannableStringBuilder(this).append(pinYin)
}
