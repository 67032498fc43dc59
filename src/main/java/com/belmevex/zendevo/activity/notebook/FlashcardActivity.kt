/*
 * Shows a swipeable stack of flashcards and marks how well each one is known. The cards come from
 * one of several sources picked from the intent extras, then pass through the stored filter and
 * are shuffled or sorted into visibleCards, which CardStackAdapter shares. Dragging a card right
 * or left sets cardStatus (3 or 1), and onCardDisappeared writes that status to the notebook
 * database and posts it on EventBus. currentIndex follows manager.topPosition modulo totalCount,
 * and the counter, the answer buttons and auto play (speak, then flip, then swipe) all read it.
 * The companion's start methods do nothing while an instance is active.
 */
package com.belmevex.zendevo.activity.notebook

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.makeText
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.view.card_stackview.CardStackListener
import com.belmevex.zendevo.view.card_stackview.Direction
import com.belmevex.zendevo.view.card_stackview.StackFrom
import com.bumptech.glide.Glide
import com.belmevex.zendevo.activity.listword.WordListActivity
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.belmevex.zendevo.view.card_stackview.CardStackLayoutManager
import com.wajahatkarim3.easyflipview.EasyFlipView
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databinding.ActivityFlashcardBinding
import dialog.FlashcardSettingsDialog
import dialog.JumpToCardDialog
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.extensions.setSafeOnClickListener
import com.belmevex.zendevo.adapter.flashcard.CardStackAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.store.UserStore
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.belmevex.zendevo.viewmodel.WordViewModel
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.SimpleListBSDF
import com.google.gson.Gson
import com.belmevex.zendevo.extensions.launchSafely
import com.belmevex.zendevo.extensions.trackEvent
import com.belmevex.zendevo.activity.others.writing_practice.WritingPracticeActivity
import com.belmevex.zendevo.utils.StringHelper
import dagger.hilt.android.AndroidEntryPoint
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.utils.isLandscape
import com.belmevex.zendevo.utils.isTablet
import com.belmevex.zendevo.utils.needsSpeakDelay
import eightbitlab.com.blurview.RenderScriptBlur
import themes.AppTheme

@AndroidEntryPoint
class FlashcardActivity : BaseActivity<ActivityFlashcardBinding>(), View.OnClickListener {
    /**
     * Takes the view model's entries only while allCards is still empty, then removes this
     * observer, so a deck that is already loaded is never replaced by a later value. When the
     * observer fires while cards are present it returns early and stays attached.
     */
    override fun initObservers() {
        notebookViewModel.flashcardEntries.observe(this) { list ->
            if (allCards.isNotEmpty()) return@observe
            allCards.clear()
            allCards.addAll(list)
            reloadCards()
            notebookViewModel.flashcardEntries.removeObservers(this)
        }
    }

    /**
     * Built in initCardStack with visibleCards itself, so filling or reordering that list changes
     * what the adapter reads.
     */
    lateinit var adapter: CardStackAdapter
    /**
     * Reports which card is on top (topPosition) and the laid-out top view that the flip, speech
     * and drag code look into.
     */
    lateinit var manager: CardStackLayoutManager

    private lateinit var historyDB: HistoryDb
    private lateinit var topTrendDB: TopTrendOfflineDatabase

    /**
     * Set from the CATEGORY extra; when present it selects the category's cards and is the key
     * under which the reading position is saved and restored.
     */
    private var category: CardCategory? = null
    /**
     * -1 means the intent gave no TYPE_REMEMBER, so setupData moves on to the other sources.
     */
    private var rememberType = -1
    /**
     * Answer picked while dragging (3 right, 1 left, null otherwise); it takes priority over the
     * card's stored status in updateRememberButtons and is written when the card leaves the stack.
     */
    private var cardStatus: Int? = null
    /**
     * allCards after the filter, shuffled or sorted; it holds the same FlashCard objects as
     * allCards, so a status written to one is seen through the other.
     */
    private val visibleCards = ArrayList<FlashCard>()
    /**
     * Replaced outright by most loaders rather than refilled, so nothing should keep a reference
     * to the old list.
     */
    private var allCards = ArrayList<FlashCard>()
    /**
     * Position within visibleCards, kept in 0 until totalCount by the modulo in syncIndex and
     * onCardRewound.
     */
    private var currentIndex = 0
    /**
     * visibleCards.size as of the last reloadCards; 0 turns off every modulo step and hides the
     * counter.
     */
    private var totalCount = 0

    /**
     * Runs loading and flip work; it is cancelled in onDestroy, which also stops any flip job
     * launched in it.
     */
    var coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * The job that turns and advances the current card; flipCard cancels it before starting
     * another, so only one auto play chain runs.
     */
    private var flipJob: Job? = null
    var pendingFlipJob: Job? = null
    /**
     * Whether auto play is on; the play button's icon and canAutoFlip both read it.
     */
    var isFlipped = false
    /**
     * Set in onPause when auto play was stopped, so onResume refreshes the play icon instead of
     * resyncing the index.
     */
    private var shouldResumeFlip = false
    /**
     * Set in onPause while auto play keeps going in the background, so onResume reads the top card
     * again once the screen is back.
     */
    private var shouldRefreshAfterResume = false

    /**
     * When set, updateCounter also asks the view holder at currentIndex to refresh its state.
     */
    var isRecyclerMode = false
    /** The intent's extras as the review part reads them (the notebook by its number). */
    internal val mappingExtraData by lazy { MappingExtraData(intent) { notebookViewModel.getNotebookNumber(it) } }
    private lateinit var optionsPopUp: PopUpReviewing
    private var optionPrefer: OptionPrefer? = null
    private var dialogIOPreferences: DialogIOPreferences? = null
    /** The words the export writes (handleExport). */
    internal var exportWords: List<WordData> = emptyList()
    /** The notebook database that keeps the answers, once the screen has opened it. */
    val roomDb: HistoryDb? get() = if (::historyDB.isInitialized) historyDB else null
    /**
     * Read and cleared in autoFlipCard; while set, the next flip is made without swiping to the
     * next card.
     */
    var isFlipSwitched = false
    /**
     * Set once autoFlipCard has spoken the meaning, so the next speech completion flips instead of
     * speaking the meaning again.
     */
    var isFlipBusy = false

    /**
     * The typed source from the TYPE extra; an empty value means the cards came in the intent or
     * from the view model.
     */
    private var type = ""
    private var query = ""
    private var word = ""
    private var topicId = 0
    private lateinit var searchViewModel: SearchViewModel

    private val appHelper: AppHelper by lazy { AppHelper.getInstance(this) }
    private val wordViewModel: WordViewModel by viewModels()
    val notebookViewModel: NotebookViewModel by viewModels()

    /**
     * Order matters: the databases and searchViewModel (assigned in the review initConfig) must
     * exist before initCardStack hands them to the adapter, and the adapter must exist before
     * loadIntentData leads to reloadCards. A saved instance state closes the screen instead of
     * rebuilding it.
     */
    override fun ActivityFlashcardBinding.initConfig(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            finish()
            return
        }
        // Makes the companion's start methods ignore further requests until onDestroy clears it.
        activeInstance = true
        historyDB = HistoryDb.getInstance(this@FlashcardActivity)
        topTrendDB = TopTrendOfflineDatabase(this@FlashcardActivity)
        ForgetCurve.load(simpleStorage)
        // The review part: the view model, ads, the toolbar's clicks, the options and export.
        initConfig(this, savedInstanceState)
        // Phones are locked to portrait; only tablets rotate and reach onConfigurationChanged with
        // a new orientation.
        if (!isTablet()) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initCardStack()
        setupBlurView()
        loadIntentData()
        initIntentData()

        // Counts each opening of the screen as one unit of the day's progress.
        val progress = UserStore.getInstance(this@FlashcardActivity).dailyProgress
        progress.increase(1)
    }

    /**
     * Sets every stored per-card landscape flag to the new orientation, then rebinds only the
     * holders in the manager's visible range; the others pick the flag up when they are bound.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (::adapter.isInitialized) {
            for (entry in adapter.landscapeStates.entries) entry.setValue(isLandscape)
            val (visStart, visEnd) = manager.getVisibleRange()
            for (i in visStart..visEnd) refreshCardItem(i)
        }
    }

    /**
     * Posts the bare EVENT_FLASHCARD_REMEMBER event so other screens can pick up the answers given
     * here, and clears activeInstance so the start methods work again.
     */
    override fun onDestroy() {
        adsInterval?.destroy()
        appHelper.stopSpeaking()
        coroutineScope.cancel()
        EventBus.getDefault().post(EventType.EVENT_FLASHCARD_REMEMBER)
        activeInstance = false
        super.onDestroy()
    }

    /**
     * If auto play is on and must not run in the background, speech and both flip jobs stop and
     * auto play is switched off; onResume then only refreshes the icon, so it stays off until the
     * user starts it again. If background play is allowed, the index is resynced on resume.
     */
    override fun onPause() {
        super.onPause()
        if (isFlipped && pref?.isPlayBackground == false) {
            appHelper.stopSpeaking()
            flipJob?.cancel()
            pendingFlipJob?.cancel()
            isFlipped = false
            shouldResumeFlip = true
            return
        }
        if (canAutoFlip()) {
            shouldRefreshAfterResume = true
        }
    }

    /**
     * The persistable-state restore path also closes the screen, matching the check at the top of
     * initConfig.
     */
    override fun onRestoreInstanceState(state: Bundle?, p: PersistableBundle?) {
        super.onRestoreInstanceState(state, p)
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (shouldResumeFlip) {
            shouldResumeFlip = false
            updateFlipButtonIcon()
        } else if (canAutoFlip() && shouldRefreshAfterResume) {
            shouldRefreshAfterResume = false
            onPageChanged(savePosition = false)
        }
    }

    /**
     * Connects the stack's callbacks to the deck: drag feedback, writing the answer on the way
     * out, saving history when a card shows, and resyncing after a rewind.
     */
    private fun initCardStack() {
        val callback = object : CardStackListener {
            override fun onCardDisappeared(view: View, position: Int) {
                // The stack may report positions beyond the deck size; the modulo folds them back,
                // e.g. position 23 with 10 cards is card 3.
                val safeIdx = if (totalCount > 0) position % totalCount else position
                adapter.resetFlip()
                // The answer picked while dragging goes to the card that just left;
                // onSwipeProgress(null, 0f) then clears cardStatus and the drag colours.
                cardStatus?.let { rememberCard(it, safeIdx) }
                onSwipeProgress(null, 0f)
            }

            override fun onCardSwiped(direction: Direction) {
                // Resyncs the index and counter, then plays and saves the new top card.
                onPageChanged(true)
            }

            override fun onCardAppeared(view: View, position: Int) {
                val safeIdx = if (totalCount > 0) position % totalCount else position
                // Every card that appears is written to history as a flashcard view; an index
                // outside visibleCards skips it.
                wordViewModel.saveHistory(visibleCards.getOrNull(safeIdx) ?: return, HistorySource.FLASH_CARD)
            }

            override fun onCardDragging(direction: Direction, ratio: Float) {
                onSwipeProgress(direction, ratio)
            }

            override fun onCardCanceled() = onSwipeProgress(null, 0f)
            override fun onCardRewound() {
                // A rewind moves the top back, so the index, counter, card playback and saved
                // position all follow the new top.
                currentIndex = manager.topPosition
                if (totalCount > 0) currentIndex %= totalCount
                updateCounter()
                displayCurrentCard()
                updateRememberButtons()

                category?.let { cat ->
                    if (currentIndex in visibleCards.indices) {
                        pref?.saveFlashcardPosition(cat.id, visibleCards[currentIndex].word)
                    }
                }
            }
        }

        // Two cards visible, stacked from the right, with vertical drags turned off so a swipe is
        // only left or right.
        manager = CardStackLayoutManager(this, callback)
        manager.setCanScrollVertical(false)
        manager.setVisibleCount(2)
        manager.setStackFrom(StackFrom.Right)
        binding.cardStackView.apply {
            layoutManager = manager
        }
        // Gets visibleCards itself, the manager and searchViewModel, which is why initConfig
        // assigns searchViewModel before this runs.
        adapter = CardStackAdapter(
            this,
            visibleCards,
            pref ?: return,
            historyDB,
            topTrendDB,
            appHelper,
            searchViewModel,
            manager
        )
        adapter.setOnActionListener {
            trackAction(it)
        }
        binding.cardStackView.adapter = adapter
        adapter.setOnHoldListener { binding.flashcardView.holdWord(it) }
        adapter.setOnSpeakErrorListener { binding.flashcardView.playFailed(it) }
        adapter.setBackgroundAlpha(simpleStorage.storeOpacityBackgroundFlashcard)
        // The writing button only shows when a shared topic repository exists.
        binding.btnWriting.visibility = if (getTopicRepository() != null) View.VISIBLE else View.GONE
    }

    private fun initToolbar() = setupClicks()

    private fun setupClicks() {
        binding.apply {
            tvToolbarTitle.setSafeOnClickListener(this@FlashcardActivity)
            btnBack.setSafeOnClickListener(this@FlashcardActivity)
            btnWriting.setSafeOnClickListener(this@FlashcardActivity)
            btnSettings.setSafeOnClickListener(this@FlashcardActivity)
            btnPrev.setSafeOnClickListener(this@FlashcardActivity)
            btnPlay.setSafeOnClickListener(this@FlashcardActivity)
            btnRemember.setSafeOnClickListener(this@FlashcardActivity)
            btnNotSure.setSafeOnClickListener(this@FlashcardActivity)
            btnDontKnow.setSafeOnClickListener(this@FlashcardActivity)
            buttonRecyclerMode.setSafeOnClickListener(this@FlashcardActivity)
        }
    }

    override fun onClick(v: View) {
        // The click runs after the press animation finishes, through the DialogCallback.
        Animations.animateClick(v, object : DialogCallback { override fun execute() = handleClick(v) }, 0.96f)
    }

    private fun handleClick(v: View) {
        when (v) {
            binding.tvToolbarTitle -> showJumpDialog()
            binding.btnWriting -> visibleCards.getOrNull(currentIndex)?.let { card ->
                // The card's characters, each once, as the notebook's writing button hands them.
                val characters = ArrayList(StringHelper.toChineseCharacters(card.word).distinct())
                // The first character opens the practice screen and the whole list lets it move
                // on; a card with no characters sends an empty WORD.
                startActivity(Intent(this, WritingPracticeActivity::class.java)
                    .putExtra("WORD", characters.firstOrNull() ?: "")
                    .putStringArrayListExtra("LIST_WORD", characters)
                    .putExtra("FROM_NOTEBOOK", true))
            }
            // Close, settings, rewind, auto play, the answers (1 don't know, 2 not sure, 3
            // remembered, as swipes and the filter count them) and the recycler mode.
            else -> ControlClickListener(v, this).onControlClick()
        }
    }

    private fun setupBlurView() {
        // Blurs the window's root view at radius 6 and keeps redrawing it; the decor background
        // fills the frame under the blur.
        val rootView = window.decorView.rootView
        val group = rootView as ViewGroup
        val background = window.decorView.background
        binding.blurView
            .setupWith(group, RenderScriptBlur(this))
            .setFrameClearDrawable(background)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    internal fun initAds() {
        // Premium users get neither the banner nor the interstitial.
        if (pref?.premiumSettings?.isPremium() == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.adsView, false)
        adsInterval = AdsInterval(this)
    }

    fun loadIntentData() {
        // With a notebook already chosen in the view model the intent extras are not read, and
        // setupData is not called from here.
        if (notebookViewModel.currentNotebook != null) return
        rememberType = intent.getIntExtra("TYPE_REMEMBER", -1)
        category = intent.getExtraData("CATEGORY") as CardCategory?
        type = intent.getStringExtra("TYPE") ?: ""
        query = intent.getStringExtra("QUERY") ?: ""
        word = intent.getStringExtra("WORD") ?: ""
        topicId = intent.getIntExtra("TOPIC_ID", 0)
        setupData()
    }

    /**
     * Picks the first source that applies: a remember type, then a category's item ids, then
     * entries passed in the intent or held by the view model when no TYPE is given, then the typed
     * search. Each loader replaces allCards and calls reloadCards; the loading view stays up until
     * then.
     */
    private fun setupData() {
        showLoadingPlaceholder()
        allCards.clear()
        if (rememberType > -1) {
            historyDB.notebookDao().getByRememberType(rememberType) { _, dataList ->
                allCards = dataList
                reloadCards()
            }
            return
        }
        val category = category
        if (category != null) {
            historyDB.notebookDao().getByIds(category.items ?: arrayListOf()) { entries ->
                allCards = entries
                reloadCards()
            }
            return
        }
        if (type == "") {
            allCards =
                (intent.getExtraData("ENTRIES") as ArrayList<FlashCard>?) ?: arrayListOf()
            if (allCards.isEmpty()) {
                // If the view model has no value yet, the loading view stays up and the observer
                // in initObservers fills the deck when entries arrive.
                allCards.addAll(notebookViewModel.flashcardEntries.value ?: return)
            }
            reloadCards()
            return
        }
        when (type) {
            "POPULARITY" -> {
                // Without a word database the deck is empty and the empty view shows.
                val wordDatabase = searchViewModel.wordDatabase
                if (wordDatabase != null) {
                    wordDatabase.getPopularWords { list ->
                        onCardsLoaded(list.map { it.toFlashcard() } as ArrayList<FlashCard>)
                    }
                    return
                }
                onCardsLoaded(arrayListOf())
            }

            "SVG" -> fetchSvgCards { list ->
                onCardsLoaded(list.map { it.toFlashcard() } as ArrayList<FlashCard>)
            }

            "WORD" -> if (!query.contains("HSK") && !query.contains("TOCFL")) {
                // Queries naming HSK or TOCFL load the exam levels; any other WORD query loads the
                // words of topicId. Both call reloadCards directly rather than waiting for the
                // resumed state like onCardsLoaded.
                fetchWordCards { list ->
                    allCards = list.map { it.toFlashcard() } as ArrayList<FlashCard>
                    reloadCards()
                }
            } else fetchPopularCards { list ->
                allCards = list.map { it.toFlashcard() } as ArrayList<FlashCard>
                reloadCards()
            }

            "GRAMMAR" -> fetchGrammarCards { list ->
                onCardsLoaded(list.map { it.toFlashcard() } as ArrayList<FlashCard>)
            }

            "HISTORY" -> historyDB.historyDao().getHistory(500) { list ->
                onCardsLoaded(list.map { it.toFlashcard(searchViewModel.wordDatabase) } as ArrayList<FlashCard>)
            }
        }
    }

    /**
     * Searches on the IO scope and hands the list to the callback on the main thread; a missing
     * grammar database gives an empty list.
     */
    private fun fetchGrammarCards(callback: (ArrayList<Grammar>) -> Unit) {
        coroutineScope.launch {
            val list = searchViewModel.grammarDatabase?.search(query, 0, 3000) ?: ArrayList()
            withContext(Dispatchers.Main) { callback(list) }
        }
    }

    private fun fetchSvgCards(callback: (ArrayList<Svg>) -> Unit) {
        coroutineScope.launch {
            // Queries starting with a number below 214 are Kangxi radical numbers
            val list = try {
                // Only the first space-separated token decides: "12 foo" loads radical 12, "300"
                // loads the radicals list, and a token that is not a number (including an empty
                // query) falls to the text search in the catch.
                val first = query.split(" ").firstOrNull() ?: return@launch
                val number = first.toInt()
                if (number < 214) {
                    searchViewModel.hanziDatabase?.getByRadical(number)
                } else {
                    searchViewModel.hanziDatabase?.getByList(WordListActivity.radicals)
                }
            } catch (e: NumberFormatException) {
                searchViewModel.hanziDatabase?.search(query)
            }
            // A missing hanzi database gives an empty deck rather than no callback.
            val cards = list ?: ArrayList()
            withContext(Dispatchers.Main) { callback(cards) }
        }
    }

    private fun fetchWordCards(callback: (ArrayList<Word>) -> Unit) {
        coroutineScope.launch {
            val list = TopicWordLoader.getWords(topicId, searchViewModel)
            withContext(Dispatchers.Main) { callback(list) }
        }
    }

    private fun fetchPopularCards(callback: (ArrayList<Word>) -> Unit) {
        coroutineScope.launch {
            // Expands ranges and drops the exam name, e.g. "HSK 5-6" becomes "HSK 5, 6", exam HSK,
            // levels ["5", "6"]; "TOCFL 1;2" gives exam TOCFL and ["1", "2"]. Any query without
            // TOCFL is treated as HSK.
            val levelQuery = query.replace("5-6", "5, 6").replace("7-9", "7, 8, 9")
            var exam = "TOCFL"
            if (!levelQuery.contains("TOCFL")) {
                exam = "HSK"
            }
            val numbers = levelQuery.replace(exam, "")
            val levels = Regex("[,;]").split(numbers, 0).map { it.trim() }
            val list = LevelWordLoader.getLevelWords(
                exam,
                this@FlashcardActivity,
                levels as MutableList<String>,
                searchViewModel
            )
            withContext(Dispatchers.Main) { callback(list) }
        }
    }

    private fun onCardsLoaded(dataList: ArrayList<FlashCard>) {
        // Waits until the screen is resumed before swapping the deck in, so a load that finishes
        // in the background is applied when the user returns.
        lifecycleScope.launchSafely {
            withResumed {
                allCards = dataList
                reloadCards()
            }
        }
    }

    fun setAllCards(list: ArrayList<FlashCard>) {
        // Only replaces the source list; the stack shows it after the next reloadCards.
        allCards = list
    }

    /**
     * Filter 0 keeps every card, 1 to 3 keep cards with that remember status and 4 keeps
     * favorites; any other value keeps none. After the list is ordered, the adapter mapping and
     * the repository hand-off run on IO, then the adapter gets the data, a category's saved
     * position is restored and the first card is played once the stack has laid out.
     */
    fun reloadCards() {
        visibleCards.clear()
        if (pref?.flashcardFilter == 0) visibleCards.addAll(allCards)
        else allCards.forEach { card ->
            when (pref?.flashcardFilter) {
                1 -> if (card.rememberStatus == 1) visibleCards += card
                2 -> if (card.rememberStatus == 2) visibleCards += card
                3 -> if (card.rememberStatus == 3) visibleCards += card
                4 -> if (card.favorite != 0) visibleCards += card
            }
        }
        // Counted after filtering, so the counter and every modulo work on the filtered deck.
        totalCount = visibleCards.size
        if (visibleCards.isEmpty()) {
            showEmptyPlaceholder()
            // A source without any card (not one that the filter empties) is an error.
            if (allCards.isEmpty()) binding.flashcardView.onCardsShown(0)
            return
        }
        if (pref?.isShuffle == true) visibleCards.shuffle()
        else sortCards(visibleCards)

        val isLandscape = isLandscape()
        // Each card starts in the current orientation; onConfigurationChanged updates these flags
        // later.
        for (card in visibleCards) adapter.landscapeStates.put(card.id, isLandscape)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                adapter.mapChildPosition()
                loadVisibleCards()
            }
            adapter.setData(visibleCards)
            category?.let { cat ->
                currentIndex = pref?.getFlashcardPosition(visibleCards, cat.id) ?: 0
                // A saved position of 0 or outside the deck leaves the stack where it is.
                if (currentIndex > 0 && currentIndex < visibleCards.size) {
                    scrollToCard(currentIndex)
                }
            }
            updateCounter()
            showContent()
            binding.flashcardView.onCardsShown(visibleCards.size)
            // Posted so manager.topView belongs to the newly bound data before the card is played
            // and the buttons are coloured.
            binding.cardStackView.post {
                displayCurrentCard()
                updateRememberButtons()
            }
        }
    }

    /**
     * Sort 0 puts higher ids first (ids 3 and 7 give 7, 3), 1 puts lower ids first, 2 orders by
     * the pinyin sort key ascending and any other value by the same key descending.
     */
    fun sortCards(list: MutableList<FlashCard>) {
        val comparator = Comparator<FlashCard> { a, b ->
            when (pref?.flashcardSort) {
                0 -> b.id - a.id
                1 -> a.id - b.id
                2 -> StringUtils.toSortKey(a.pinyin).compareTo(StringUtils.toSortKey(b.pinyin))
                else -> StringUtils.toSortKey(b.pinyin).compareTo(StringUtils.toSortKey(a.pinyin))
            }
        }

        list.sortWith(comparator)
    }

    /**
     * Writes the status on the shared FlashCard object, so a later reloadCards filters by it,
     * saves it to the notebook database, reloads the notebook and broadcasts the card id with its
     * status. An index outside visibleCards does nothing.
     */
    fun rememberCard(status: Int, pos: Int? = null) {
        val idx = pos ?: currentIndex
        val card = visibleCards.getOrNull(idx) ?: return
        card.rememberStatus = status
        historyDB.notebookDao().updateFlashcard(card, 2)
        wordViewModel.reloadNotebook()
        EventBus.getDefault().post(
            EventMessage(
                EventType.EVENT_FLASHCARD_REMEMBER,
                FlashcardRemember(card.id, null, card.rememberStatus)
            )
        )
    }

    /**
     * Button path: the answer goes to the current card and the buttons are recoloured at once,
     * since no swipe follows.
     */
    fun rememberCurrentCard(status: Int) {
        rememberCard(status)
        updateRememberButtons()
    }

    /**
     * A jump can happen before initCardStack has created the manager; until then it is skipped.
     */
    private fun scrollToCard(index: Int) {
        if (::manager.isInitialized) {
            manager.scrollToPosition(index)
        }
    }

    fun swipeCard() {
        binding.cardStackView.swipe()
    }

    private fun showJumpDialog() {
        JumpToCardDialog.show(this, currentIndex, totalCount) { position ->
            currentIndex = if (position != 1) maxOf(position - 1, 0) else 0
            if (currentIndex >= 0 && currentIndex < visibleCards.size) {
                scrollToCard(currentIndex)
            }
            updateCounter()
            displayCurrentCard()
            updateRememberButtons()
        }
    }

    fun updateRememberButtons() {
        if (visibleCards.isEmpty()) return
        // A pending drag answer wins over the card's saved status; with neither, the buttons keep
        // their colours.
        val status = cardStatus ?: visibleCards.getOrNull(currentIndex)?.rememberStatus ?: return
        // Exactly one button is coloured for statuses 1 to 3; any other status leaves all three
        // gray.
        binding.btnDontKnow.setBackgroundResource(if (status == 1) DrawableRes.bg_rounded_orange else DrawableRes.bg_rounded_gray_sq)
        binding.btnNotSure.setBackgroundResource(if (status == 2) DrawableRes.bg_rounded_yellow else DrawableRes.bg_rounded_gray_sq)
        binding.btnRemember.setBackgroundResource(if (status == 3) DrawableRes.bg_rounded_green else DrawableRes.bg_rounded_gray_sq)
    }

    fun updateCounter() {
        // Shown from 1, e.g. index 4 of 10 reads "5/10".
        if (totalCount > 0) binding.tvToolbarTitle.text =
            "${currentIndex % totalCount + 1}/$totalCount"
        else binding.tvToolbarTitle.text = ""
        binding.tvToolbarTitle.visibility = if (totalCount > 0) View.VISIBLE else View.GONE
        if (isRecyclerMode) (binding.cardStackView.findViewHolderForAdapterPosition(currentIndex) as? CardStackAdapter.CardViewHolder)?.refreshState()
    }

    fun updateFlipButtonIcon() =
        binding.btnPlay.setImageResource(if (isFlipped) DrawableRes.ic_flipped else DrawableRes.ic_flip)

    fun toggleFlip() {
        // Turning auto play on plays the current card at once; turning it off only swaps the icon
        // here, and flipCard checks isFlipped before starting more work.
        isFlipped = !isFlipped
        updateFlipButtonIcon()
        if (!isFlipped) return
        displayCurrentCard()
    }

    fun getTopicRepository(): TopicRepository? = TopicRepository.getShared()

    fun displayCurrentCard() {
        appHelper.stopSpeaking()
        // Nothing plays when the deck is empty or the index is out of range; speech is stopped
        // either way.
        val shouldFlip = visibleCards.isNotEmpty() && currentIndex in visibleCards.indices
        if (pref != null && shouldFlip) {
            val currentCard = visibleCards[currentIndex]
            var flipView: View? = null
            // The flip view is only looked up when the app uses flip views and the top card is
            // laid out; otherwise the flip path swipes without turning.
            if (manager.topView != null && Application.useFlipView()) {
                flipView = manager.topView.findViewById(IdRes.ef_word)
            }
            // Silent mode skips speech and goes straight to the timed flip.
            if (pref?.isPlayModeSilent == true) {
                flipCard(flipView as EasyFlipView?, currentCard)
                return
            }
            // After speech ends, autoFlipCard decides whether to speak the meaning next or to
            // flip.
            appHelper.setOnSpeakCompleteListener {
                autoFlipCard(flipView as EasyFlipView?, currentCard)
            }
            if (pref?.isPlayModeWord == true || pref?.isPlayModeMeaning == true) {
                showCardContent(
                    flipView as EasyFlipView?,
                    currentCard,
                    pref?.isSpeakMeaning == true
                )
            } else if (pref?.isPlayModeFlip == true) {
                flipCard(flipView as EasyFlipView?, currentCard)
            }
        }
    }

    fun displayAndSavePosition() {
        displayCurrentCard()
        // The word, not the index, is saved per category, so getFlashcardPosition can find the
        // card again after a reorder.
        val cat = category ?: return
        if (currentIndex in visibleCards.indices) {
            pref?.saveFlashcardPosition(cat.id, visibleCards[currentIndex].word)
        }
    }

    /**
     * Runs on each speech completion. If the meaning should be spoken and has not been yet, it
     * speaks it and marks isFlipBusy; otherwise it flips, without advancing when isFlipSwitched
     * was set. Some devices get a one-second pause first.
     */
    fun autoFlipCard(flipView: EasyFlipView?, currentCard: FlashCard) {
        lifecycleScope.launch {
            var isSwitched = true
            if (needsSpeakDelay()) {
                delay(1000L)
            }
            if (pref?.isSpeakMeaning == true && !isFlipBusy && pref?.isPlayModeMeaning == false) {
                showCardContent(
                    flipView,
                    currentCard,
                    isFlipped = true,
                    isVi = true
                )
                isFlipBusy = true
                return@launch
            }
            if (isFlipSwitched) {
                isSwitched = false
                isFlipSwitched = false
                isFlipBusy = false
            }
            flipCard(flipView, currentCard, isSwitched)
        }
    }

    fun flipCard(flipView: EasyFlipView?, currentCard: FlashCard, isSwitched: Boolean = true) {
        // Both jobs are cancelled first so a late callback cannot leave two flip chains running.
        flipJob?.cancel()
        pendingFlipJob?.cancel()

        if (isFlipped && pref != null) {
            // Launched on the main thread within the IO-bound scope, so onDestroy's cancel also
            // stops it.
            flipJob = coroutineScope.launch(Dispatchers.Main) {
                // The card is turned after the flip delay and the next one follows after the
                // advance delay (AutoFlipSuspend, FlipCardSuspend, AutoFlipDelaySuspend).
                if (flipView != null) AutoFlipSuspend(isSwitched, this@FlashcardActivity, flipView, currentCard).run()
                else if (isSwitched) swipeCard()
            }
            return
        }
        // With auto play off the busy flag is cleared, so the next play starts from speaking the
        // word.
        isFlipBusy = false
    }

    fun showCardContent(
        flipView: EasyFlipView?,
        currentCard: FlashCard,
        isFlipped: Boolean,
        isVi: Boolean = false,
    ) {
        // With flip views the meaning side counts as shown when the back is up; without them
        // isFlipSwitched stands for that.
        val showVi =
            if (Application.useFlipView()) flipView != null && flipView.isBackSide else isFlipSwitched
        val (content, lang) = getCardTexts(currentCard, showVi, isFlipped, isVi)
        val (ivFlag, tvText) = if (Application.useFlipView()) getSpokenSideViews(flipView) else null to null
        manager.topView
        // Auto play goes on past a text that could not be read (only a tapped speaker reports it).
        appHelper.setOnSpeakErrorListener(null)
        // Speech runs in the screen's scope, so it ends with the screen; the flag and text views
        // (null without flip views) are the ones whose state the speech updates.
        coroutineScope.launchSafely {
            appHelper.speak(
                content,
                null,
                ivFlag as ImageView?,
                lang,
                textView = tvText as TextView?,
                activity = this@FlashcardActivity
            )
        }
    }

    fun getCardTexts(
        card: FlashCard,
        showVi: Boolean,
        isFlipped: Boolean,
        isVi: Boolean,
    ): Pair<String, String> {
        // The meaning is spoken when isVi asks for it, or when auto play in meaning mode has the
        // back side shown; otherwise the word. A text the checker finds Chinese is spoken as "zh",
        // anything else in the stored language, and "zh" again if that is null.
        val content =
            if ((isFlipped && pref?.isPlayModeMeaning == true && showVi) || isVi) card.mean
            else card.word
        val lang =
            if (StringUtils.isChinese(content)) "zh" else pref?.language ?: "zh"
        return Pair(content, lang)
    }

    fun getSpokenSideViews(flipView: EasyFlipView?): Pair<View?, View?> {
        flipView ?: return null to null
        // Word mode or auto play off uses the front side's views, flip mode the back side's, and
        // any other mode whichever side is currently shown.
        if (pref?.isPlayModeWord == true || !isFlipped) return getIdleSideViews(flipView)
        if (pref?.isPlayModeFlip == true) return getFlipViews(flipView)
        return getShownSideViews(flipView)
    }

    private fun getFlipViews(flipView: EasyFlipView): Pair<View?, View?> =
        flipView.findViewById<View>(IdRes.flip_view).run { findViewById<View>(IdRes.iv_flag_flip) to findViewById<View>(IdRes.tv_kr_mean) }

    private fun getShownSideViews(flipView: EasyFlipView): Pair<View?, View?> =
        if (flipView.isBackSide) getFlipViews(flipView) else getIdleSideViews(flipView)

    private fun getIdleSideViews(flipView: EasyFlipView): Pair<View?, View?> =
        flipView.findViewById<View>(IdRes.idle_view).run { findViewById<View>(IdRes.iv_flag_idle) to findViewById<View>(IdRes.tv_kr_mean) }

    fun onPageChanged(savePosition: Boolean) {
        // Resync first so the counter, the buttons and the played card all use the new top
        // position.
        syncIndex()
        updateCounter()
        updateRememberButtons()
        if (savePosition) displayAndSavePosition()
    }

    fun syncIndex() {
        // topPosition keeps counting past the deck, e.g. 12 with 10 cards gives index 2.
        currentIndex = manager.topPosition
        if (totalCount > 0) currentIndex %= totalCount
    }

    fun refreshCardItem(index: Int) {
        // Only holders that are laid out get rebound; the card id comes from the folded index.
        val holder = binding.cardStackView.findViewHolderForAdapterPosition(index) as? CardStackAdapter.CardViewHolder
        holder?.bindCard(visibleCards[if (totalCount > 0) index % totalCount else index].id)
        holder?.applyOrientation(holder.isLandscape)
    }

    /**
     * Only a drag past 5 percent counts: right colours the card and shows the remembered mark with
     * cardStatus 3, left shows the other mark with cardStatus 1, and anything else resets both.
     * With no flip view on top, cardStatus is left unchanged.
     */
    fun onSwipeProgress(direction: Direction?, ratio: Float) {
        val flipView: EasyFlipView?
        val ivNeverForget: View?
        val ivNone: View?
        if (manager.topView != null) {
            flipView = manager.topView.findViewById<View>(IdRes.ef_word) as? EasyFlipView
            ivNeverForget = manager.topView.findViewById(IdRes.iv_word_never_forget)
            ivNone = manager.topView.findViewById(IdRes.iv_word_none)
        } else {
            flipView = null
            ivNone = null
            ivNeverForget = null
        }
        if (flipView != null) {
            val flipSide = if (flipView.isBackSide) {
                flipView.findViewById<View>(IdRes.flip_view)!!
            } else {
                flipView.findViewById<View>(IdRes.idle_view)!!
            }

            when {
                direction == Direction.Right && ratio > 0.05 -> {
                    flipSide.setBackgroundResource(DrawableRes.bg_rounded_fl_3)
                    (ivNeverForget as ImageView?)?.visibility = View.VISIBLE
                    (ivNone as ImageView?)?.visibility = View.GONE
                    cardStatus = 3
                }

                direction == Direction.Left && ratio > 0.05 -> {
                    flipSide.setBackgroundResource(DrawableRes.bg_rounded_fl_1)
                    (ivNeverForget as ImageView?)?.visibility = View.GONE
                    (ivNone as ImageView?)?.visibility = View.VISIBLE
                    cardStatus = 1
                }

                else -> {
                    flipSide.setBackgroundResource(DrawableRes.bg_rounded_fl_default)
                    (ivNeverForget as ImageView?)?.visibility = View.GONE
                    (ivNone as ImageView?)?.visibility = View.GONE
                    cardStatus = null
                }
            }
            updateRememberButtons()
        }
    }

    private fun showLoadingPlaceholder() {
        // A loader can finish after the screen is destroyed; then the placeholder is not touched.
        if (isDestroyed) return
        val lb = binding.layoutLoading
        lb.ivStatus.visibility = View.INVISIBLE
        lb.layoutAction.visibility = View.GONE
        lb.tvDescription.visibility = View.GONE
        lb.tvTitle.text = getString(StringRes.loading)
        lb.loadingView.visibility = View.VISIBLE
        lb.loadingView.playAnimation()
        lb.root.visibility = View.VISIBLE

        binding.apply {
            tvToolbarTitle.visibility = View.GONE
            layoutContent.visibility = View.GONE
        }
    }

    fun showEmptyPlaceholder() {
        if (isDestroyed) return
        val lb = binding.layoutLoading
        // Shows the empty image with the filter's message, or no description when the filter has
        // no name.
        Glide.with(this).load(DrawableRes.ic_data_empty).into(lb.ivStatus)
        lb.ivStatus.visibility = View.VISIBLE
        lb.loadingView.visibility = View.GONE
        lb.layoutAction.visibility = View.GONE
        lb.tvTitle.text = getString(StringRes.no_flashcards)
        val message = buildEmptyMessage()
        if (!message.isNullOrEmpty()) {
            lb.tvDescription.visibility = View.VISIBLE
            lb.tvDescription.text = message
        } else lb.tvDescription.visibility = View.GONE
        lb.root.visibility = View.VISIBLE

        binding.apply {
            tvToolbarTitle.visibility = View.GONE
            layoutContent.visibility = View.GONE
        }
    }

    private fun buildEmptyMessage(): String? {
        // Filters 0 to 4 name themselves in the message; any other value gives no message.
        val filterName = when (pref?.flashcardFilter) {
            0 -> getString(StringRes.filter_all)
            1 -> getString(StringRes.filter_dont_know)
            2 -> getString(StringRes.filter_not_sure)
            3 -> getString(StringRes.filter_remembered)
            4 -> getString(StringRes.filter_favorite)
            else -> null
        } ?: return null
        return getString(StringRes.empty_filter_message, filterName)
    }

    fun showContent() {
        binding.layoutLoading.root.visibility = View.GONE
        binding.layoutContent.visibility = View.VISIBLE
        binding.tvToolbarTitle.visibility = View.VISIBLE
    }

    fun trackAction(action: String) {
        // Action strings other than these five send no event.
        when (action) {
            "EDIT" -> trackEvent("flashcard_edit")
            "FLIP" -> trackEvent("flashcard_flip")
            "FAVORITE" -> trackEvent("flashcard_favorite")
            "DETAIL" -> trackEvent("flashcard_detail")
            "PRONOUNCE" -> trackEvent("flashcard_pronounce")
        }
    }

    fun trackFlashcardCheck(value: String) {
        trackEvent("flashcard_check", getTypeMode(), value)
    }

    /**
     * True only while auto play is on and background play is allowed.
     */
    fun canAutoFlip(): Boolean = isFlipped && pref?.isPlayBackground == true

    fun showSettingsDialog() {
        // Showing a fragment dialog after the state is saved would make the fragment manager
        // throw, so the dialog is skipped then.
        if (!isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved) {
            val dialog = FlashcardSettingsDialog()
            dialog.setOnChangedListener { isUpdated ->
                if (isUpdated) reloadCards()
                else setupData()
            }
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    @Subscribe
    fun eventMessage(message: EventMessage) {
        when (message.event) {
            // Any notebook being added, deleted or changed reloads the deck from its source.
            EventType.EVENT_ADD_NOTE_BOOK, EventType.EVENT_DELETE_NOTEBOOK, EventType.EVENT_CHANGE_NOTEBOOK -> setupData()
            else -> {}
        }
    }

    /**
     * The notebook's table name from the pre-data, or the ALL type's name; export and the card
     * view both use it.
     */
    private val actionExportTableName by lazy {
        mappingExtraData.flashcardPreData?.tableName ?: Define.NOTEBOOK_TYPE.ALL.name
    }

    val isEnableForum: Boolean
        get() = mappingExtraData.flashcardPreData?.isEnableForum ?: false

    internal val actionExportTitle: String by lazy {
        when {
            // A numeric table name is looked up as a notebook number; anything else shows the
            // all-notebooks title.
            !actionExportTableName.isNumberNotNull() -> getString(R.string.tit_all)
            else -> notebookViewModel.getNotebookName(actionExportTableName.toInt())
        }
    }

    override fun getViewBinding(): ActivityFlashcardBinding {
        return ActivityFlashcardBinding.inflate(layoutInflater)
    }

    fun initIntentData() {
        // A stored start point opens the study plan dialog; a null resourceDefault selects the
        // first course.
        simpleStorage.getObject(
            Define.KEY_FLASHCARD_CURRENT_START_POINT,
            WordData::class.java
        )?.let {
            DialogStudyPlan(
                this, it.char, "",
                enumSelectCourse = DefaultData.CourseSelected[it.resourceDefault ?: 0],
                isForum = isEnableForum
            ).show()
        }
    }

    /**
     * The renamed JVM name keeps this from clashing with the extension initConfig above, which has
     * the same JVM signature because its receiver becomes the first parameter.
     */
    @JvmName("initConfigReview")
    fun initConfig(binding: ActivityFlashcardBinding, savedInstanceState: Bundle?) {
        setDisplayAd(true)
        searchViewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        binding.flashcardView.setLifecycleOwner(this)
        binding.flashcardView.changeTheme(AppTheme)

        // The popup must exist before initListener attaches to it, since optionsPopUp is lateinit.
        initViews()
        initListener()
        initObservation()
    }

    private fun initViews() {
        initToolbar()
        initOptionPopup()
        initFlashcardView()
    }

    private fun initListener() {
        optionsPopUp.setOnViewClicked { _, view ->
            if (!vibrateFeature(feature = view.id)) {
                when (view.id) {
                    R.id.btnAddNotebook -> EventBus.getDefault()
                        .post(EventBusModel(NOTEBOOK_EVENT, FlashcardNotebookEvent()))

                    R.id.btnOpacityBackgroundReview -> {
                        binding.fbBackgroundOpacity.performClick()
                    }

                    R.id.btnCopyVocabReview -> copyVocab(optionsPopUp.getFlashcardWord())
                    R.id.btnLearnedReview -> {
                        optionsPopUp.getFlashcardWord()?.let { flashcard ->
                            when (flashcard.nextReviewDate) {
                                // A card with no review date is added to the forgetting curve
                                // through the event; one that has a date is removed from it.
                                0L -> EventBus.getDefault()
                                    .post(
                                        EventBusModel(
                                            NOTEBOOK_EVENT,
                                            AddForgetCurveEvent(mutableListOf((mappingExtraData.contentType == DetailServices.TopicType.FLASHCARD) to flashcard))
                                        )
                                    )

                                else ->
                                    searchViewModel.updateForgetCurve(
                                        flashcard.typeNotebook ?: 0, StateForgetCurve.DELETE,
                                        mutableListOf(flashcard)
                                    )
                            }
                        }
                    }

                    R.id.btnHighlightReview -> {
                        optionsPopUp.getFlashcardWord()?.let { flashcard ->
                            when (flashcard.isHighlight) {
                                true -> searchViewModel.removeHighlight(flashcard)
                                else -> searchViewModel.setHighlight(flashcard)
                            }
                        }
                    }
                }
                // The card shown again with its new state.
                refreshData()
            }
        }
    }

    private fun initObservation() {
        setOnClick {
            when (it?.id) {
                R.id.clOpacity -> {
                    // Toggles the card background opacity between 0.2 and full.
                    setOpacityBackgroundFlashcard(
                        if (simpleStorage.storeOpacityBackgroundFlashcard == 0.2f) 1f else 0.2f
                    )
                }
            }
        }
    }

    private fun initFlashcardView() {
        binding.flashcardView.setActionExport(actionExportTableName)
        binding.flashcardView.setOnActionExportListener(object : FlashcardView.ActionExportListener {
            override fun onExportDataClick() {
                // A numeric table exports that notebook's words in random order; otherwise the
                // forgetting-curve words with the before-random order. The chosen option is stored
                // without the text column and tags before the dialog opens.
                optionPrefer = if (actionExportTableName.isNumberNotNull()) {
                    handleExport(notebookViewModel.getWordFromNotebookList(mutableListOf(actionExportTableName.toInt())))
                    OptionPrefer.EXPORT_DATA.ORDER_RANDOM
                } else {
                    handleExport(notebookViewModel.getWordFromNotebookForgetCurve())
                    OptionPrefer.EXPORT_DATA.ORDER_BEFORE_RANDOM
                }
                optionPrefer?.isOrderBeforeRandom = true
                simpleStorage.prefExportData =
                    optionPrefer?.copy(colText = null, isExportTags = false)
                dialogIOPreferences = DialogIOPreferences(this@FlashcardActivity)
                dialogIOPreferences?.show()
            }
        })

        binding.flashcardView.setFlashcardListener(object : FlashcardView.FlashcardListener {
            override fun onClickWord(word: WordData) {
                // The word carries the notebook number, or null when the table name is not a
                // number.
                word.typeNotebook = actionExportTableName.toIntOrNull()
                searchViewModel.sendSelectedFlashcard(arrayListOf(), word)
                UtilsView.view(this@FlashcardActivity).setVibrate(30)
            }

            override fun onClickMoreOption(word: WordData) {
                optionsPopUp.setFlashcardWord(word)
                optionsPopUp.showAsDropDownXY(binding.btnPopUp)
            }

            override fun onClickPlayFlashcard(playState: StateAudioStatus, word: WordData) {
                // Only an audio error asks the user to report it; the confirm step then sends the
                // request for the lesson plan when the forum is on, or for this notebook.
                if (playState is StateAudioStatus.ERROR) {
                    alert(
                        R.string.audio_error_title,
                        R.string.audio_error_message,
                        resId = R.drawable.ic_audio_request
                    ) {
                        setPositiveButton(R.string.text_button_yes) { dialog, _ ->
                            this.dismiss()
                            it.dismiss()
                            alert(R.string.report_send, drawableRes = R.drawable.pic_dialog) {
                                setPositiveButton(R.string.text_button_yes, 0) { dialog, _ ->
                                    if (searchViewModel.sendRequestAudio(
                                            if (this@FlashcardActivity.isEnableForum) Define.NOTEBOOK_TYPE.LESSON_PLAN.name else actionExportTableName,
                                            word,
                                            if (this@FlashcardActivity.isEnableForum) mappingExtraData.topicId else null
                                        )
                                    ) {
                                        // On success both the dialog and a toast confirm it; on
                                        // failure the dialog stays open with a network error
                                        // toast.
                                        dialog.dismiss()
                                        makeText(this@FlashcardActivity, R.string.report_done, Toast.LENGTH_LONG)
                                            .show()
                                    } else {
                                        makeText(this@FlashcardActivity, R.string.network_error, Toast.LENGTH_LONG)
                                            .show()
                                    }
                                }
                                setNegativeButton(R.string.text_button_no, 0, null)
                            }
                        }
                        setNegativeButton(R.string.text_button_no, 0, null)
                    }
                }
            }

            override fun onDestroyFlashcard() {
                binding.flashcardView.release()
            }

            override fun isAutoPlay(): Boolean = mappingExtraData.isAutoPlay

            override fun onError(messageResId: Int) {
                // The alert cannot be cancelled, and only the no-data-recall message closes the
                // screen when acknowledged.
                alert(messageResId) {
                    setPositiveButton(R.string.text_button_ok) { dialog, _ ->
                        dialog.dismiss()
                        if (messageResId == R.string.title_no_data_recall) {
                            finish()
                        }
                    }
                    setCancelable(false)
                }
            }
        })
    }

    private fun initOptionPopup() {
        optionsPopUp = PopUpReviewing(this)
        optionsPopUp.changeTheme(AppTheme)
    }

    fun getTypeMode(): String {
        return Define.MODE_REVIEW
    }

    fun getExportData(): MutableList<WordData?> {
        return binding.flashcardView.getWordData().toMutableList()
    }

    fun refreshData() {
        binding.flashcardView.refresh()
    }

    class CreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : () -> CreationExtras {
        /**
         * Uses the given producer's extras and falls back to the activity's default extras when
         * there is none or it returns null.
         */
        override fun invoke(): CreationExtras {
            return extrasProducer?.invoke()
                ?: activity.defaultViewModelCreationExtras
        }
    }

    private suspend fun FlashcardActivity.loadVisibleCards() {
        // Hands the visibleCards list itself to the word repository; it runs on IO from
        // reloadCards before the adapter gets the data.
        searchViewModel.wordRepository?.submitCards(getVisibleCards())
    }

    fun getVisibleCards(): List<FlashCard> = visibleCards

    /** The options' notebook picker and forgetting curve. */
    @Subscribe
    fun onNotebookEvent(event: EventBusModel) {
        if (event.type != NOTEBOOK_EVENT) return
        // The notebook picker takes the popup's card, or the card currently shown, and passes it
        // to the bottom sheet as JSON; a forgetting-curve event adds the second item of each pair.
        // Any other notebook event just refreshes the card.
        when (val data = event.data) {
            is FlashcardNotebookEvent -> (optionsPopUp.getFlashcardWord() ?: binding.flashcardView.getShownWord())?.let { card ->
                SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_NOTEBOOK, Gson().toJson(card)).show(supportFragmentManager, "SimpleListBSDF")
            }
            is AddForgetCurveEvent -> {
                ForgetCurve.add(simpleStorage, data.cards.map { it.second })
                refreshData()
            }
            else -> refreshData()
        }
    }

    companion object {
        /**
         * Shared by every instance: set in initConfig and cleared in onDestroy, so a second start
         * request is ignored while a flashcard screen is open.
         */
        private var activeInstance = false

        fun isActive() = activeInstance

        fun start(context: Context, type: Int) {
            if (isActive()) return
            context.startActivity(Intent(context, FlashcardActivity::class.java).apply {
                putExtra("TYPE_REMEMBER", type)
            })
        }

        fun startSpecial(
            context: Context,
            specialAction: Int,
            level: String?,
            keyWordId: String?
        ) {
            if (isActive()) return
            context.startActivity(Intent(context, FlashcardActivity::class.java).apply {
                putExtra("special_type", specialAction)
                putExtra("special_type_level", level)
                putExtra("special_filter_card_id", keyWordId)
            })
        }

        fun startByType(context: Context, type: String, query: String, word: String, topicId: Int) {
            if (isActive()) return
            context.startActivity(Intent(context, FlashcardActivity::class.java).apply {
                putExtra("TYPE", type)
                putExtra("QUERY", query)
                putExtra("WORD", word)
                putExtra("TOPIC_ID", topicId)
            })
        }

        fun startWithEntries(context: Context, list: List<FlashCard>) {
            if (isActive()) return
            // Large lists are cut to a random 1000, e.g. 2500 entries become 1000 shuffled ones;
            // 800 keep their order.
            val entries = if (list.size > 1000) list.shuffled().subList(0, 1000) else list
            context.startActivity(Intent(context, FlashcardActivity::class.java).apply {
                putExtraData(mapOf("ENTRIES" to entries))
            })
        }

        fun startWithCategory(context: Context, category: CardCategory) {
            if (isActive()) return
            context.startActivity(Intent(context, FlashcardActivity::class.java).apply {
                putExtraData(mapOf("CATEGORY" to category))
            })
        }
    }
}

// The helpers' (AdvanceCardSuspend, FlipCardSuspend, LoadCompleteCallback) ways into the screen.
internal fun syncIndexOf(activity: FlashcardActivity) = activity.syncIndex()
internal fun saveIndexOf(activity: FlashcardActivity) = activity.displayAndSavePosition()
internal fun reloadCardsOf(activity: FlashcardActivity) = activity.reloadCards()

// ControlClickListener's ways into the screen.
internal fun showRatingDialogOf(activity: FlashcardActivity) = activity.showSettingsDialog()
/**
 * Moves the stack back one card; onCardRewound then resyncs the index.
 */
internal fun rewindCardsOf(activity: FlashcardActivity) = activity.binding.cardStackView.rewind()
internal fun toggleFlipOf(activity: FlashcardActivity) = activity.toggleFlip()
internal fun trackCheckOf(activity: FlashcardActivity, value: String) = activity.trackFlashcardCheck(value)
internal fun rememberCardOf(activity: FlashcardActivity, status: Int) = activity.rememberCurrentCard(status)
internal fun showContentOf(activity: FlashcardActivity) = activity.showContent()
internal fun showCardContentDefault(activity: FlashcardActivity, view: EasyFlipView, card: FlashCard, isFlipped: Boolean) =
    activity.showCardContent(view, card, isFlipped)
