/*
 * Shows one dictionary word inside a bottom sheet on the lock screen. bindEntry stores the flash
 * card and its word, registers the sheet listener and calls populateAdapter. populateAdapter
 * rebuilds a single Groupie Section from the word's senses, measure word, relations, compounds,
 * compares, score, photo and related words. Expand and collapse taps from header and "more" items
 * come back through exampleClick to updateWordFlag, which saves the flag on the word and rebuilds
 * the list. The history DB and view model are read while items are built, so setting them after
 * bindEntry affects only later rebuilds.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.view

import viewmodel.SearchViewModel

import com.belmevex.zendevo.R

import org.greenrobot.eventbus.EventBus

import com.belmevex.zendevo.google.admob.EventType

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

import items.HeaderItem
import items.MeanItem
import items.StructItem
import items.ExampleItem
import items.PhotoItem
import items.MoreItem
import items.RelatedWordsItem
import items.ScoreItem
import items.CompareItem
import items.SynonymItem
import items.MeasureWordItem

import header.ExampleSubItem

import dictionary.WordResult

import com.belmevex.zendevo.databases.history_sqlite.HistoryDb

import com.belmevex.zendevo.databases.history_database.model.FlashCard

import helper.AudioHelper
import helper.PremiumFeatureChecker

import profile.ProfileRepository

import utils.DensityUtils
import utils.LanguageUtils

import com.belmevex.zendevo.extensions.onClick

import org.json.JSONObject

/**
 * The constructor needs an AttributeSet, so the view is built by inflating a layout; it holds no
 * data until the setters or bindEntry fill it.
 */
class LSWordView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {


    private var layout: ConstraintLayout? = null
    /**
     * Target sheet state read by updateSheetState; bindEntry sets it, an explicit updateSheetState
     * argument overwrites it, and speakCallback resets it to false after applying it.
     */
    private var expanded = false
    private var coordinatorLayout: CoordinatorLayout? = null
    private var bottomSheet: BottomSheetBehavior<ConstraintLayout>? = null
    private var recyclerView: RecyclerView? = null
    private var entry: FlashCard? = null
    private var word: WordResult? = null
    private var searchViewModel: SearchViewModel? = null
    private var historyDB: HistoryDb? = null
    /**
     * populateAdapter uses it as an index into a one-element list, so only 0 is in range there.
     */
    private var matchesTopIndex = 0
    private var audioHelper: AudioHelper? = null
    private var prefsHelper: ProfileRepository? = null
    /**
     * The adapter holds itemList as its only group, and populateAdapter replaces that group's
     * content on every rebuild.
     */
    private var adapter = GroupieAdapter()
    private var itemList = Section()

    private var languageCode: String = ""
    private val speakTextHelper: AppHelper by lazy {
        AppHelper.getInstance(context)
    }
    /**
     * Its settings.isEnabled gates subscription-only content, and its boolean keys give the
     * default expansion of the measure word, synonyms, antonyms and compounds.
     */
    private val prefs: AppPreferences = AppPreferences(context, "PREF_ZENDEVO")
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Shared with each RelatedWordsItem so that nested lists can reuse views across rebuilds.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Maps each expandable sub-list's flag key to its Section during one pass; populateAdapter
     * clears it at the start of every pass.
     */
    private val sectionCache = mutableMapOf<String, Section>()
    /**
     * A single instance lets attachSheetCallback remove and re-add the same listener, so repeated
     * binds never register it twice.
     */
    private val sheetCallback = BottomSheetStateListener()

    /**
     * Runs after the property initializers above it, so prefs, adapter, itemList and sheetCallback
     * are ready, while the lambdas declared below are not yet assigned.
     */
    init {
        initSettings()
        initViews()
    }

    /**
     * A nested class holds no reference to the view: dragging or expanded posts EVENT_SHOW_UI,
     * collapsed posts EVENT_HIDE_UI, and settling or any other state posts nothing.
     */
    class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(view: View, slideOffset: Float) {}

        override fun onStateChanged(view: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_EXPANDED) {
                EventBus.getDefault().post(EventType.EVENT_SHOW_UI)
                return
            }
            if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                return
            }
            EventBus.getDefault().post(EventType.EVENT_HIDE_UI)
        }
    }

    fun getEntry(): FlashCard? = entry
    fun getHistoryDB(): HistoryDb? = historyDB
    fun getSearchViewModel(): SearchViewModel? = searchViewModel
    fun getWord(): WordResult? = word

    val itemClick = { _: Any, _: Int -> }
    val itemLongClick = { _: Any, _: Int -> }
    /**
     * Handed to HeaderItem and MoreItem, which report a flag key and its new value; the explicit
     * Unit gives the lambda the (String, Boolean) -> Unit type those items take.
     */
    private val exampleClick = { key: String, flag: Boolean ->
        updateWordFlag(key, flag)
        Unit
    }
    /**
     * Called by ExampleSubItem with an offset y; the sheet height becomes recycler height minus y
     * minus 12dp, for example 800 - 200 - 24 = 576 px at density 2.
     */
    private val speakCallback = { y: Int ->
        layout?.let {
            it.layoutParams?.apply {
                height = (recyclerView?.height ?: 0) - y - DensityUtils.dp(12f, context)
            }
            // Assigning the params back makes the view apply the changed height before the layout
            // request.
            it.layoutParams = it.layoutParams
            it.requestLayout()
        }
        bottomSheet?.onLayoutChild(coordinatorLayout!!, layout!!, View.LAYOUT_DIRECTION_LTR)
        updateSheetState()
        expanded = false
    }

    /**
     * Returns early while the sheet height is 0; otherwise an argument first replaces expanded. If
     * the sheet is already in the target state nothing changes, so the scroll position stays; a
     * real change, such as true while collapsed, expands the sheet and scrolls to the top.
     */
    fun updateSheetState(b: Boolean? = null) {
        if (layout?.layoutParams?.height == 0)
            return

        b?.let { expanded = it }
        if (expanded && bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED)
            return
        if (!expanded && bottomSheet?.state == BottomSheetBehavior.STATE_COLLAPSED)
            return

        bottomSheet?.state = if (expanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Builds the whole list at once and commits it with one update, so every flag change redraws
     * from the word's stored flags and not from the old items.
     */
    fun populateAdapter() {
        if (context == null) return
        sectionCache.clear()
        val current = word ?: return
        val recycler = recyclerView ?: return
        // RecyclerView does not allow adapter changes while it computes a layout, and a change
        // during a scroll would jump; a rebuild skipped here is not retried by this method.
        if (recycler.isComputingLayout || recycler.scrollState != RecyclerView.SCROLL_STATE_IDLE)
            return
        val list = listOf(current)
        val keyword = current.headword
        val prefSettings = prefs.settings
        val subscribeFeature = prefSettings?.isEnabled ?: false
        // This local shadows the word field; with index 0 it is the same object as current.
        val word = list[matchesTopIndex]
        val subItemList = Section().apply {
            add(ExampleSubItem(keyword, word, context, speakTextHelper, 8f, speakCallback))
        }
        // Entries without a saved id are handed to the word repository for saving before their
        // items are built.
        if (word.savedId == null) {
            searchViewModel?.wordRepository?.saveWord(word)
        }

        val senses = word.senses

        // SENSES & MEANS & EXAMPLES
        senses.forEachIndexed { indexSense, sense ->
            val senseId = "kind-$indexSense"
            // Senses start expanded: getFlag gets true as its default under the key
            // "kind-<index>".
            val isExpanded = word.getFlag(senseId, true)

            // A header appears only for a non-empty kind; its second argument is false for the
            // first sense only.
            sense.kind?.takeIf { it.isNotEmpty() }?.let {
                subItemList.add(
                    HeaderItem(keyword, indexSense > 0, it, null, null, context, 8f, senseId, isExpanded, exampleClick)
                )
            }

            // A collapsed sense keeps just its header, and its means and structures are skipped.
            if (isExpanded) {
                // MEANS
                sense.means?.takeIf { it.isNotEmpty() }?.forEachIndexed { indexMean, mean ->
                    subItemList.add(MeanItem(keyword, indexMean, mean, context, 8f))
                    // sub-examples for means
                    mean.examples?.takeIf { it.isNotEmpty() }?.let { examples ->
                        val examplesFlagId = "mean-examples-$indexSense-$indexMean"
                        // Without a default, this flag decides whether all examples of this
                        // meaning are shown or only the first.
                        val defaultFlag = word.getFlag(examplesFlagId)
                        val listExp = sectionCache.getOrPut(examplesFlagId) { Section() }
                        listExp.clear()
                        subItemList.add(listExp)

                        // A null isTraditional is treated as traditional when the example list is
                        // chosen.
                        val isTrad = current.isTraditional ?: true
                        val translations = mean.getExampleList(isTrad)
                        val explain = mean.explain

                        for ((iExample, example) in translations.withIndex()) {
                            listExp.add(
                                ExampleItem(
                                    keyword, example, context, searchViewModel?.topicQuery,
                                    speakTextHelper, searchViewModel?.exampleRepository,
                                    margin = 8f,
                                    scrollMildBeforeItems = if (iExample == 0) (if (explain.isNullOrEmpty()) 4f else 12f) else 12f
                                )
                            )
                            // A collapsed section lists only its first example
                            if (!defaultFlag) break
                        }

                        // The count comes from examples and not from translations; for example, 4
                        // examples give a MoreItem that reports 3 more.
                        if (examples.size > 1) {
                            listExp.add(MoreItem(examplesFlagId, defaultFlag, context, examples.size - 1, exampleClick, 8f))
                        }
                    }
                }

                // STRUCT EXAMPLES
                sense.examples?.takeIf { it.isNotEmpty() }?.let { structs ->
                    for ((indexExample, mean) in structs.withIndex()) {
                        // Each structure gets its own item, followed by its own expandable example
                        // list.
                        subItemList.add(
                            StructItem(
                                keyword,
                                indexExample,
                                mean,
                                context,
                                8f,
                                word.headword
                            )
                        )
                        mean.examples?.takeIf { it.isNotEmpty() }?.let { examples ->
                            val structFlag = "struct-examples-$indexSense-$indexExample"
                            val defaultFlag = word.getFlag(structFlag)
                            val listExp = sectionCache.getOrPut(structFlag) { Section() }
                            listExp.clear()
                            subItemList.add(listExp)

                            // Examples under structures are shown only with the subscription
                            // setting or when PremiumFeatureChecker allows this headword.
                            val showExamples = prefSettings?.isEnabled == true ||
                                PremiumFeatureChecker.isAllowed(word.headword)
                            if (showExamples) {
                                val isTrad = current.isTraditional ?: true
                                val translations = mean.getExampleList(isTrad)
                                val explain = mean.explain

                                for ((index222, example) in translations.withIndex()) {
                                    listExp.add(
                                        ExampleItem(
                                            keyword, example, context, searchViewModel?.topicQuery,
                                            speakTextHelper, searchViewModel?.exampleRepository,
                                            scrollMildBeforeItems = if (index222 == 0) (if (explain.isNullOrEmpty()) 4f else 12f) else 12f
                                        )
                                    )
                                    if (!defaultFlag) break
                                }
                            }

                            // A locked structure still gets a MoreItem, carrying subscribeFeature
                            // and the headword, even with a single example, whose count is then 0.
                            if (examples.size > 1 || !showExamples) {
                                listExp.add(MoreItem(structFlag, defaultFlag, context, examples.size - 1, exampleClick, 8f, subscribeFeature, keyword = word.headword))
                            }

                        }
                        // Without the subscription only the first structure is listed
                        if (prefs.settings?.isEnabled != true && !PremiumFeatureChecker.isAllowed(word.headword)) {
                            // This ends the structure loop after the first entry, so later
                            // structures are not built.
                            break
                        }
                    }
                }
            }
        }

        // MEASURE WORD
        word.measureWord?.takeIf { !it.text.isNullOrEmpty() }?.let { measureWord ->
            val flag = word.getFlag("measure-word", prefs.getBoolean("measure-word"))
            // The measure word's default expansion comes from the "measure-word" preference, and
            // the word's own flag overrides it.
            subItemList.add(
                HeaderItem(keyword, true, context.getString(R.string.measure_word_ter_text), null, null, context, 8f, "measure-word", flag, exampleClick)
            )
            if (flag) {
                subItemList.add(MeasureWordItem(measureWord, context, 8f))
            }
        }

        // SYNONYMS / ANTONYMS / COMPOUNDS / COMPARES / SCORE / PHOTO / RELATED WORDS

        word.relations?.let { relation ->
            // RELATIONS – Synonyms
            relation.synonyms?.takeIf { it.isNotEmpty() }?.let {
                // The "syno" preference gives the default, and the header receives the synonym
                // list cast to MutableList.
                val flag = word.getFlag("syno", prefs.getBoolean("syno"))
                subItemList.add(
                    HeaderItem(
                        keyword,
                        true,
                        context.getString(R.string.synonyms_text),
                        word.headword,
                        it as MutableList<String>,
                        context,
                        8f,
                        "syno",
                        flag,
                        exampleClick
                    )
                )
                // The list shows three entries unless "syno-comp" is set; for example, 5 synonyms
                // collapsed show indices 0 to 2 and then a MoreItem that reports 2.
                if (flag) {
                    val flagSynoCompare = word.getFlag("syno-comp")
                    val listSynoCompare = sectionCache.getOrPut("syno-comp") { Section() }
                    listSynoCompare.clear()
                    subItemList.add(listSynoCompare)
                    // Inside this loop word is the synonym string, not the WordResult.
                    for ((index8, word) in it.withIndex()) {
                        listSynoCompare.add(SynonymItem(keyword, index8,
                            WordResult.WordRef(word),
                            context,
                            searchViewModel?.wordRepository, 8f))
                        // Collapsed lists show the first three entries
                        if (index8 >= 2 && !flagSynoCompare)
                            break
                    }
                    if (it.size > 3)
                        listSynoCompare.add(MoreItem("syno-comp", flagSynoCompare, context, it.size - 3, exampleClick, 8f))
                }
            }

            // RELATIONS – Antonyms
            relation.antonyms?.takeIf { it.isNotEmpty() }?.let {
                // Antonyms follow the same pattern as synonyms, using the "anto" and "anto-comp"
                // keys.
                val flag = word.getFlag("anto", prefs.getBoolean("anto"))
                subItemList.add(
                    HeaderItem(
                        keyword,
                        true,
                        context.getString(R.string.antonyms_text),
                        word.headword,
                        it as MutableList<String>,
                        context,
                        8f,
                        "anto",
                        flag,
                        exampleClick
                    )
                )
                if (flag) {
                    val flagAntoCompare = word.getFlag("anto-comp")

                    val listAntoCompare = sectionCache.getOrPut("anto-comp") { Section() }
                    listAntoCompare.clear()
                    subItemList.add(listAntoCompare)
                    for ((index8, word) in it.withIndex()) {
                        listAntoCompare.add(SynonymItem(keyword, index8,
                            WordResult.WordRef(word),
                            context,
                            searchViewModel?.wordRepository, 8f))
                        if (index8 >= 2 && !flagAntoCompare)
                            break
                    }
                    if (it.size > 3)
                        listAntoCompare.add(MoreItem("anto-comp", flagAntoCompare, context, it.size - 3, exampleClick, 8f))
                }
            }
        }

        // RELATIONS – Compounds
        word.compounds?.takeIf { it.isNotEmpty() }?.let {
            // Compounds follow the same pattern, using the "compound" and "compound-comp" keys.
            val flag = word.getFlag("compound", prefs.getBoolean("compound"))
            subItemList.add(
                HeaderItem(
                    keyword,
                    true,
                    context.getString(R.string.compound_ter),
                    word.headword,
                    it as MutableList<String>,
                    context,
                    8f,
                    "compound",
                    flag,
                    exampleClick
                )
            )
            if (flag) {
                val flagCompoundCompare = word.getFlag("compound-comp")

                val listCompoundCompare = sectionCache.getOrPut("compound-comp") { Section() }
                listCompoundCompare.clear()
                subItemList.add(listCompoundCompare)
                for ((index8, word) in it.withIndex()) {
                    listCompoundCompare.add(SynonymItem(keyword, index8,
                        WordResult.WordRef(word),
                        context,
                        searchViewModel?.wordRepository, 8f))
                    if (index8 >= 2 && !flagCompoundCompare)
                        break
                }
                if (it.size > 3)
                    listCompoundCompare.add(MoreItem("compound-comp", flagCompoundCompare, context, it.size - 3, exampleClick, 8f))
            }
        }

        // COMPARES
        word.compares?.takeIf { it.isNotEmpty() }?.let {
            // Only pairs with both parts non-empty are shown; each is keyed "compare-<index>" and
            // starts expanded.
            for ((indexCompare, compare) in it.withIndex()) {
                if (!compare.first.isNullOrEmpty() && !compare.second.isNullOrEmpty()) {
                    val title = compare.first.toString()
                    val flag = "compare-$indexCompare"
                    val isExpand = word.getFlag(flag, true)
                    subItemList.add(HeaderItem(keyword, true, title, null, null, context, 8f, flag, isExpand, exampleClick))
                    if (isExpand) {
                        val flagCompare = "compare-$indexCompare-comp"
                        val isExpandCompare = word.getFlag(flagCompare)
                        val listCompare = sectionCache.getOrPut(flagCompare) { Section() }
                        listCompare.clear()
                        subItemList.add(listCompare)
                        // The CompareItem gets the "-comp" flag itself, and the MoreItem after it
                        // always passes a count of 0.
                        listCompare.add(CompareItem(keyword, compare.second.toString(), context, 8f, isExpandCompare))

                        listCompare.add(MoreItem(flagCompare, isExpandCompare, context, 0, exampleClick, 8f, subscribeFeature, keyword = word.headword))
                    }
                    // Without the subscription or a permitted headword, the loop stops after the
                    // first compare that is shown.
                    if (prefs.settings?.isEnabled != true && !PremiumFeatureChecker.isAllowed(word.headword)) {
                        break
                    }
                }
            }
        }

        // POSITION SCORE
        subItemList.add(ScoreItem(keyword, current.position, context, prefsHelper, 8f))

        // PHOTO
        word.photo?.let {
            subItemList.add(PhotoItem(it, context, 8f))
        }

        // RELATED WORDS
        subItemList.add(RelatedWordsItem(context, recycledViewPool, word, historyDB, 8f))

        // Commit
        itemList.update(listOf(subItemList))
    }

    /**
     * Runs during init, before any view exists.
     */
    private fun initSettings() {
        val language = prefs.language
        languageCode = LanguageUtils.normalizeLanguage(language)
        prefsHelper = ProfileRepository.create(context)
    }

    /**
     * The sheet behavior is taken from the inflated layout, so that layout must sit inside the
     * coordinator for BottomSheetBehavior.from to succeed.
     */
    private fun initViews() {
        orientation = VERTICAL
        inflate(context, R.layout.lock_screen_word_view, this )
        layout = findViewById(R.id.layout)

        // No-op click listener on the sheet layout
        layout?.onClick { }

        recyclerView = findViewById(R.id.recycler_view)
        adapter.add(itemList)
        recyclerView?.adapter = adapter
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        coordinatorLayout = findViewById(R.id.coordinateLayout)
        // If the layout view is missing, bottomSheet stays null and every sheet call becomes a
        // no-op.
        bottomSheet = BottomSheetBehavior.from(layout ?: return)
    }

    /**
     * Removes the animator for the rebuild and restores it in a posted task, so the items that
     * appear or disappear after a toggle do not animate.
     */
    private fun updateWordFlag(key: String, flag: Boolean) {
        word?.setFlag(key, flag)

        val recycler = recyclerView ?: return populateAdapter()
        val prevAnim = recycler.itemAnimator
        recycler.itemAnimator = null
        populateAdapter()
        recycler.post { recycler.itemAnimator = prevAnim }
    }

    fun setEntry(entry: FlashCard?) {
        this.entry = entry
    }

    fun setHistoryDB(historyDB: HistoryDb?) {
        this.historyDB = historyDB
    }

    fun setSearchViewModel(searchViewModel: SearchViewModel?) {
        this.searchViewModel = searchViewModel
        // Every call creates a new AudioHelper.
        audioHelper = AudioHelper(context)
    }

    fun setWord(word: WordResult?) {
        this.word = word
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }

    /**
     * With no word given, one is built from the flash card with id -1 and content holding one
     * sense with an empty kind and one meaning; JSONObject.quote escapes the meaning text. That
     * sense gets no header, one MeanItem and no examples.
     */
    fun bindEntry(entry: FlashCard, word: WordResult?, expanded: Boolean) {
        this.entry = entry
        this.expanded = expanded
        this.word = if (word == null) {
            WordResult(-1, entry.hanzi, entry.pinyin).apply { setPinyin(entry.pinyin) }.also {
                it.content = """[{"kind": "", "means": [{"mean": ${JSONObject.quote(entry.mean)}, "explain": "", "examples": []}]}]"""
            }
        } else word
        // The listener is attached before building so that sheet events during this bind are
        // already reported.
        attachSheetCallback()
        populateAdapter()
    }

    fun getMatchesTopIndex(): Int = matchesTopIndex
    /**
     * Does not rebuild; the new index takes effect on the next populateAdapter.
     */
    fun setMatchesTopIndex(n: Int) { this.matchesTopIndex = n }

    /**
     * Removing before adding keeps exactly one registration however often bindEntry runs, and the
     * list then returns to the top.
     */
    private fun attachSheetCallback() {
        bottomSheet?.removeBottomSheetCallback(sheetCallback)
        bottomSheet?.addBottomSheetCallback(sheetCallback)
        recyclerView?.scrollToPosition(0)
    }
}
