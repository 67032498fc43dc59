/*
 * Shows one vocabulary card as a two-sided flip view with word, reading, meanings, an example, a
 * note and optional handwriting practice. newInstance packs order, count, id, type and an optional
 * Gson-encoded Entry into the arguments. onViewCreated reads them in initData, loading the entry
 * from the history database when no JSON is given, and then calls initUI. initUI draws the card at
 * once and starts a background job that fills in missing Han-Viet, kind and examples, then redraws
 * the meaning text through setMean. autoSpeakText reads the card aloud and tells the host to move
 * on through onAutoNextFlashCard.
 */
package com.belmevex.zendevo.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.adapter.WordPaintSuggestAdapter
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.FragmentFlashcardBinding
import com.belmevex.zendevo.fragment.dialog.AddNewEntryBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.SimpleEditTextDF
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.StringIntCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.viewmodel.BillingViewModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onAutoNextFlashCard is passed through the constructor rather than the arguments bundle. It
 * receives cardOrder - 1, which is one less than the number shown on the page label.
 */
class FlashCardFragment(var onAutoNextFlashCard: ((cardOrder: Int) -> Unit)? = null) : BaseFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through a null check, so
     * work that finishes after the view is gone does nothing.
     */
    var binding: FragmentFlashcardBinding? = null
    /**
     * Comes either from the CARD_ENTRY JSON or from a history database lookup. The background job
     * in initUI changes it in place.
     */
    var entry: Entry? = null

    var dictHelper: DictionaryDatabase? = null
    var historyDatabase: HistorySQLiteDatabase? = null
    private var dbHelper: TopTrendOfflineDatabase? = null

    var speakTextHelper: SpeakTextHelper? = null
    /**
     * Set when autoSpeakText is called before the card can speak. initUI runs the pending request
     * once the entry is shown and then clears the flag.
     */
    private var needAutoSpeak = false
    private var addNewEntryBSDF: AddNewEntryBSDF? = null

    /**
     * Read from CARD_ORDER and shown, together with cardCount, in the page label.
     */
    var cardOrder: Int = 0
    private var cardCount: Int = 0
    /**
     * Index of the entry's type in a language-specific type list. initUI uses it to pick the card
     * background from its four drawables.
     */
    var homePage = 0
    /**
     * Stored under the CARD_FAVORITE key. When true, both favourite buttons are hidden.
     */
    private var isSearchHistory = false

    var billingViewModel: BillingViewModel? = null
    /**
     * entryID and entryType are used only when no entry JSON was supplied. They default to -1 and
     * "w".
     */
    private var entryID = -1
    private var entryType = ""

    /**
     * Makes the image lookup run only on the first flip of this fragment.
     */
    private var isShowImage: Boolean = false
    /**
     * Runs the enrichment job in initUI and the image lookup, both on the IO dispatcher.
     */
    private var scope = CoroutineScope(Dispatchers.IO)

    /**
     * Any speech already playing is stopped first.
     */
    fun autoSpeakText() {
        speakTextHelper?.stop()
        // When the fragment isn't ready or the entry hasn't loaded yet, the request is saved in
        // needAutoSpeak for initUI.
        if (isSafe() && entry != null) {
            if (pref?.isAutoSpeak == true) {
                entry?.word?.let { s ->
                    val lang = if (StringHelper.containVietnamese(s))
                        "vi"
                    else
                        "zh"
                    // The completion callback chains the steps. After the word is spoken, it
                    // optionally speaks the meaning and then advances. With isSpeakMeanFlashCard
                    // off, or an empty meaning, it advances right after the word.
                    speakTextHelper?.setOnCompleteAudioCallback {
                        if (pref?.isSpeakMeanFlashCard == true) {
                            val meaning = entry?.mean ?: ""
                            if (meaning.isNotEmpty()) {
                                // The callback is replaced before the meaning is spoken, so
                                // finishing the meaning advances the card instead of running this
                                // block again.
                                speakTextHelper?.setOnCompleteAudioCallback {
                                    onAutoNextFlashCard?.invoke(cardOrder - 1)
                                }
                                // The meaning is spoken in the dictionary language, falling back
                                // to "vi" when no preference is available.
                                speakTextHelper?.speakText(
                                    meaning, null, null,
                                    pref?.dbLanguage ?: "vi"
                                )
                            } else {
                                onAutoNextFlashCard?.invoke(cardOrder - 1)
                            }
                        } else {
                            onAutoNextFlashCard?.invoke(cardOrder - 1)
                        }
                    }
                    // The word is spoken as "vi" when it contains Vietnamese and as "zh"
                    // otherwise. The entry's pinyin is passed along.
                    speakTextHelper?.speakText(
                        s, null, null, lang,
                        entry?.pinyin
                    )
                }
            } else {
                // With auto speak off, the card advances right away without speaking.
                onAutoNextFlashCard?.invoke(cardOrder - 1)
            }
        } else {
            needAutoSpeak = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All four data sources need the activity. The dictionary database chosen depends on the
        // dbLanguage preference.
        activity?.let {
            historyDatabase = HistorySQLiteDatabase.getInstance(it)
            dictHelper = DictionaryDatabase.initDB(
                it,
                GlobalHelper.getDbName(pref?.dbLanguage)
            )
            billingViewModel = BillingViewModel.newInstance(it)
            dbHelper = TopTrendOfflineDatabase(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFlashcardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData may finish later on a background coroutine. displayElementCard only sets the
        // visibility of views, so it doesn't wait for the entry.
        initData()
        displayElementCard()
    }

    private fun initData() {

        entryID = arguments?.getInt("ID", -1) ?: -1
        // These keys match the ones newInstance writes. Missing values fall back to -1, "w", 0, 0
        // and false.
        entryType = arguments?.getString("TYPE") ?: "w"
        cardOrder = arguments?.getInt("CARD_ORDER", 0) ?: 0
        cardCount = arguments?.getInt("CARD_COUNT", 0) ?: 0
        isSearchHistory = arguments?.getBoolean("CARD_FAVORITE", false) ?: false
        val json = arguments?.getString("CARD_ENTRY")

        // JSON that is missing or can't be parsed is ignored and leaves entry null, which leads to
        // the database lookup below.
        try {
            entry = Gson().fromJson(json, Entry::class.java)
        } catch (e: Exception) {
        }

        if (entry != null) {
            // homePage is the position of the entry type in historyTypeVi, or in historyTypeEn
            // when the dictionary language is "en".
            homePage = if (pref?.dbLanguage != "en")
                GlobalHelper.historyTypeVi.indexOf(entry!!.type)
            else
                GlobalHelper.historyTypeEn.indexOf(entry!!.type)
            initUI()
        } else {
            // The entry is fetched by id and type on the history database's scope. homePage and
            // the UI are then set on the main thread, and only when a row was found.
            historyDatabase?.scope?.launch {
                entry =
                    historyDatabase?.handleEntry?.getEntryByIdAndType(entryID, entryType)
                withContext(Dispatchers.Main) {
                    entry?.let {
                        homePage = if (pref?.dbLanguage != "en")
                            GlobalHelper.historyTypeVi.indexOf(it.type)
                        else
                            GlobalHelper.historyTypeEn.indexOf(it.type)
                        initUI()
                    }
                }
            }
        }
    }

    internal fun initUI() {
        // Returns early when the fragment has no context. The conversion below also returns early
        // when pref is null.
        context ?: return
        // The order must match homePage: index 0 is the word background, 1 is kanji, 2 is example
        // and 3 is grammar.
        val image = intArrayOf(
            R.drawable.bg_card_word,
            R.drawable.bg_card_kanji,
            R.drawable.bg_card_example,
            R.drawable.bg_card_grammar
        )

        binding?.let { bind ->
            if (isSearchHistory) {
                bind.layoutBack.btnFavoriteBack.visibility = View.GONE
                bind.layoutFront.btnFavoriteFront.visibility = View.GONE
            }
            val drawable = ContextCompat.getDrawable(requireActivity(), image[homePage])
            bind.layoutFront.rlTopFront.background = drawable
            bind.layoutBack.rlTopBack.background = drawable

            entry?.word?.let { word ->
                val word = pref?.let { StringHelper.convertTraditionalAndSimplified(word, it, true, true) }
                    ?: return
                setupWritingFront(word)
                bind.layoutBack.tvWordBack.text = word
                bind.layoutFront.tvExtraFront.text = entry!!.pinyin
                bind.layoutBack.tvExtraBack.text = entry!!.pinyin

                // This job fills in data the entry lacks. Han-Viet and kind are added when empty.
                // Examples come first from the history open-word record's first meaning, and
                // otherwise from random dictionary examples. The meaning text is drawn again only
                // if the fragment is still added.
                scope.launch {
                    if (entry!!.hanViet.isEmpty()) {
                        dictHelper?.getWordHelper?.setHanVietForEntry(entry!!)
                    }
                    if (entry!!.kind.isEmpty()) {
                        dictHelper?.getWordHelper?.setKindForEntry(entry!!)
                    }

                    if (entry!!.examples?.isEmpty() != false) {
                        val examples = historyDatabase?.handleOpenWord?.getOpenWordByWord(entry!!.word)
                            ?.mean?.firstOrNull()?.examples
                        if (examples != null) {
                            // Examples taken from the open-word record are copied into Example
                            // objects with an empty third field.
                            entry!!.examples = examples.map {
                                Example(
                                    it.example,
                                    it.mean,
                                    ""
                                )
                            }.toMutableList()
                        }
                    }
                    if (entry?.examples?.isEmpty() != false) {
                        entry!!.examples = dictHelper?.getExampleHelper
                            ?.getRandomExamples(entry!!.word)
                    }
                    withContext(Dispatchers.Main) {
                        if (isAdded) setMean(entry)
                    }
                }

                // Draws the meaning with the data already present, so the card shows at once. The
                // background job redraws it when it finishes.
                setMean(entry)
                bind.layoutFront.tvPage.text =
                    getString(R.string.page_format, cardOrder, cardCount)

                // For entry type "g", both speaker buttons are hidden.
                if (entryType == "g") {
                    bind.layoutFront.btnSpeakerFront.visibility = View.GONE
                    bind.layoutBack.btnSpeakerBack.visibility = View.GONE
                }
                bind.layoutBack.tvReportErrorBack.setOnClickListener(this)
                bind.layoutFront.btnSpeakerFront.setOnClickListener(this)
                bind.layoutBack.btnSpeakerBack.setOnClickListener(this)
                bind.layoutFront.btnFavoriteFront.setOnClickListener(this)
                bind.layoutBack.btnFavoriteBack.setOnClickListener(this)

                bind.layoutFront.btnDontKnowFront.setOnClickListener(this)
                bind.layoutFront.btnNotSureFront.setOnClickListener(this)
                bind.layoutFront.btnRememberFront.setOnClickListener(this)
                // An entry id of -1 makes the three rating buttons INVISIBLE, which keeps their
                // space in the layout. The same id also leaves out the note line in setMean.
                bind.layoutFront.btnDontKnowFront.visibility =
                    if (entry?.id == -1) View.INVISIBLE else View.VISIBLE
                bind.layoutFront.btnNotSureFront.visibility =
                    if (entry?.id == -1) View.INVISIBLE else View.VISIBLE
                bind.layoutFront.btnRememberFront.visibility =
                    if (entry?.id == -1) View.INVISIBLE else View.VISIBLE

                // These three views are the flip targets that onClick tests for by id.
                bind.flipView.setOnClickListener(this)
                bind.layoutFront.layoutFront.setOnClickListener(this)
                bind.layoutBack.lnBack.setOnClickListener(this)

                changeFavoriteImg(entry!!.favorite)
                changeButtonBG(entry!!.remember)

                // Runs an autoSpeakText call that arrived before the entry was ready, now that the
                // entry and views exist.
                if (needAutoSpeak) {
                    autoSpeakText()
                    needAutoSpeak = false
                }
            }
        }
    }

    private fun setupWritingFront(word: String) {
        binding?.let { binding ->
            binding.layoutFront.switchWriting.isChecked = pref?.flashcardWriting ?: false

            binding.layoutFront.switchWriting.setOnCheckedChangeListener { _, isCheck ->
                pref?.flashcardWriting = isCheck
                setupWritingFront(word)
                val activity = activity
                if (activity is FlashCardActivity)
                    activity.onChanged()
            }

            // Builds the list of distinct characters for the suggestion strip, dropping blanks and
            // the 【 and 】 brackets. For example, "【好好】" gives ["好"].
            val listWord = arrayListOf<String>()
            word.toCharArray().forEach { char ->
                val w = char.toString().trim()
                if (!(w.isEmpty() ||
                            w == "【" ||
                            w == "】" ||
                            listWord.contains(w))) {
                    listWord.add(w)
                }
            }

            binding.layoutFront.rvTop.adapter =
                WordPaintSuggestAdapter(null, listWord, object : StringIntCallback {
                    // Tapping a character in the strip loads that character's stroke data.
                    override fun execute(result: String, position: Int) {
                        showWritingSvg(listWord[position])
                    }
                })

            // Writing mode needs both the switch on and a word containing Chinese. Otherwise the
            // plain content layout and the word text are shown.
            val isWriting = binding.layoutFront.switchWriting.isChecked
                    && StringHelper.containChinese(word)

            binding.layoutFront.layoutContent.visibility =
                if (isWriting) View.GONE else View.VISIBLE
            binding.layoutFront.layoutWriting.visibility =
                if (isWriting) View.VISIBLE else View.GONE

            binding.layoutFront.rvTop.visibility =
                if (isWriting) View.VISIBLE else View.GONE

            if (isWriting) {
                val fm: FragmentManager? = activity?.supportFragmentManager
                binding.layoutFront.writingView.setBillingViewModel(billingViewModel, fm)
                binding.layoutFront.btnRedraw.setOnClickListener(this)
                binding.layoutFront.btnClearAll.setOnClickListener(this)
                binding.layoutFront.btnHideSample.setOnClickListener(this)

                // Returning false means the WebView still receives the touch. For users without
                // isSuperr, each finger lift also opens the premium alert.
                binding.layoutFront.webView.setOnTouchListener { _, event ->
                    if (pref?.profile?.isSuperr == true) {
                        return@setOnTouchListener false
                    }
                    if (event.action == MotionEvent.ACTION_UP) {
                        val upgradeCallback = object : VoidCallback {
                            override fun execute() {
                            }
                        }
                        SimpleAlert.showAlert(
                            requireContext(), getString(R.string.premium_only),
                            getString(R.string.update_premium_to_handwrite),
                            getString(R.string.upgrade),
                            getString(R.string.cancel), null,
                            upgradeCallback,
                            {},
                            true, true, false
                        )
                    }
                    false
                }
                // Opens on the first character of the word.
                showWritingSvg(listWord[0])
            } else {
                binding.layoutFront.tvWordFront.text = word
            }
        }
    }

    /**
     * Falls back to plain text when no SVG record exists. A first record whose stroke data
     * contains "strokes" is drawn animated in the WebView. Any other stroke data goes to the
     * custom writing view, whose two guide lines follow its visibility.
     */
    private fun showWritingSvg(word: String) {
        val resultSVG = dictHelper?.getSvgHelper?.getSVGByWord(word)
        binding?.let { bind ->
            if (resultSVG.isNullOrEmpty()) {
                bind.layoutFront.tvWordFront.text = word
            } else {
                val isShowWebView = resultSVG.run {
                    val stroke = this[0].strokes ?: ""
                    if (stroke.contains("strokes")) stroke else ""
                } != ""

                bind.layoutFront.webView.isVisible = isShowWebView
                bind.layoutFront.writingView.isVisible = !isShowWebView
                bind.layoutFront.line1.isVisible = bind.layoutFront.writingView.isVisible
                bind.layoutFront.line2.isVisible = bind.layoutFront.writingView.isVisible

                if (isShowWebView) {
                    val stroke = resultSVG[0].strokes ?: ""
                    resultSVG[0].word?.let {
                        bind.layoutFront.webView.loadHanzi(it, stroke, true, 0)
                        // The button label shows the opposite of the current outline state: "show
                        // sample" while the outline is hidden.
                        bind.layoutFront.btnHideSample.text =
                            if (!bind.layoutFront.webView.showOutline)
                                getString(R.string.show_sample)
                            else getString(R.string.hide_sample)
                    }
                } else {
                    resultSVG[0].strokes?.let {
                        bind.layoutFront.writingView.init(it)
                        bind.layoutFront.btnHideSample.text =
                            if (bind.layoutFront.writingView.isHideSample)
                                getString(R.string.show_sample)
                            else getString(R.string.hide_sample)
                    }
                }
            }
        }
    }

    /**
     * Builds one string for both card sides from several parts: an optional kind header, up to six
     * numbered meanings, an optional example block, and a note line. It then styles those parts
     * with spans at offsets computed from their lengths.
     */
    internal fun setMean(entry: Entry?) {
        entry ?: return

        // Meanings are split on "; ". A null mean leaves the text views unchanged. For example,
        // kind "n" and mean "a; b" give "🎖️ n\n1. a\n2. b".
        val means = entry.mean?.split("; ") ?: return
        val kind = entry.kind
        var part = if (kind.isNullOrEmpty()) "" else "🎖️ ${entry.kind}"
        means.apply {
            run {
                for (index in indices) {
                    part = if (part == "")
                        "${index + 1}. ${means[index]}"
                    else part + "\n${index + 1}. ${means[index]}"
                    // The loop stops after index 5, so at most six meanings are listed.
                    if (index >= 5)
                        break
                }
            }
        }
        // The first example is skipped when it only repeats the word itself
        val example: Example? = entry.examples?.firstOrNull()?.takeIf {
            it.example?.replace("。", "") != entry.word?.replace("。", "")
        }

        var start4 = -1
        if (example != null) {
            // The prefix "\n\n🗣️ " is 6 UTF-16 chars: two newlines, a surrogate-pair emoji, a
            // variation selector and a space. So start4 is the offset of the example text's first
            // character.
            start4 = part.length + 6
            part += "\n\n🗣️ ${example.example}"
            if (!example.p.isNullOrEmpty()) {
                part += "\n${example.p}"
            }
            part += "\n${example.mean}"
        }

        val contentNote = getString(R.string.add_note_2)
        val note = getString(R.string.note)
        // There is no note line for id -1. Otherwise the line reads "📝 " followed by either
        // "<note>: <text>" or the add-note prompt.
        var content = if (entry.id == -1) "" else
            "📝 " + if (!entry.note.isNullOrEmpty())
                "$note: " + entry.note
            else contentNote

        // start1 is the first character after the newline that separates part from content, and
        // the note span covers exactly the content.
        val start1 = part.length + 1
        val end1 = start1 + content.length

        var contentAll = "$part\n$content"
        val spannable = SpannableString(contentAll)

        if (!kind.isNullOrEmpty()) {
            // "🎖️ " is 4 chars, so the range 0 to kind.length + 4 covers the emoji and the kind,
            // which are greyed and shrunk.
            if (kind.length + 4 <= spannable.length) {
                spannable.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.colorTextGray)),
                    0, kind.length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    RelativeSizeSpan(0.8f),
                    0, kind.length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        if (start4 > 0) {
            val exampleLength = example?.example?.length ?: 0
            var end4 = 0
            if (exampleLength > 0) {
                end4 = start4 + exampleLength
                if (end4 <= spannable.length) {
                    // The example text gets a click that speaks it as "zh", with no underline and
                    // blue colour.
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }

                            override fun onClick(widget: View) {
                                example?.example?.let {
                                    speakTextHelper?.speakText(it, null, null, "zh")
                                }
                            }
                        },
                        start4, end4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.colorTextBlue)),
                        start4, end4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            val pLength = example?.p?.length ?: 0
            if (pLength > 0) {
                // This span starts one char after the example text, which skips the newline before
                // example.p.
                val start5 = end4 + 1
                val end5 = start5 + pLength
                if (start5 > 0 && end5 <= spannable.length) {
                    spannable.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.colorTextGray)),
                        start5, end5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        RelativeSizeSpan(0.8f),
                        start5, end5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        if (start1 >= 0 && end1 <= spannable.length) {
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }

                    override fun onClick(view: View) {
                        val context = context ?: return
                        // The note editor opens with the current note. On done, the note is stored
                        // in entry.note and the text is rebuilt by calling setMean again.
                        SimpleEditTextDF.newInstance(context).apply {
                            setEditText(entry.note)
                            setDialogTitle(
                                StringHelper.formatSpanned(
                                    this@FlashCardFragment.resources.getString(R.string.note) + ": ${entry.word}"
                                )
                            )
                            val hint = this@FlashCardFragment.resources.getString(R.string.add_note)
                            setEdtHint(hint)
                            setDoneClickListener { newNote ->
                                entry.note = newNote
                                setMean(entry)
                                true
                            }
                            // An IllegalStateException from show() is swallowed, so a tap at a
                            // moment when the dialog can't be shown does nothing.
                            try {
                                show()
                            } catch (e: IllegalStateException) {
                            }
                        }
                    }
                }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Skips the 3 chars of "📝 " so that only the label or the prompt is blue, smaller and
            // underlined. The check requires a non-empty range that starts inside the text.
            val start2 = start1 + 3
            val end2 =
                start2 + (if (!entry.note.isNullOrEmpty()) note.length else contentNote.length)
            if (start2 in 1 until end2 && start2 <= spannable.length) {
                spannable.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.colorTextBlue)),
                    start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(RelativeSizeSpan(0.8f), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(UnderlineSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        binding?.let {
            // The same spannable goes to both sides. LinkMovementMethod is what delivers taps to
            // the ClickableSpans.
            it.layoutBack.tvMeanBack.text = spannable
            it.layoutFront.tvMeanFront.text = spannable
            it.layoutFront.tvMeanFront.movementMethod = LinkMovementMethod.getInstance()
            it.layoutBack.tvMeanBack.movementMethod = LinkMovementMethod.getInstance()

            val underlineString = SpannableString(getString(R.string.edit_meaning))
            it.layoutBack.tvEditContent.text = underlineString.apply {
                setSpan(UnderlineSpan(), 0, length, 0)
            }
            it.layoutBack.tvEditContent.setOnClickListener { showEditEntryBSDF() }
        }
    }

    private fun searchImage(searchText: String) {
        binding?.also { bind ->
            bind.layoutBack.imageView.isVisible = false
            // The image view stays hidden unless a non-empty URL comes back while the fragment is
            // still safe to update. In that case Glide loads the URL into the view.
            dbHelper?.getTopTrendHelper?.getUserImageLink(
                scope, searchText
            ) { url ->
                if (isSafe() && !url.isNullOrEmpty()) {
                    bind.layoutBack.imageView.isVisible = true
                    Glide.with(this).load(url).into(bind.layoutBack.imageView)
                }
            }
        }
    }

    fun autoFlipCard() {
        binding?.flipView?.flipTheView()
    }

    /**
     * Taps on the card surfaces flip it. Other buttons play a scale animation and act when it
     * ends, through FlashCardClickCallback (ratings and favourites are saved there).
     */
    override fun onClick(v: View?) {
        // Flip targets are compared by id. Every other clickable view goes through the scale
        // animation.
        if (v?.id != R.id.flipView && v?.id != R.id.layout_front && v?.id != R.id.lnBack) {
            AnimationHelper.scaleAnimation(v, FlashCardClickCallback(v ?: return, this), .96f)
        } else {
            binding?.flipView?.flipTheView()
            // The first flip starts the image lookup for the word. Later flips reuse whatever was
            // loaded.
            if (!isShowImage) {
                searchImage(entry!!.word)
                isShowImage = true
            }
        }
    }

    /**
     * A status of 0 shows the empty heart on both sides, and any other value shows the filled
     * heart.
     */
    internal fun changeFavoriteImg(status: Int) {
        binding?.layoutFront?.btnFavoriteFront?.apply {
            setImageResource(
                if (status == 0) R.drawable.ic_heart else R.drawable.ic_heart_filled
            )
        }
        binding?.layoutBack?.btnFavoriteBack?.apply {
            setImageResource(
                if (status == 0) R.drawable.ic_heart else R.drawable.ic_heart_filled
            )
        }
    }

    /**
     * Status 1 highlights "don't know", 2 highlights "not sure" and 3 highlights "remember". Any
     * other value, such as 0, leaves all three unhighlighted.
     */
    internal fun changeButtonBG(status: Int) {
        binding?.layoutFront?.let {
            it.btnDontKnowFront.setBackgroundResource(
                if (status == 1) R.drawable.bg_border_flashcard_selected else R.drawable.bg_border_flashcard
            )
            it.btnDontKnowFront.setTextColor(
                resources.getColor(
                    if (status == 1)
                        R.color.colorTextWhite else R.color.colorTextDarkGray
                )
            )
            it.btnNotSureFront.setBackgroundResource(
                if (status == 2) R.drawable.bg_border_flashcard_selected else R.drawable.bg_border_flashcard
            )
            it.btnNotSureFront.setTextColor(
                resources.getColor(
                    if (status == 2)
                        R.color.colorTextWhite else R.color.colorTextDarkGray
                )
            )
            it.btnRememberFront.setBackgroundResource(
                if (status != 3) R.drawable.bg_border_flashcard else R.drawable.bg_border_flashcard_selected
            )
            it.btnRememberFront.setTextColor(
                resources.getColor(
                    if (status != 3)
                        R.color.colorTextDarkGray else R.color.colorTextWhite
                )
            )
        }
    }

    /**
     * Each side has its own visibility for word ("w"), reading ("p") and meaning ("m"). When no
     * setting is stored, the front shows everything and the back shows nothing.
     */
    private fun displayElementCard() {
        binding?.also {
            it.layoutFront.tvWordFront.visibility =
                if (pref?.getFlashCardSetting("w", true) == true) View.VISIBLE else View.GONE
            it.layoutFront.tvExtraFront.visibility =
                if (pref?.getFlashCardSetting("p", true) == true) View.VISIBLE else View.GONE
            it.layoutFront.tvMeanFront.visibility =
                if (pref?.getFlashCardSetting("m", true) == true) View.VISIBLE else View.GONE

            it.layoutBack.tvWordBack.visibility =
                if (pref?.getFlashCardSetting("w", false) == true) View.VISIBLE else View.GONE
            it.layoutBack.tvExtraBack.visibility =
                if (pref?.getFlashCardSetting("p", false) == true) View.VISIBLE else View.GONE
            it.layoutBack.tvMeanBack.visibility =
                if (pref?.getFlashCardSetting("m", false) == true) View.VISIBLE else View.GONE
        }
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            // Settings changed elsewhere are applied when this event arrives, without rebuilding
            // the card.
            EventState.EVENT_DISPLAY_CARD_VIEW -> {
                displayElementCard()
            }
            else -> {}
        }
    }

    private fun showEditEntryBSDF() {
        // Returns early while the sheet is still added, so a second tap doesn't open a second
        // copy.
        if (addNewEntryBSDF?.isAdded == true) return
        if (entry != null) {
            addNewEntryBSDF = AddNewEntryBSDF()
            addNewEntryBSDF?.showEditWord(
                null, parentFragmentManager,
                entry!!,
                { // Change image
                    // After an image change, the image lookup runs again for the current word.
                    searchImage(entry!!.word)
                }
            ) {
                // Change data
                entry?.word = it.word
                entry?.pinyin = it.pinyin
                entry?.mean = it.mean
                entry?.note = it.note
                // Copies the edited fields into the entry and runs initUI again. That redraws both
                // sides, restarts the enrichment job and sets up the listeners again.
                initUI()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding turns later callbacks that use binding?. into no-ops.
        binding = null
    }

    companion object {
        fun newInstance(
            cardOrder: Int,
            cardCount: Int,
            entryID: Int,
            entryType: String,
            entry: Entry? = null,
            isSearchHistory: Boolean? = false,
            speakTextHelper: SpeakTextHelper? = null,
            onAutoNextFlashCard: ((cardOrder: Int) -> Unit)? = null
        ) = FlashCardFragment(onAutoNextFlashCard).apply {
            // CARD_FAVORITE is written only when isSearchHistory is non-null; when absent,
            // initData reads it as false. The entry is stored as JSON only when given, otherwise
            // initData looks it up by ID and TYPE.
            arguments = Bundle().apply {
                putInt("CARD_ORDER", cardOrder)
                putInt("CARD_COUNT", cardCount)
                if (isSearchHistory != null) {
                    putBoolean("CARD_FAVORITE", isSearchHistory)
                }
                if (entry != null) {
                    putString("CARD_ENTRY", Gson().toJson(entry))
                }
                putInt("ID", entryID)
                putString("TYPE", entryType)
            }
            // speakTextHelper is set as a field rather than put in the arguments.
            this.speakTextHelper = speakTextHelper
        }
    }
}
