/*
 * Drives a two-language translation screen: text typed, spoken, handwritten or passed in at
 * creation goes into the input field, and TranslateViewModel's LiveData results are rendered as
 * the answer card, romaji line, "did you mean" link, grammar panel and word analytics list.
 * setupViewModel runs before setupViews, so the language positions and observers exist before
 * bindText and the click handlers read them. Language changes from the picker or the swap button
 * all go through saveLanguageData and bindText, which persist the positions, retarget the offline
 * helper and refresh labels. The history list, EventBus events and the offline model download
 * share historyDatabase, offlineTranslate and the nullable binding, which is cleared when the view
 * is destroyed.
 */
package com.belmevex.zendevo.fragment

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Scroller
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.ConversationActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.FullScreenActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.TranslateAnalyticsAdapter
import com.belmevex.zendevo.adapter.dictionary.grammar.GrammarErrorAdapter
import com.belmevex.zendevo.adapter.history.HistoryTranslateAdapter
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.activity.camera.CameraActivity
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.FragmentTranslateBinding
import com.belmevex.zendevo.fragment.dialog.FeedbackErrorGrammarBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.handwrite.online.HandWrittingBSDF
import com.belmevex.zendevo.listener.HandWriteEventDialogListener
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.LanguageHelper.Companion.LIST_LANGUAGE
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.async.OfflineTranslateHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.belmevex.zendevo.viewmodel.TranslateViewModel
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper

/**
 * Each callback reads the view through the nullable binding, so work that finishes after
 * onDestroyView is skipped rather than applied.
 */
class TranslateFragment : BaseFragment() {
    /**
     * Set in onCreateView and reset to null in onDestroyView; observers and async callbacks go
     * through binding?.let so they do nothing once the view is gone.
     */
    private var binding: FragmentTranslateBinding? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var inLeft: Animation? = null
    private var inRight: Animation? = null
    /**
     * Set to false each time checkGrammar rebuilds the grammar panel; other classes in the package
     * read and write it through internal access.
     */
    internal var isDetail = false
    private var isAlert = true
    internal var historyAdapter: HistoryTranslateAdapter? = null
    private var offlineTranslate: OfflineTranslateHelper? = null
    internal var translateViewModel: TranslateViewModel? = null
    private var searchViewModel: SearchViewModel? = null
    /**
     * Replaced by each history load, which passes the new list to historyAdapter.
     */
    internal var listHistory: MutableList<History> = ArrayList()
    private var rotate: Animation? = null
    private var translateAnalyticsAdapter: TranslateAnalyticsAdapter? = null
    internal var grammarErrorAdapter: GrammarErrorAdapter? = null
    /**
     * When its text equals the plain input text at the Done action, it is written back into the
     * field in place of that text.
     */
    internal var wordSpan: CharSequence? = null
    internal var speakTextHelper: SpeakTextHelper? = null
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Holds the latest grammar request so the next checkingGrammar call can cancel it before
     * starting another.
     */
    private var grammarAsync: Deferred<List<GrammarChecker>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTranslateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only while a context is attached; otherwise none of the helpers, animations,
        // observers or listeners are created.
        context?.let {
            speakTextHelper = SpeakTextHelper.newInstance(it)
            coroutineHelper = CoroutineHelper(viewLifecycleOwner)
            inLeft = AnimationUtils.loadAnimation(it, R.anim.slide_in_left)
            inRight = AnimationUtils.loadAnimation(it, R.anim.slide_in_right)
            rotate = AnimationUtils.loadAnimation(it, R.anim.rotate)
            // The view model must be ready before setupViews, because bindText and the click
            // handlers read its language positions.
            setupViewModel()
            setupViews()
        }
    }

    /**
     * Runs on the main thread, so the adapter and visibility changes are made where the views
     * live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addHistory(eventState: EventState) {
        when (eventState) {
            EventState.UPDATE_HISTORY,
            EventState.EVENT_UPDATE_HISTORY,
            EventState.REMOVE_ALL_HISTORY,
            EventState.REMOVE_ITEM_HISTORY -> {
                // Each listed history event reloads the list with 20, swaps it into historyAdapter
                // and shows the list only when it has rows; analytics stays hidden.
                historyDatabase?.handleHistory?.getAllHistories(20) { list ->
                    listHistory = list
                    // historyAdapter is first assigned by the history load in setupRecyclerView.
                    this@TranslateFragment.historyAdapter!!.replaceData(listHistory)
                    binding?.let {
                        if (listHistory.size == 0) {
                            it.rvBottom.visibility = View.GONE
                        } else {
                            it.rvBottom.visibility = View.VISIBLE
                        }
                        it.rvAnalytics.visibility = View.GONE
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Moving the cursor to the end after setText lets further typing or handwriting append rather
     * than insert at position zero.
     */
    fun setTextForEdtInput(text: String) {
        binding?.let {
            it.edtInputText.setText(text)
            it.edtInputText.setSelection(it.edtInputText.text.length)
        }
    }

    /**
     * Setting the same text again makes the field report a change, so the input is processed again
     * under the current languages.
     */
    private fun reTranslate() {
        binding?.let {
            setTextForEdtInput("${it.edtInputText.text}")
        }
    }

    private fun setupViewModel() {
        if (!isSafe()) return
        // Without a context the method returns before the database, view models or observers are
        // set up.
        context?.let {
            offlineTranslate = OfflineTranslateHelper(it)
            // Once the offline helper is ready, the download banner is re-evaluated, since it
            // depends on whether the model exists.
            offlineTranslate?.onInitSuccess = {
                showDownloadLanguage()
            }
        } ?: return

        historyDatabase = HistorySQLiteDatabase.getInstance(requireActivity())
        translateViewModel = ViewModelProvider(this).get(TranslateViewModel::class.java)
        searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // Marks the view model as serving this tab and gives it the callback that presses the swap
        // button.
        translateViewModel?.translateTab = true
        translateViewModel?.autoSwapCallback = autoSwapCallback
        binding?.let {
            translateViewModel?.observeEditText(it.edtInputText)
            translateViewModel?.onTextChange = TranslateInputChangeHandler(it, this)
            // Stored positions default to -1 when no preference object exists.
            val orgLangPos = pref?.orgTransLang ?: -1
            val destLangPos = pref?.dstTransLang ?: -1
            // The two fallbacks check the opposite stored value: destination uses the default
            // language position when the stored source is negative, and source falls back to 13
            // when the stored destination is negative. With stored 2 and 5, the result is source
            // 2, destination 5; with both -1, it is 13 and the default position.
            translateViewModel?.destLangPosition =
                if (orgLangPos < 0) LanguageHelper.getDefaultLanguagePosition(activity!!) else destLangPos
            translateViewModel?.orgLangPosition = if (destLangPos < 0) 13 else orgLangPos
            // Persists the chosen pair and points the offline helper at it before any translation
            // arrives.
            saveLanguageData()

            translateViewModel?.translation?.observe(viewLifecycleOwner) { translationStr ->
                binding?.let { binding ->
                    if (translationStr == null || translationStr.isEmpty()) {
                        binding.run {
                            ivDelete.visibility = View.GONE
                            ivSpeakSrc.visibility = View.GONE
                            itemTranslate.cardTransResult.visibility = View.GONE
                            tvDidYouMean.visibility = View.GONE
                            rvGrammarError.visibility = View.GONE
                            layoutCheckGrammar.root.visibility = View.GONE
                        }

                        historyDatabase?.handleHistory?.getAllHistories(20, TranslateHistoryListHandler(binding, this))

                    } else {
                        // Any non-empty result, including "error", shows the answer card and hides
                        // the history list.
                        binding.run {
                            ivDelete.visibility = View.VISIBLE
                            ivSpeakSrc.visibility = View.VISIBLE
                            itemTranslate.cardTransResult.visibility = View.VISIBLE
                            rvBottom.visibility = View.GONE
                            tvDidYouMean.visibility = View.GONE
                        }

                        // The "error" result first tries the downloaded offline model; without
                        // one, the answer shows a generic failure when online or a no-connection
                        // message when offline. The early return skips the did-you-mean, grammar
                        // and analytics steps.
                        if (translationStr == "error") {
                            if (offlineTranslate?.isModelExist() == true) {
                                offlineTranslate?.translate(
                                    binding.edtInputText.text.toString(),
                                    TranslateAnswerHandler(binding, this)
                                )
                            } else {
                                if (NetworkHelper.isInternet(activity!!)) {
                                    binding.itemTranslate.tvAnsw.text = resources.getString(R.string.something_went_wrong)
                                } else {
                                    binding.itemTranslate.tvAnsw.text = resources.getString(R.string.no_internet_connection)
                                }
                            }
                            return@observe
                        }

                        // The suggestion is drawn as a clickable span, which needs the
                        // LinkMovementMethod set on tvDidYouMean in setupViews.
                        if (translateViewModel?.didYouMean?.isNotEmpty() == true) {
                            binding.tvDidYouMean.visibility = View.VISIBLE
                            val currentContext = context!!
                            val didYouMean = translateViewModel?.didYouMean ?: return@observe
                            binding.tvDidYouMean.text =
                                StringHelper.didYouMean(currentContext, didYouMean, TranslateStringCallback(this))
                        }

                        // Resets the grammar panel for the current input; the check itself waits
                        // for the user to press it.
                        checkGrammar(binding.edtInputText.text.toString())

                        // Raw line breaks are turned into <br> before formatting, so multi-line
                        // answers keep their breaks as markup.
                        binding.itemTranslate.tvAnsw.text =
                            StringHelper.formatSpanned(translationStr.replace("\n", "<br>"))
                        // Word analysis uses "cnvi" on the side that contains Chinese, preferring
                        // the input; when neither side has Chinese, no analytics request is made.
                        if (StringHelper.containChinese(binding.edtInputText.text.toString())) {
                            searchViewModel?.searchWordTokenizer(
                                "cnvi", binding.edtInputText.text.toString()
                            )
                        } else if (StringHelper.containChinese(translationStr)) {
                            searchViewModel?.searchWordTokenizer(
                                "cnvi", translationStr
                            )
                        }
                    }
                }
            }
            translateViewModel?.srcRomaji?.observe(viewLifecycleOwner) { romaji ->
                binding?.let { binding ->
                    val org = binding.edtInputText.text.toString().trim()
                    // The romaji goes under the side that contains Chinese: under the input when
                    // it has Chinese, otherwise under the answer, and the other romaji view is
                    // hidden.
                    if (StringHelper.containChinese(org)) {
                        binding.itemTranslate.tvAnswRomaji.visibility = View.GONE
                        when {
                            romaji == null -> binding.tvSourceRomaji.visibility =
                                View.GONE
                            else -> {
                                var r = StringHelper.replaceLtGt(romaji)

                                // The value is stripped of angle-bracket entities first; an empty
                                // or "error" result hides the line.
                                if (r.isEmpty() || r == "error") {
                                    binding.tvSourceRomaji.visibility = View.GONE
                                } else {
                                    // With a "vi" database language, the mini-kanji lookup for the
                                    // input is appended, so "abc" with lookup "X" becomes "abc -
                                    // X"; an empty lookup leaves it unchanged.
                                    if (pref?.dbLanguage == "vi") {
                                        val text = MiniKanjiHelper.initDB(requireActivity()).getMiniKanji(org)
                                        if (text.isNullOrEmpty().not()) {
                                            r += " - $text"
                                        }
                                    }
                                    binding.tvSourceRomaji.visibility = View.VISIBLE

                                    // The "show more" span needs LinkMovementMethod to receive
                                    // taps.
                                    binding.tvSourceRomaji.movementMethod =
                                        LinkMovementMethod.getInstance()
                                    StringHelper.setShowMoreSpannable(
                                        binding.tvSourceRomaji, r, false, context!!
                                    )
                                }
                            }
                        }
                    } else {
                        binding.tvSourceRomaji.visibility = View.GONE
                        when {
                            romaji == null -> binding.itemTranslate.tvAnswRomaji.visibility =
                                View.GONE
                            else -> {
                                var r = StringHelper.replaceLtGt(romaji)

                                // Same rules as the source branch, but shown in the answer card;
                                // the mini-kanji lookup still uses the input text.
                                if (r.isEmpty() || r == "error") {
                                    binding.itemTranslate.tvAnswRomaji.visibility = View.GONE
                                } else {
                                    if (pref?.dbLanguage == "vi") {
                                        val text = MiniKanjiHelper.initDB(requireActivity()).getMiniKanji(org)
                                        if (text.isNullOrEmpty().not()) {
                                            r += " - $text"
                                        }
                                    }
                                    binding.itemTranslate.tvAnswRomaji.visibility = View.VISIBLE

                                    binding.itemTranslate.tvAnswRomaji.movementMethod =
                                        LinkMovementMethod.getInstance()
                                    StringHelper.setShowMoreSpannable(
                                        binding.itemTranslate.tvAnswRomaji, r, false, context!!
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepares but does not run the grammar check; the panel shows only when the input qualifies,
     * and its button passes the same result on to GrammarCheckStartCallback.
     */
    private fun checkGrammar(sentence: String) {
        isDetail = false
        // Matches one or more Latin letters or digits at the end of the text, so "你好abc" is
        // excluded and "你好" can be checked.
        val exception = "([a-zA-Z\\d]+)$".toRegex()
        // The check is offered only with a connection, Chinese input, no trailing Latin or digit
        // run, and when the view model reports a Google translation.
        val checked = NetworkHelper.isInternet(context) && StringHelper.containChinese(sentence)
                && !sentence.contains(exception) && translateViewModel?.isGoogleTrans == true
        binding?.let { binding ->
            binding.layoutCheckGrammar.root.visibility = if (checked) View.VISIBLE else View.GONE
            // Every call resets the panel to its prompt state, hiding results, feedback, detail
            // and progress left by an earlier check.
            binding.layoutCheckGrammar.root.setBackgroundResource(R.drawable.bg_grammar_check_show_up)
            binding.rvGrammarError.visibility = View.GONE
            binding.layoutCheckGrammar.tvCheckGrammarDesc.text = getString(R.string.suggest_grammar_detect)
            binding.layoutCheckGrammar.tvFeedback.visibility = View.GONE
            binding.layoutCheckGrammar.tvDetail.visibility = View.GONE
            binding.layoutCheckGrammar.progressBar.visibility = View.GONE

            binding.layoutCheckGrammar.tvFixing.text = getString(R.string.check)
            binding.layoutCheckGrammar.tvFixing.visibility = View.VISIBLE

            // The press plays a small scale animation and then hands the sentence and flag to the
            // callback.
            binding.layoutCheckGrammar.tvFixing.setOnClickListener {
                AnimationHelper.scaleAnimation(it, GrammarCheckStartCallback(this, sentence, checked, binding), 0.96f)
            }
        }
    }

    /**
     * Clears the helper's earlier job first, so only the newest check can update the panel.
     */
    internal fun checkingGrammar(sentence: String, needCheckGrammar: Boolean) {
        coroutineHelper?.clearJob()
        coroutineHelper?.execute({
            // Cancels a request still pending from an earlier run; with needCheckGrammar false no
            // request starts and the list stays null.
            grammarAsync?.cancel()
            grammarAsync = if (needCheckGrammar) async(
                block = { GrammarCheckRequest(this@TranslateFragment, sentence)() }) else null

            val list = grammarAsync?.await()

            // A null result is treated as an empty list, and the update runs on the main thread
            // because it touches views; if the view is gone by then, the result is dropped.
            binding?.let {
                withContext(Dispatchers.Main) {
                    GrammarResultUpdater(this@TranslateFragment, sentence, it, list ?: emptyList()).update()
                }
            }
        })
    }

    private fun setupViews() {
        binding?.let { binding ->
            binding.fabSwap.scaleType = ImageView.ScaleType.CENTER

            bindText()

            // Lets a long answer scroll inside its own view.
            binding.itemTranslate.tvAnsw.movementMethod = ScrollingMovementMethod()
            binding.tvDidYouMean.movementMethod = LinkMovementMethod.getInstance()
            binding.edtInputText.clearFocus()
            binding.edtInputText.imeOptions = EditorInfo.IME_ACTION_DONE
            // The order matters: isSingleLine also turns on horizontal scrolling and limits the
            // field to one line, so the maxLines and setHorizontallyScrolling calls after it
            // restore wrapping up to four lines while keeping the Done action.
            binding.edtInputText.isSingleLine = true
            binding.edtInputText.maxLines = 4
            binding.edtInputText.hint = resources.getString(R.string.enter_translate_text)
            binding.edtInputText.setScroller(Scroller(activity!!))
            binding.edtInputText.isVerticalScrollBarEnabled = true
            binding.edtInputText.setHorizontallyScrolling(false)
            // While the field has focus, the parent is asked not to intercept touches so the field
            // can scroll its own lines; a scroll action releases that request and is consumed.
            binding.edtInputText.setOnTouchListener { v, event ->
                if (binding.edtInputText.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }
                // Returning false leaves normal cursor and selection handling to the field.
                false
            }
            // The Done action restores the styled wordSpan when its text still matches, hides the
            // keyboard and saves non-empty input to history as type "w" with the current time.
            binding.edtInputText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (wordSpan != null) {
                        if (wordSpan.toString() == binding.edtInputText.text.toString()) {
                            binding.edtInputText.setText(wordSpan)
                        }
                    }
                    ApplicationUtils.hideSoftKeyboard(activity!!)
                    if (isSafe()) {
                        binding.edtInputText.text?.takeIf { it.isNotEmpty() }?.let {
                            historyDatabase?.handleHistory?.insertHistory(
                                History(binding.edtInputText.text.toString(), System.currentTimeMillis(), "w")
                            )
                        }
                    }
                    // Consuming the action keeps the default Done handling from running.
                    return@setOnEditorActionListener true
                }
                false
            }
            setupRecyclerView()

            // The fragment handles all these views in onClick, dispatching on view id.
            binding.fabSwap.setOnClickListener(this)
            binding.ivDelete.setOnClickListener(this)
            binding.ivSpeakSrc.setOnClickListener(this)
            binding.itemTranslate.ivSpeakDst.setOnClickListener(this)
            binding.itemTranslate.ivCopy.setOnClickListener(this)
            binding.itemTranslate.ivFullscreen.setOnClickListener(this)
            binding.tvOrgText.setOnClickListener(this)
            binding.tvDesText.setOnClickListener(this)
            binding.ivCamera.setOnClickListener(this)
            binding.ivSpeech.setOnClickListener(this)
            binding.ivPen.setOnClickListener(this)
            binding.btnTranslate.setOnClickListener(this)
            binding.ivConversation.setOnClickListener(this)
            binding.itemTranslate.ivAddToNotebook.setOnClickListener(this)
            binding.tvLanguageDownload.setOnClickListener(this)

            // A non-empty "QUERY" argument is placed in the input with the cursor at its end.
            arguments?.getString("QUERY")?.takeIf { it.isNotEmpty() }?.let { setTextForEdtInput(it) }
        }

    }

    private fun setupRecyclerView() {
        if (!isSafe()) return
        binding?.let {
            // The history list and the analytics list use WrapLinearLayoutManager; the grammar
            // error list uses a plain LinearLayoutManager.
            val itemLayoutManager = WrapLinearLayoutManager(activity!!.applicationContext)
            itemLayoutManager.orientation = LinearLayoutManager.VERTICAL
            it.rvBottom.layoutManager = itemLayoutManager

            // Starts empty; grammar results are supplied later through this adapter.
            grammarErrorAdapter = GrammarErrorAdapter(requireActivity(), ArrayList())
            it.rvGrammarError.layoutManager = LinearLayoutManager(context)
            it.rvGrammarError.adapter = grammarErrorAdapter

            val analyticsLayoutManager = WrapLinearLayoutManager(activity!!.applicationContext)
            it.rvAnalytics.layoutManager = analyticsLayoutManager

            // Opening an analytics row passes its word as "QUERY" and the index of "w" in
            // GlobalHelper.historyTypeEn as "PAGE".
            val onItemClickCallback = object : ItemClickCallback {
                override fun onItemClick(position: Int) {
                    if (!isSafe()) return
                    val intent = Intent(requireActivity(), DetailSearchActivity::class.java)
                    translateAnalyticsAdapter?.let { adapter ->
                        intent.putExtra(
                            "QUERY", adapter.getListData()[position].word
                        )
                        intent.putExtra(
                            "PAGE", GlobalHelper.historyTypeEn.indexOf("w")
                        )
                        startActivity(intent)
                    } ?: return
                }
            }
            // Stays null when no context or database is available, so the analytics list then has
            // no adapter.
            translateAnalyticsAdapter = context?.let { context ->
                historyDatabase?.let { db ->
                    TranslateAnalyticsAdapter(
                        context, db, onItemClickCallback
                    )
                }
            }

            it.rvAnalytics.adapter = translateAnalyticsAdapter

            // The first history load creates historyAdapter; the EventBus handler later reuses it
            // to replace data.
            historyDatabase?.handleHistory?.getAllHistories(20) { list ->
                listHistory = list
                historyAdapter = HistoryTranslateAdapter(listHistory)
                // Taps on history rows are handled by TranslateHistoryItemClickCallback with this
                // fragment and the binding.
                historyAdapter!!.setOnItemClick(TranslateHistoryItemClickCallback(this@TranslateFragment, it))
                it.rvBottom.adapter = historyAdapter
                if (listHistory.size == 0) {
                    it.rvBottom.visibility = View.GONE
                } else {
                    it.rvBottom.visibility = View.VISIBLE
                }
                it.rvAnalytics.visibility = View.GONE
            }

            // The adapter is replaced only on a non-empty result, so an empty result keeps the
            // previous words. The list is hidden whenever the result is empty.
            searchViewModel?.wordAnalyticsResult?.observe(viewLifecycleOwner) { listResult ->
                val newList = ArrayList<Word>()
                listResult?.takeIf { list -> list.isNotEmpty() }?.run {
                    newList.addAll(this)
                    translateAnalyticsAdapter?.replaceData(newList)
                }
                if (newList.isEmpty()) {
                    it.rvAnalytics.visibility = View.GONE
                } else {
                    it.rvAnalytics.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Saves the current input to history before the picker opens.
     */
    private fun showDialogSelectLanguage(isSelectingOrg: Boolean) {
        if (isSafe()) {
            binding!!.let {
                historyDatabase?.handleHistory?.insertHistory(
                    History(
                        it.edtInputText.text.toString(), System.currentTimeMillis(), "w"
                    )
                )
            }
        }
        val builder = AlertDialog.Builder(activity!!, R.style.MyAlertDialogStyle)
        builder.setTitle(resources.getString(R.string.select_language))
        val languageList = ArrayList<String>()
        // The picker lists column 1 of each language entry; the row index is the position stored
        // in the view model.
        for (l in LIST_LANGUAGE) {
            languageList.add(l[1])
        }

        val arrayAdapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_single_choice, languageList)
        // The current side's position is preselected, with 0 when the view model is missing.
        var currentLangPosition = if (isSelectingOrg) translateViewModel?.orgLangPosition ?: 0
        else translateViewModel?.destLangPosition ?: 0
        builder.setSingleChoiceItems(arrayAdapter, currentLangPosition) { dialog, position ->
            dialog.dismiss()
            currentLangPosition = position
            if (isSelectingOrg) {
                // Choosing the language already on the other side swaps them: with source 2 and
                // destination 5, picking 5 as source sets destination to 2 and source to 5.
                if (currentLangPosition == translateViewModel?.destLangPosition) {
                    translateViewModel?.destLangPosition = translateViewModel?.orgLangPosition ?: -1
                }
                translateViewModel?.orgLangPosition = currentLangPosition
            } else {
                if (currentLangPosition == translateViewModel?.orgLangPosition) {
                    translateViewModel?.orgLangPosition = translateViewModel?.destLangPosition ?: -1
                }
                translateViewModel?.destLangPosition = currentLangPosition
            }
            // After a pick, the pair is persisted, labels are redrawn and the input is set again
            // so it is processed under the new pair.
            saveLanguageData()
            bindText()
            isAlert = false
            reTranslate()
        }
        builder.create().run { show() }
    }

    /**
     * Handwriting edits the input through setTextForEdtInput, so every change keeps the cursor at
     * the end.
     */
    private fun showHandWritingBottomSheetDialog() {
        val bsdf = HandWrittingBSDF()
        bsdf.setHandWriteEventDialogListener(object : HandWriteEventDialogListener {
            override fun onBackspace() {
                binding!!.run {
                    val text = edtInputText.text.toString()
                    if (text.isNotEmpty()) {
                        // Backspace drops the last character, "abc" becoming "ab"; on an empty
                        // field it does nothing.
                        setTextForEdtInput(text.substring(0, text.length - 1))
                    }
                }
            }

            override fun onSelectWord(word: String, pos: Int, input: String, output: String) {
                binding!!.run {
                    val text = edtInputText.text.toString()
                    // A chosen word is appended to the existing text.
                    setTextForEdtInput("$text$word")
                }
            }
        })
        bsdf.setOnDismissListener(object : VoidCallback {
            override fun execute() {
                if (!isSafe()) return
                // On dismiss, trimmed non-empty input is saved to history as type "w".
                val text = binding!!.edtInputText.text.toString().trim()
                if (text.isEmpty()) return
                historyDatabase?.handleHistory?.insertHistory(
                    History(
                        text, System.currentTimeMillis(), "w"
                    )
                )
            }
        })
        // Uses the code column of entry 13, the same index setupViewModel falls back to for the
        // source language.
        bsdf.setLanguage(LIST_LANGUAGE[13][0])
        bsdf.show(childFragmentManager, bsdf.tag)
    }

    /**
     * Labels use column 1 of each language entry; if either position is null, labels from that
     * point on are left as they were.
     */
    private fun bindText() {
        binding?.let {
            val orgLangPosition = translateViewModel?.orgLangPosition ?: return
            it.tvOrgText.text = LIST_LANGUAGE[orgLangPosition][1]
            val destLangPosition = translateViewModel?.destLangPosition ?: return
            it.tvDesText.text = LIST_LANGUAGE[destLangPosition][1]
            it.tvSpeakSrc.text = it.tvOrgText.text
            it.itemTranslate.tvSpeakDst.text = it.tvDesText.text
        }
    }

    /**
     * Positions are stored only when both are valid indices of LIST_LANGUAGE; a null position
     * becomes -1 and fails the check.
     */
    private fun saveLanguageData() {
        if (LIST_LANGUAGE.indices.contains(translateViewModel?.orgLangPosition ?: -1)
            && LIST_LANGUAGE.indices.contains(translateViewModel?.destLangPosition ?: -1)
        ) {
            pref?.let { it.orgTransLang = translateViewModel?.orgLangPosition ?: -1 }
            pref?.let { it.dstTransLang = translateViewModel?.destLangPosition ?: -1 }
        }
        // The banner and the offline helper are refreshed even when nothing was stored.
        showDownloadLanguage()
        offlineTranslate?.let { helper ->
            val orgLangPosition = translateViewModel?.orgLangPosition ?: return
            val org = LIST_LANGUAGE[orgLangPosition][0]
            val destLangPosition = translateViewModel?.destLangPosition ?: return
            // The offline helper receives the code column of both entries.
            helper.setLanguage(org, LIST_LANGUAGE[destLangPosition][0])
        }
    }

    /**
     * Passed to the view model in setupViewModel so it can swap languages by acting as a press of
     * fabSwap.
     */
    private val autoSwapCallback = object : VoidCallback {
        override fun execute() {
            onClick(binding!!.fabSwap)
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            // Swapping saves the input to history, swaps and persists the positions, redraws the
            // labels, clears old results and moves the previous answer into the input, so the last
            // translation becomes the new source.
            R.id.fab_swap -> {
                v.startAnimation(rotate)
                if (isSafe()) {
                    binding!!.let {
                        historyDatabase?.handleHistory?.insertHistory(
                            History(
                                it.edtInputText.text.toString(), System.currentTimeMillis(), "w"
                            )
                        )
                    }
                }
                translateViewModel?.swap()
                saveLanguageData()
                bindText()
                binding?.let {
                    it.tvOrgText.startAnimation(inRight)
                    it.tvDesText.startAnimation(inLeft)
                    it.tvSourceRomaji.visibility = View.GONE
                    it.itemTranslate.cardTransResult.visibility = View.GONE
                    it.rvGrammarError.visibility = View.GONE
                    it.layoutCheckGrammar.root.visibility = View.GONE
                    it.tvSourceRomaji.text = ""
                    // An empty answer leaves the input unchanged, so a swap without a result only
                    // exchanges the languages.
                    if (it.itemTranslate.tvAnsw.text.toString().isNotEmpty()) {
                        setTextForEdtInput(
                            it.itemTranslate.tvAnsw.text.toString()
                        )
                    }
                }
            }
            R.id.iv_add_to_notebook -> {
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        showNoteBookDialog()
                    }

                }, 0.96f)
            }
            R.id.iv_camera -> {
                trackEvent("camera", "open", "")

                // Opens the camera screen when permission is already granted; otherwise it only
                // requests permission with request code 1.
                if (ContextCompat.checkSelfPermission(activity!!.applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(Intent(activity!!, CameraActivity::class.java))
                } else {
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 1)
                }
            }
            R.id.iv_speech -> {
                trackEvent("speech", "open", "")

                // The speech sheet opens only inside MainActivity, and its result goes into the
                // input; a SecurityException from it is caught and ignored. Without permission,
                // the request uses code 2.
                if (ContextCompat.checkSelfPermission(activity!!.applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if (activity is MainActivity) {
                        try {
                            BottomSheetHelper.showSpeechDialogFragment(activity ?: return) {
                                setTextForEdtInput(it)
                            }
                        } catch (e: SecurityException) {
                        }
                    }
                } else {
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.RECORD_AUDIO), 2)
                }
            }
            R.id.iv_speak_dst -> {
                val text = binding!!.itemTranslate.tvAnsw.text.toString()
                // The answer text is captured at tap time and spoken after the scale animation.
                AnimationHelper.scaleAnimation(v, SpeakTextCallback(text, this), 0.96f)
            }
            R.id.iv_speak_src -> {
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        binding!!.edtInputText.text.toString().let {
                            if (it.isNotEmpty()) {
                                // Speaks the input in the source language's code column; an empty
                                // input or a missing view model does nothing.
                                val dbLanguage =
                                    LIST_LANGUAGE[translateViewModel?.orgLangPosition ?: return][0]
                                speakTextHelper?.speakText(
                                    it, null, null, dbLanguage
                                )
                            }
                        }
                    }
                }, 0.96f)
            }
            R.id.iv_copy -> {
                (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).run {
                    binding?.let {
                        it.itemTranslate.tvAnsw?.let {
                            primaryClip = ClipData.newPlainText("16842753", it.text)
                            Toast.makeText(activity!!, getString(R.string.text_copied), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            R.id.iv_fullscreen -> {
                // Passes the trimmed answer as "TEXT" to the full-screen screen.
                val intent = Intent(activity!!, FullScreenActivity::class.java)
                binding?.let {
                    it.itemTranslate.tvAnsw?.let { ansTV ->
                        intent.putExtra("TEXT", ansTV.text.toString().trim())
                        startActivity(intent)
                    }
                }
            }
            // Clears the input and empties every result view, including both romaji texts, so old
            // text cannot be reused by the swap or notebook actions.
            R.id.iv_delete -> {
                binding?.let {
                    it.edtInputText.setText("")
                    it.rvGrammarError.visibility = View.GONE
                    it.layoutCheckGrammar.root.visibility = View.GONE
                    it.itemTranslate.cardTransResult.visibility = View.GONE
                    it.tvSourceRomaji.visibility = View.GONE
                    it.tvSourceRomaji.text = ""
                    it.itemTranslate.tvAnsw.text = ""
                    it.itemTranslate.tvAnswRomaji.text = ""
                }
            }
            R.id.iv_conversation -> {
                trackEvent("speech", "open", "")

                // Conversation opens only inside MainActivity with audio permission; otherwise it
                // requests permission with code 4.
                if (ContextCompat.checkSelfPermission(activity!!.applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if (activity is MainActivity) {
                        startActivity(Intent(activity, ConversationActivity::class.java))
                    }
                } else {
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.RECORD_AUDIO), 4)
                }
            }
            R.id.iv_pen -> {
                trackEvent("handwrite", "open", "")

                showHandWritingBottomSheetDialog()
            }
            R.id.tv_org_text -> showDialogSelectLanguage(true)
            R.id.tv_des_text -> showDialogSelectLanguage(false)
            R.id.tvLanguageDownload -> {
                // Codes containing "zh" are shown as "cn", so "zh" with "en" gives the title "CN -
                // EN".
                val downloadFrom = LIST_LANGUAGE[translateViewModel?.orgLangPosition ?: return][0]
                    .let { if (it.contains("zh")) "cn" else it }
                val downloadTo = LIST_LANGUAGE[translateViewModel?.destLangPosition ?: return][0]
                    .let { if (it.contains("zh")) "cn" else it }
                val title = "$downloadFrom - $downloadTo".uppercase(Locale.getDefault())
                SimpleAlert.showAlert(
                    context ?: return,
                    getString(R.string.dowload_translation_title) + " $title",
                    getString(R.string.download_translation_desc),
                    positiveCallback = object : VoidCallback {
                        override fun execute() {
                            // The download needs a connection; without one an alert is shown and
                            // nothing starts.
                            if (!NetworkHelper.isInternet(this@TranslateFragment.context)) {
                                SimpleAlert.showAlert(
                                    context ?: return,
                                    getString(R.string.no_internet_connection),
                                    null,
                                    getString(R.string.ok)
                                )
                                return
                            }
                            val dialog = SimpleAlert.showLoadingDialog(
                                getString(R.string.downloading), context ?: return, true
                            )
                            // The finish handler is attached before the download starts, so it
                            // gets the loading dialog to close with the outcome.
                            offlineTranslate?.onDownloadFinished =
                                DownloadResultHandler(dialog, this@TranslateFragment)
                            offlineTranslate?.downloadModel()
                        }

                    })
            }
        }
    }

    /**
     * Builds a notebook entry from the input and answer, preferring the source romaji and falling
     * back to the answer romaji; an empty input or answer returns without showing anything.
     */
    private fun showNoteBookDialog() {
        binding?.let {
            val textSrc = it.edtInputText.text.toString()
            var romaji = it.tvSourceRomaji.text.toString()
            if (romaji.isEmpty()) romaji = it.itemTranslate.tvAnswRomaji.text.toString()
            val textDes = it.itemTranslate.tvAnsw.text.toString()
            if (textSrc.isEmpty() || textDes.isEmpty()) return
            val createTime = Converter.date2Time(Calendar.getInstance().time)
            val entry = Entry(-1, createTime, textDes, "", romaji, 0, 0, "w", textSrc, 0)
            // The entry is handed to MainActivity's home fragment; in any other context nothing
            // happens.
            if (context is MainActivity) (context as MainActivity).homeFragment?.showNotebookDialog(
                entry,
                context as MainActivity
            )
        }
    }

    /**
     * The banner offering a model download shows only when no offline model exists, the two codes
     * differ after mapping "zh" to "cn" and the search text is empty; two different "zh" codes
     * both map to "cn" and hide it.
     */
    internal fun showDownloadLanguage() {
        val downloadFrom = LIST_LANGUAGE[translateViewModel?.orgLangPosition ?: return][0].let { if (it.contains("zh")) "cn" else it }
        val downloadTo = LIST_LANGUAGE[translateViewModel?.destLangPosition ?: return][0].let { if (it.contains("zh")) "cn" else it }
        binding?.let {
            val title = "$downloadFrom - $downloadTo".uppercase(Locale.getDefault())
            if ((offlineTranslate?.isModelExist() != true) && downloadFrom != downloadTo
                && searchViewModel?.searchText.isNullOrEmpty()
            ) {
                it.constraintDownloadTranslate.visibility = View.VISIBLE
                it.tvLanguageDownload.text = title.uppercase(Locale.getDefault())
            } else {
                it.constraintDownloadTranslate.visibility = View.GONE
            }
        }
    }

    /**
     * Shows only when the context is an AppCompatActivity and a checker is given, using that
     * activity's fragment manager.
     */
    internal fun showFeedbackErrorGrammarDialog(grammarChecker: GrammarChecker?) {
        if (context is AppCompatActivity) FeedbackErrorGrammarBSDF.newInstance(grammarChecker ?: return).run {
            show((this@TranslateFragment.context as AppCompatActivity).supportFragmentManager, tag)
        }
    }

    /**
     * Uses EventBus's default thread mode; any notebook add, delete or change redraws every
     * analytics row.
     */
    @Subscribe
    fun notebookEvent(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_ADD_NOTE_BOOK, EventState.EVENT_DELETE_NOTEBOOK, EventState.EVENT_CHANGE_NOTEBOOK -> translateAnalyticsAdapter?.notifyDataSetChanged()
            else -> {
            }
        }
    }

    /**
     * Search subscriptions are cleared before the superclass runs, and speech is stopped after it.
     */
    override fun onDestroy() {
        searchViewModel?.clearDisposable()
        super.onDestroy()
        speakTextHelper?.stop()
    }

    /**
     * The view is gone after this point, so binding is dropped; callbacks that arrive later skip
     * their view work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    companion object {
        /**
         * Creates the fragment with no arguments, so no input is prefilled.
         */
        fun newInstance(): TranslateFragment {
            return TranslateFragment()
        }

        /** Opens with [query] in the input, so it is translated at once; [source] names the opener. */
        fun newInstance(query: String, source: String): TranslateFragment {
            return TranslateFragment().apply {
                arguments = Bundle().apply {
                    putString("QUERY", query)
                    putString("SOURCE", source)
                }
            }
        }
    }
}
