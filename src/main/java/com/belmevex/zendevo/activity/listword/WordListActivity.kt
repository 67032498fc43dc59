/*
 * Shows a paged list of history entries, words, character SVGs or grammar points, picked by the
 * TYPE extra that createIntent packs, with 24 rows per page. setupData chooses a loader for that
 * type. Each loader queries on the IO scope and hands its list back on the main thread, where it
 * is appended to words. refreshPages then works out pageCount, the page and row to open on, the
 * current slice in pageItems and the empty or loaded state. Paging buttons and the page picker
 * change page and rebuild the Groupie section, while auto-play walks position through the page,
 * speaking each row and moving on from the text-to-speech completion callback.
 */
package com.belmevex.zendevo.activity.listword

import com.belmevex.zendevo.extensions.trackEvent
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.VoidCallback
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.WordLevelHelper
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.google.gson.Gson
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databinding.ActivityWordListBinding
import com.belmevex.zendevo.di.ActivityEntryPoint
import com.belmevex.zendevo.view.dialog.PagePickerDialog
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.extensions.findActivity
import com.belmevex.zendevo.extensions.launchSafely
import com.belmevex.zendevo.grammaritems.GrammarItem
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.historyitems.HistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import com.belmevex.zendevo.popup.Tooltip
import com.belmevex.zendevo.speech.SpeakableItem
import com.belmevex.zendevo.svgitems.SvgItem
import com.belmevex.zendevo.tooltip.TooltipHelper
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.belmevex.zendevo.worditems.WordItem
import java.util.Locale

/**
 * The loaders cast the helpers' results straight to ArrayList of the expected element type, and
 * this suppression covers those casts.
 */
@Suppress("UNCHECKED_CAST")
class WordListActivity : BaseActivity<ActivityWordListBinding>(), View.OnClickListener {

    /**
     * pageStart and pageEnd bound the half-open slice of words shown on the current page;
     * recomputePageBounds sets them.
     */
    private var pageStart = 0
    private var pageEnd = 0
    private var topicId = 0
    private var historyHelper: HistoryDb? = null
    /**
     * The last direction the bottom bar reacted to: 0 before any scroll, 1 after scrolling back up
     * (bar shown), 2 after scrolling down (bar hidden). It keeps the fade from replaying on every
     * scroll event.
     */
    private var scrollDirection = 0
    /**
     * The first visible row from the previous scroll callback, compared with the new one to tell
     * the scroll direction.
     */
    private var lastVisible = 0
    private var toolTip: Tooltip? = null
    /**
     * The pending auto-play step; playCurrentSpeech cancels it before scheduling a new one, so
     * this class keeps only one step queued.
     */
    private var playJob: Job? = null
    private var isAutoPlaying = false
    /**
     * A row index within the current page, not within words. It follows the first visible row
     * while auto-play is off and is advanced by the playback chain while it is on.
     */
    private var position = 0
    private var ttsHelper: SpeakTextHelper? = null
    private val viewModel: SearchViewModel by viewModels()
    private val section = Section()
    private val adapter = GroupieAdapter()
    /**
     * The background scope for database loads and auto-play steps; onDestroy cancels it.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    /**
     * A one-based page number; pageCount becomes 0 when nothing is loaded.
     */
    private var page = 1
    private var pageCount = 1
    private var type = ""
    private var query = ""
    private var word = ""
    /**
     * Every loaded item, of mixed types (History, Word, Svg or Grammar); loaders only append to
     * it.
     */
    private var words: MutableList<Any> = ArrayList()
    /**
     * The current page's slice of words, as returned by subList.
     */
    private var pageItems: List<Any> = ArrayList()

    /**
     * Opens the detail screen for a tapped row. History passes its own stored type, the other
     * kinds pass a fixed type letter, and an Svg with no word passes an empty string.
     */
    private val onItemClick: (Any, Int) -> Unit = { item, _ ->
        when (item) {
            is History -> DetailSearchActivity.launchWithType(this, item.word, item.type)
            is Word -> DetailSearchActivity.launchWithType(this, item.word, "w")
            is Svg -> DetailSearchActivity.launchWithType(this, item.word ?: "", "k")
            is Grammar -> DetailSearchActivity.launchWithType(this, item.title, "g")
        }
    }

    /**
     * A no-op action handler handed to the row items.
     */
    private val onItemAction: (Any, Int) -> Unit = { _, _ -> }

    override fun getViewBinding(): ActivityWordListBinding = ActivityWordListBinding.inflate(layoutInflater)

    /**
     * The history and speech helpers must exist before setupData, because the loaders and row
     * items take them. A premium profile returns before any ads are set up.
     */
    override fun ActivityWordListBinding.initConfig(savedInstanceState: Bundle?) {
        historyHelper = HistoryDb.getInstance(this@WordListActivity)
        ttsHelper = SpeakTextHelper.getInstance(this@WordListActivity)
        setupBlurView()
        setupData()
        setupClicks()
        if (pref?.getProfile()?.isPremium() == true) return
        initAds()
    }

    /**
     * Blurs the window's root view behind blurView, using the window background to clear each
     * frame, with radius 6 and automatic redraws.
     */
    private fun setupBlurView() {
        val root = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView
            .setupWith(root, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupClicks() {
        binding.btnBack.setOnSafeClickListener(this)
        binding.btnFlashcard.setOnSafeClickListener(this)
        binding.btnNext.setOnSafeClickListener(this)
        binding.btnPrev.setOnSafeClickListener(this)
        binding.btnPlay.setOnSafeClickListener(this)
        binding.tvPlay.setOnSafeClickListener(this)
        binding.viewPageIndex.setOnSafeClickListener(this)
        // An empty click listener makes the bottom bar consume taps, so they don't reach the list
        // beneath it.
        binding.bottomContainer.setOnSafeClickListener { }
        // Scrolling back toward the top shows the bottom bar, and scrolling down hides it. For
        // example, the first visible row going from 5 to 4 shows the bar once, and more upward
        // scrolling changes nothing until a downward scroll.
        binding.rvWordList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val currentFirst = layoutManager.findFirstVisibleItemPosition()

                when {
                    currentFirst < lastVisible && scrollDirection != 1 -> {
                        setBottomVisible(true)
                        scrollDirection = 1
                    }
                    currentFirst > lastVisible && scrollDirection != 2 -> {
                        setBottomVisible(false)
                        scrollDirection = 2
                    }
                }

                lastVisible = currentFirst
                // During auto-play, position is driven by the playback chain, so the scrolling it
                // triggers must not overwrite it.
                if (!isAutoPlaying) {
                    position = currentFirst
                }
            }
        })
    }

    private fun setupData() {
        // Missing extras fall back to HISTORY, empty strings and topic 0. createIntent stores
        // nulls for omitted arguments, and those end up as these defaults.
        type = intent.getStringExtra("TYPE") ?: "HISTORY"
        query = intent.getStringExtra("QUERY") ?: ""
        word = intent.getStringExtra("WORD") ?: ""
        topicId = intent.getIntExtra("TOPIC_ID", 0)

        // The section is the adapter's only group, so adapter positions and section positions
        // match.
        adapter.add(section)
        binding.rvWordList.adapter = adapter
        // The loading placeholder stays until refreshPages reaches updateEmptyState. An
        // unrecognized TYPE loads nothing and leaves the placeholder up.
        showLoadingPlaceholder()

        when (type) {
            "POPULARITY" -> {
                binding.tvTitle.text = getString(R.string.most_popular_word)
                val wordDb = viewModel.getWordHelper
                if (wordDb != null) {
                    // The ranking query runs on the IO scope, and addWordsWhenResumed moves the
                    // append back to the main thread once the activity is resumed.
                    scope.launch { wordDb.getWordTopRanking().let { list ->
                        val wordList = ArrayList<Any>()
                        wordList.addAll(list)
                        addWordsWhenResumed(wordList)
                    } }
                } else {
                    // With no word helper the empty list is still refreshed, so the empty state
                    // replaces the loading animation.
                    addWordsWhenResumed(ArrayList())
                }
            }
            "SVG" -> {
                binding.tvTitle.text = query.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
                loadSvg {
                    words.addAll(it)
                    refreshPages()
                }
            }
            "WORD" -> {
                binding.tvTitle.text = query
                // A query naming HSK or TOCFL is an exam level list parsed by loadHskTocfl, and
                // any other WORD query loads by topicId. Only the topic results wait for the
                // resumed state before being appended.
                if (!query.contains("HSK") && !query.contains("TOCFL")) {
                    loadWords { list ->
                        lifecycleScope.launchSafely {
                            withResumed {
                                words.addAll(list)
                                refreshPages()
                            }
                        }
                    }
                } else {
                    loadHskTocfl {
                        words.addAll(it)
                        refreshPages()
                    }
                }
            }
            "GRAMMAR" -> {
                binding.tvTitle.text = query
                loadGrammar {
                    words.addAll(it)
                    refreshPages()
                }
                // Grammar rows have no reading for auto-play, because buildCurrentTexts returns
                // nulls for them, so the play controls are removed.
                hidePlayControls()
            }
            "HISTORY" -> {
                binding.tvTitle.text = getString(R.string.recent)
                // The history DAO is asked with a count of 100, and its results go through
                // addWordsWhenResumed like the ranking list.
                historyHelper?.historyDao()?.getAllHistories(100) { list ->
                    val wordList = ArrayList<Any>()
                    wordList.addAll(list)
                    addWordsWhenResumed(wordList)
                }
            }
        }
    }

    private fun showLoadingPlaceholder() {
        // This can run after destroy, and then the views are left alone.
        if (isDestroyed) return

        with(binding.layoutLoading) {
            imgPlaceholder.visibility = View.INVISIBLE
            btnAction.visibility = View.GONE
            tvSubMessage.visibility = View.GONE
            tvMessage.text = getString(R.string.fetching_data)
            lottieLoading.visibility = View.VISIBLE
            lottieLoading.playAnimation()
        }

        // The bar stays hidden until updateEmptyState finds data.
        binding.bottomContainer.visibility = View.GONE
    }

    /**
     * Removes both play controls and sets the page index's horizontal bias to 0, which places it
     * at the start of its constraints.
     */
    fun hidePlayControls() {
        binding.btnPlay.visibility = View.GONE
        binding.tvPlay.visibility = View.GONE
        val params = binding.viewPageIndex.layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = 0f
        binding.viewPageIndex.layoutParams = params
    }

    /**
     * Loads the banner into layoutAds and creates and shows the interval ad right away. onEventBus
     * also calls this when the profile stops being premium.
     */
    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.layoutAds.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.showIntervalAds()
    }

    /**
     * Records the tooltip as shown so it won't appear again, and clears toolTip so back presses
     * and configuration changes stop treating it as open.
     */
    private fun dismissToolTip() {
        binding.viewToolTipsContainer.hide()
        pref?.setShowedListTooltip(true)
        toolTip = null
    }

    fun setBottomVisible(visible: Boolean) {
        // While auto-play runs, the bar keeps its current visibility.
        if (isAutoPlaying) return
        val transition = TransitionSet()
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER)
        transition.setDuration(300L)
        transition.setInterpolator(AccelerateDecelerateInterpolator())
        transition.addTransition(Fade())
        // The visibility change below fades in or out over 300 ms instead of snapping.
        TransitionManager.beginDelayedTransition(binding.bottomContainer, transition)
        binding.bottomContainer.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    fun toggleAutoPlay() {
        if (isAutoPlaying) {
            stopAutoPlay()
            return
        }
        startAutoPlay()
    }

    /**
     * Cancelling playJob stops a step that is still in its delay. A reading that has already
     * started keeps going, but its completion callback does nothing once isAutoPlaying is false.
     */
    fun stopAutoPlay() {
        isAutoPlaying = false
        binding.btnPlay.setImageResource(R.drawable.ic_play_screen)
        playJob?.cancel()
    }

    /**
     * Playback starts at the current position, which is the first visible row unless auto-play
     * moved it.
     */
    fun startAutoPlay() {
        isAutoPlaying = true
        binding.btnPlay.setImageResource(R.drawable.ic_pause)
        playCurrentSpeech()
    }

    fun updatePageText() {
        binding.tvPageIndex.text = page.toString()
        binding.tvPageCount.text = "/$pageCount"
    }

    /**
     * Examples: 50 items on page 3 give start 48 and end min(72, 50) = 50; page 1 of 10 items
     * gives 0 to 10; no items gives 0 to 0.
     */
    fun recomputePageBounds() {
        val totalItems = words.size
        pageStart = (page - 1) * 24
        pageEnd = if (page * 24 < totalItems) page * 24 else totalItems
    }

    /**
     * Rebuilds the section from the current slice, with one row class per item type.
     */
    fun updatePageItems() {
        section.clear()
        pageItems = words.subList(pageStart, pageEnd)

        pageItems.forEachIndexed { index, item ->
            when (item) {
                is History -> section.add(
                    HistoryItem(item, this, onItemClick, ttsHelper, historyHelper, viewModel.getWordHelper)
                )
                is Word -> section.add(
                    WordItem(
                        query,
                        item,
                        this,
                        ttsHelper,
                        onItemClick,
                        onItemAction,
                        wordPosition = if (type == "POPULARITY") pageStart + index else null
                    )
                )
                is Svg -> section.add(
                    SvgItem(query, item, this, onItemClick, onItemAction, ttsHelper = ttsHelper)
                )
                is Grammar -> section.add(
                    GrammarItem(query, item, this, historyHelper, onItemClick, onItemAction)
                )
            }
        }
        // Puts the tracked row at the top: 0 after paging, or the row chosen by findPageForWord.
        scrollToPosition()
    }

    /**
     * Flashcards come from the current page only, not from every loaded item, as the notebook
     * entries the flash card screen reads.
     */
    fun collectWordTexts(): List<Entry?> {
        // History items are looked up as words by their text, and a miss adds null, which the
        // flashcard click filters out. Grammar items get a new Entry built from their use and
        // title and tagged "g".
        val result = ArrayList<Entry?>()
        for (entry in pageItems) {
            when (entry) {
                is History -> result.add(viewModel.getWordHelper.getWordByWord(entry.word)?.entryConverted)
                is Word -> result.add(entry.entryConverted)
                is Svg -> result.add(entry.entryConverted)
                is Grammar -> result.add(Entry(-1, System.currentTimeMillis(), entry.use, "", "", 0, 0, "g", entry.title))
            }
        }
        return result
    }

    /**
     * Reads the same position that indexes pageItems. A row type without a speaker image gives
     * null.
     */
    fun getCurrentImage(): ImageView? {
        return when (val item = section.getItem(position)) {
            is HistoryItem -> item.getSpeakerImage()
            is WordItem -> item.getSpeakerImage()
            is SvgItem -> item.getSpeakerImage()
            else -> null
        }
    }

    fun buildCurrentTexts(): List<String?> {
        // Returns the word and its pinyin. Grammar or unknown items give two nulls, which makes
        // playCurrentSpeech stop auto-play.
        return when (val item = pageItems[position]) {
            is History -> listOf(item.word, item.pinyin)
            is Word -> listOf(item.word, item.pinyin)
            is Svg -> listOf(item.word, item.pinyin)
            else -> listOf(null, null)
        }
    }

    fun showFlashcardToolTip() {
        // The tooltip shows only once data is loaded and the flashcard button is visible, and the
        // preference limits it to a single showing.
        if (words.isNotEmpty() && binding.btnFlashcard.isVisible) {
            if (pref?.isShowedListTooltip() == true) return
            binding.viewToolTipsContainer.show()
            // Swallows touches while the tooltip overlay is shown.
            binding.viewToolTipsContainer.setOnClickListener { }
            TooltipHelper.showTooltip(
                this,
                binding.btnFlashcard,
                binding.viewToolTipsContainer,
                { toolTip = it },
                {
                    // Dismissing through the helper records the showing, just as dismissToolTip
                    // does.
                    pref?.setShowedListTooltip(true)
                    toolTip = null
                }
            )
        }
    }

    /**
     * An EventBus subscriber. A notebook add, change or delete rebinds every row through a full
     * data-set change.
     */
    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun eventMessage(message: EventMessage) {
        when (message.event) {
            EventType.EVENT_ADD_NOTE_BOOK, EventType.EVENT_CHANGE_NOTEBOOK, EventType.EVENT_DELETE_NOTEBOOK -> {
                adapter.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    fun loadGrammar(callback: (ArrayList<Grammar>) -> Unit) {
        scope.launch {
            // The query string is passed as the level, and the result reaches the callback on the
            // main thread.
            val list = viewModel.getGrammarHelper.getGrammarByLevelCoroutines(query)
            withContext(Dispatchers.Main) {
                callback(list as ArrayList<Grammar>)
            }
        }
    }

    fun loadSvg(callback: (ArrayList<Svg>) -> Unit) {
        scope.launch {
            // A leading number in the query selects a radical; any other query is searched as text.
            val list = try {
                // For example, the query "12 ..." looks up radicals.getOrNull(12). A number of 214
                // or more uses the whole list instead. A first word that isn't a number throws
                // NumberFormatException and falls through to the text search, and a negative
                // number hands getByRadical a null.
                val radicalIndex = query.split(" ")[0].toInt()
                if (radicalIndex < 214) {
                    viewModel.getSvgHelper.getByRadical(radicals.getOrNull(radicalIndex))
                } else {
                    viewModel.getSvgHelper.getSvgByWordStringArr(radicals)
                }
            } catch (e: NumberFormatException) {
                // blockingFirst holds this IO coroutine until the search emits its first result.
                viewModel.getSvgHelper.getSvgEachChinesesObservable(query).blockingFirst()
            }
            withContext(Dispatchers.Main) {
                callback(list as ArrayList<Svg>)
            }
        }
    }

    fun loadWords(callback: (ArrayList<Word>) -> Unit) {
        scope.launch {
            // The topic id is passed as a string, and the result is copied into a new ArrayList.
            val list = ArrayList(viewModel.getWordHelper.getWordsByTopicId(topicId.toString()))
            withContext(Dispatchers.Main) {
                callback(list)
            }
        }
    }

    fun loadHskTocfl(callback: (ArrayList<Word>) -> Unit) {
        scope.launch {
            // For example, "HSK 5-6" becomes "HSK 5, 6"; "HSK" is then removed, and splitting on
            // commas or semicolons and trimming gives the levels "5" and "6". Any query containing
            // "TOCFL" selects TOCFL instead.
            val normalized = query.replace("5-6", "5, 6").replace("7-9", "7, 8, 9")
            val examType = if (normalized.contains("TOCFL")) "TOCFL" else "HSK"
            val levels = Regex("[,;]").split(normalized.replace(examType, ""), 0).map { it.trim() }
            val list = WordLevelHelper.getListData(
                examType,
                this@WordListActivity,
                levels,
                viewModel
            )
            withContext(Dispatchers.Main) {
                callback(list as ArrayList<Word>)
            }
        }
    }

    fun playCurrentSpeech() {
        // Each call replaces any pending step, then waits one second before reading.
        playJob?.cancel()
        playJob = scope.launch {
            delay(1000)
            val itemCount = adapter.itemCount
            val targetPos = position
            // Auto-play stops when position falls outside the rows, for example on an empty page.
            if (targetPos < 0 || targetPos >= itemCount) {
                withContext(Dispatchers.Main) { stopAutoPlay() }
                return@launch
            }

            val target: Pair<CustomTextView?, SpeakableItem?> = when (val holderItem = adapter.getItem(position)) {
                is HistoryItem -> holderItem.getItemBinding()?.tvWord to holderItem
                is WordItem -> holderItem.getItemBinding()?.tvWord to holderItem
                is SvgItem -> holderItem.getItemBinding()?.tvWord to holderItem
                is GrammarItem -> holderItem.getItemBinding()?.tvWord to holderItem
                else -> null to null
            }
            val speakerView = target.first
            val speakItem = target.second

            val texts = buildCurrentTexts()
            val word = texts[0]
            val trans = texts[1]
            if (word.isNullOrEmpty()) {
                withContext(Dispatchers.Main) { stopAutoPlay() }
                return@launch
            }

            // Text containing Chinese is read with "zh", and anything else uses the app language
            // or "en".
            val langCode = if (StringHelper.containChinese(word)) {
                "zh"
            } else {
                pref?.getLanguage() ?: "en"
            }

            withContext(Dispatchers.Main) {
                // Brings the row into view before it is spoken.
                scrollToPosition()
                // When a reading finishes during auto-play, the last row of a page calls nextPage
                // and resets position to 0, and any other row moves to position + 1; the next step
                // is then scheduled. With a single page, nextPage returns early, so position 0
                // restarts the same page.
                ttsHelper?.setOnCompleteAudioCallback {
                    if (isAutoPlaying) {
                        if (position == pageItems.size - 1) {
                            nextPage()
                            position = 0
                        } else {
                            position += 1
                        }
                        playCurrentSpeech()
                    }
                }
                // The row's speaker button shows the reading (speakerView and speakItem are its row).
                ttsHelper?.speakText(
                    word,
                    null,
                    getCurrentImage(),
                    langCode,
                    trans
                )
            }
        }
    }

    /**
     * While the tooltip is open, the first back press closes it instead of leaving.
     */
    override fun onBackPressed() {
        if (toolTip != null) {
            dismissToolTip()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        // Each click plays a scale-down animation to 0.96, and the action runs from the helper's
        // callback.
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                when (view?.id) {
                    R.id.bt_close -> finish()
                    R.id.bt_flashcard -> {
                        // The flash card screen takes its cards as entries: those of the current
                        // page, as the paged list sheet hands over its page.
                        startActivity(
                            Intent(this@WordListActivity, FlashCardActivity::class.java)
                                .putExtra("CATEGORY", binding.tvTitle.text.toString())
                                .putExtra("ENTRIES", Gson().toJson(collectWordTexts().filterNotNull()))
                        )
                    }
                    R.id.bt_next_page -> {
                        trackEvent("search_list_next_page")
                        nextPage()
                    }
                    R.id.bt_prev_page -> {
                        trackEvent("search_list_prev_page")
                        prevPage()
                    }
                    R.id.bt_play_screen, R.id.bt_auto_play -> {
                        trackEvent("search_list_auto_play")
                        toggleAutoPlay()
                    }
                    R.id.bt_page_num -> {
                        // The picker is given page - 1 and pageCount, and the value it returns
                        // goes straight to changePage as the new page.
                        PagePickerDialog.show(this@WordListActivity, page - 1, pageCount) { changePage(it) }
                    }
                }
            }
        }, 0.96f)
    }

    /**
     * Jumps to the chosen page and resets the tracked row to the top of it.
     */
    private fun changePage(newPage: Int) {
        page = newPage
        position = 0
        recomputePageBounds()
        updatePageText()
        updatePageItems()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change closes an open tooltip and records it, but only if it isn't
        // already recorded.
        if (toolTip != null && pref?.isShowedListTooltip() == false) {
            dismissToolTip()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops loads and auto-play steps. Swapping in a no-op callback keeps
        // a reading that ends after destroy from moving playback on.
        scope.cancel()
        ttsHelper?.setOnCompleteAudioCallback { }
    }

    /**
     * A profile change turns ads off for premium users by destroying the banner, or sets ads up
     * again for everyone else.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getProfile()?.isPremium() == true) {
                adsBanner?.destroy()
            } else {
                initAds()
            }
        }
    }

    /**
     * Wraps from the last page to the first. With one page or none it returns early and leaves
     * page and position unchanged.
     */
    fun nextPage() {
        if (pageCount <= 1) return
        page++
        if (page > pageCount) page = 1
        position = 0
        recomputePageBounds()
        updatePageText()
        updatePageItems()
    }

    /**
     * Runs on lifecycleScope and waits for the resumed state before appending. If the activity is
     * destroyed first, the scope is cancelled and the append never happens.
     */
    fun addWordsWhenResumed(list: ArrayList<Any>) {
        lifecycleScope.launchSafely {
            withResumed {
                words.addAll(list)
                refreshPages()
            }
        }
    }

    /**
     * pageCount is the ceiling of items / 24: 50 items give 2 + 1 = 3, 48 give 2, and 0 give 0.
     * findPageForWord runs before the bounds are computed, because it may move page and position.
     */
    fun refreshPages() {
        val totalItems = words.size
        pageCount = totalItems / 24 + if (totalItems % 24 == 0) 0 else 1
        findPageForWord()
        recomputePageBounds()
        updatePageItems()
        updatePageText()
        updateEmptyState()
        showFlashcardToolTip()
    }

    /**
     * Wraps from the first page to the last, with the same single-page early return as nextPage.
     */
    fun prevPage() {
        if (pageCount <= 1) return
        page--
        if (page < 1) page = pageCount
        position = 0
        recomputePageBounds()
        updatePageText()
        updatePageItems()
    }

    /**
     * When empty, the loading layout stays but swaps its animation for a placeholder image and the
     * empty message. Otherwise the layout is hidden and the list, bottom bar and flashcard button
     * are shown.
     */
    private fun updateEmptyState() {
        if (words.isEmpty()) {
            with(binding.layoutLoading) {
                imgPlaceholder.visibility = View.VISIBLE
                lottieLoading.visibility = View.GONE
                btnAction.visibility = View.GONE
                Glide.with(this@WordListActivity)
                    .load(R.drawable.ic_auth_notification)
                    .into(imgPlaceholder)
                tvMessage.text = getString(R.string.empty_data)
            }
            return
        }
        with(binding) {
            layoutLoading.root.visibility = View.GONE
            rvWordList.visibility = View.VISIBLE
            bottomContainer.visibility = View.VISIBLE
            btnFlashcard.visibility = View.VISIBLE
        }
    }

    /**
     * Opens on the page holding the first Word whose text equals WORD. index counts from 1, so
     * 0-based item 24 gives index 25, page 2, position 0, and item 23 gives index 24, page 1,
     * position 23. Other item types are counted but never match.
     */
    fun findPageForWord() {
        if (word.isEmpty()) return
        var index = 0
        for (entry in words) {
            index++
            if (entry !is Word || entry.word != word) continue
            val mod = index % 24
            page = (index / 24) + (if (mod != 0) 1 else 0)
            position = (index - 1) % 24
            break
        }
    }

    /**
     * An offset of 0 aligns the row with the list's top edge.
     */
    fun scrollToPosition() {
        val manager = binding.rvWordList.layoutManager as LinearLayoutManager
        manager.scrollToPositionWithOffset(position, 0)
    }

    companion object {
        // All radicals; loadSvg uses the whole list when the query's radical number is out of range.
        val radicals: ArrayList<String> = arrayListOf(
            "\u4e00", "\u4e28", "\u4e36", "\u4e3f", "\u4e59", "\u4e85",
            "\u4e8c", "\u4ea0", "\u4eba", "\u513f", "\u5165", "\u516b", "\u5182", "\u5196", "\u51ab", "\u51e0",
            "\u51f5", "\u5200", "\u529b", "\u52f9", "\u5315", "\u531a", "\u5338", "\u5341", "\u535c", "\u5369",
            "\u5382", "\u53b6", "\u53c8", "\u53e3", "\u56d7", "\u571f", "\u58eb", "\u590a", "\u5902", "\u5915",
            "\u5927", "\u5973", "\u5b50", "\u5b80", "\u5bf8", "\u5c0f", "\u5c22", "\u5c38", "\u5c6e", "\u5c71",
            "\u5ddb", "\u5de5", "\u5df1", "\u5dfe", "\u5e72", "\u5e7a", "\u5e7f", "\u5ef4", "\u5efe", "\u5f0b",
            "\u5f13", "\u5f50", "\u5f61", "\u5f73", "\u5fc3", "\u6208", "\u6236", "\u624b", "\u652f", "\u6534",
            "\u6587", "\u6597", "\u65a4", "\u65b9", "\u65e1", "\u65e5", "\u66f0", "\u6708", "\u6728", "\u6b20",
            "\u6b62", "\u6b79", "\u6bb3", "\u6bcb", "\u6bd4", "\u6bdb", "\u6c0f", "\u6c14", "\u6c34", "\u706b",
            "\u722a", "\u7236", "\u723b", "\u723f", "\u7247", "\u7259", "\u725b", "\u72ac", "\u7384", "\u7389",
            "\u74dc", "\u74e6", "\u7518", "\u751f", "\u7528", "\u7530", "\u758b", "\u7592", "\u7676", "\u767d",
            "\u76ae", "\u76bf", "\u76ee", "\u77db", "\u77e2", "\u77f3", "\u793a", "\u79b8", "\u79be", "\u7a74",
            "\u7acb", "\u7af9", "\u7c73", "\u7cf8", "\u7f36", "\u7f51", "\u7f8a", "\u7fbd", "\u8001", "\u800c",
            "\u8012", "\u8033", "\u807f", "\u8089", "\u81e3", "\u81ea", "\u81f3", "\u81fc", "\u820c", "\u821b",
            "\u821f", "\u826e", "\u8272", "\u8278", "\u864d", "\u866b", "\u8840", "\u884c", "\u8863", "\u897e",
            "\u898b", "\u89d2", "\u8a00", "\u8c37", "\u8c46", "\u8c55", "\u8c78", "\u8c9d", "\u8d64", "\u8d70",
            "\u8db3", "\u8eab", "\u8eca", "\u8f9b", "\u8fb0", "\u8fb5", "\u9091", "\u9149", "\u91c6", "\u91cc",
            "\u91d1", "\u9577", "\u9580", "\u961c", "\u96b6", "\u96b9", "\u96e8", "\u9752", "\u975e", "\u9762",
            "\u9769", "\u97cb", "\u97ed", "\u97f3", "\u9801", "\u98a8", "\u98db", "\u98df", "\u9996", "\u9999",
            "\u99ac", "\u9aa8", "\u9ad8", "\u9adf", "\u9b25", "\u9b2f", "\u9b32", "\u9b3c", "\u9b5a", "\u9ce5",
            "\u9e75", "\u9e7f", "\u9ea5", "\u9ebb", "\u9ec3", "\u9ecd", "\u9ed1", "\u9ef9", "\u9efd", "\u9f0e",
            "\u9f13", "\u9f20", "\u9f3b", "\u9f4a", "\u9f52", "\u9f8d", "\u9f9c", "\u9fa0"
        )

        /**
         * Returns null when the launch state reports blocked, so callers must handle that. Omitted
         * arguments are stored as nulls, and setupData replaces them with its defaults. A context
         * that isn't inside an activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
         * starting an activity from outside one.
         */
        fun createIntent(
            context: Context,
            type: String = "HISTORY",
            query: String? = null,
            word: String? = null,
            topicId: Int? = null,
        ): Intent? {
            if (EntryPointAccessors.fromApplication(context, ActivityEntryPoint::class.java).launchState().isBlocked()) {
                return null
            }
            val intent = Intent(context, WordListActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "TYPE" to type,
                    "QUERY" to query,
                    "WORD" to word,
                    "TOPIC_ID" to topicId,
                )
            )
            if (context.findActivity() == null) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent
        }
    }
}
